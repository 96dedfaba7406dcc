/*
 * Keeps a reference to a map polyline without exposing any operations.
 */
package map.overlay

import app.maps2.Polyline2

class PolylineHolder(private val polyline: Polyline2)
