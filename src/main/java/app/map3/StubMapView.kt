/*
 * A map view that draws nothing and ignores lifecycle events, state saving and touch. Every
 * lifecycle override is empty, and getMapAsync answers its callback at once with a new
 * StubGoogleMap.
 */
package app.map3

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.map.OnMapReadyCallback
import app.map4.MapViewBase

class StubMapView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : MapViewBase(context, attrs, defStyleAttr, defStyleRes) {
    override fun onCreate(savedInstanceState: Bundle?) {
    }

    override fun onStart() {
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun onStop() {
    }

    override fun onDestroy() {
    }

    override fun onLowMemory() {
    }

    /**
     * Runs the callback synchronously before returning and creates a fresh map on each call, so
     * two calls receive different instances.
     */
    override fun getMapAsync(callback: OnMapReadyCallback) {
        callback.onMapReady(StubGoogleMap())
    }

    override fun setOnTouchListener(listener: View.OnTouchListener) {
    }

    /**
     * Returning false here and in onTouchEvent leaves every touch unconsumed, so it goes back to
     * the parent, and no child or listener sees it.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean = false

    override fun onSaveInstanceState(outState: Bundle) {
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean = false
}
