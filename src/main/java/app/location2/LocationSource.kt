package app.location2

import android.content.Context

/**
 * A source of location updates for tracking: start delivers fixes to the listener (problems go
 * to errorLog), stop ends them.
 */
interface LocationSource {

    fun start(context: Context, onLocationUpdateListener: LocationListener2, errorLog: (String) -> Unit)

    fun stop()
}
