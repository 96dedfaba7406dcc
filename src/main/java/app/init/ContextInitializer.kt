/*
 * Declares one setup hook that receives a Context to initialise with.
 */
package app.init

import android.content.Context

interface ContextInitializer {
    fun initialize(context: Context)
}
