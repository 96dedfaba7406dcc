/*
 * Map setup needs nothing for the stub, so the context is ignored.
 */
package app.map3

import android.content.Context
import app.map4.MapInitializer

class StubMapInitializer : MapInitializer {
    override fun initialize(context: Context) {
        // No-op
    }
}
