/*
 * Gesture settings that are always off. The setters discard the value and return this only so
 * calls can be chained.
 */
package app.map3

import app.map4.GestureSettings

class StubUiSettings : GestureSettings {
    override fun isZoomGesturesEnabled(): Boolean = false
    override fun isScrollGesturesEnabled(): Boolean = false

    override fun setZoomGesturesEnabled(enabled: Boolean): StubUiSettings = this

    override fun setScrollGesturesEnabled(enabled: Boolean): StubUiSettings = this
}
