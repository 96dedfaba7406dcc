/*
 * Keeps a reference to a map circle without exposing any operations.
 */
package map.overlay

import app.maps2.Circle2

class CircleHolder(private val circle: Circle2)
