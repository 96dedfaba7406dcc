/*
 * Callback contract that hands an Android Context to its implementer.
 */
package app.context

import android.content.Context

interface ContextCallback {
    fun onContext(context: Context)
}
