/*
 * Supplies the alpha value to be applied to a marker.
 */
package app.maps2

interface MarkerFloatSource {
    val alpha: Float
}
