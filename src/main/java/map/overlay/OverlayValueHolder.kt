/*
 * Reads the alpha from a marker value source, falling back to 0 when the source is null.
 */
package map.overlay

import app.maps2.MarkerFloatSource

class OverlayValueHolder(private val source: MarkerFloatSource?) {

    fun getValue(): Float {
        return source?.alpha ?: 0f
    }
}
