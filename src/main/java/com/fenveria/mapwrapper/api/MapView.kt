/*
 * Wraps a map view made by whichever provider MapProviderFactory returns, and adds it as this
 * FrameLayout's child so callers use one view type for any backend. Both constructors ask the
 * factory for this delegate. If no provider or no view comes back, the delegate stays null and
 * every forwarding method does nothing. The host's lifecycle calls, map requests, state saving and
 * touch handling are passed one-to-one to the delegate, so the host must forward them itself.
 */
package com.fenveria.mapwrapper.api

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import app.map.MapOptions
import app.map.OnMapReadyCallback
import app.map4.MapViewBase
import app.maps.MapProviderFactory

open class MapView : FrameLayout {

    private val mapDelegate: MapViewBase?

    @JvmOverloads
    constructor(
            context: Context,
            attrs: AttributeSet? = null,
            defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        mapDelegate = MapProviderFactory.getMapProvider()?.createMapView(context, attrs, defStyleAttr)
        mapDelegate?.let { addView(it) }
    }

    constructor(context: Context, options: MapOptions) : super(context) {
        mapDelegate = MapProviderFactory.getMapProvider()?.createMapViewWithOptions(context, options)
        mapDelegate?.let { addView(it) }
    }

    fun getMapAsync(callback: OnMapReadyCallback) {
        mapDelegate?.getMapAsync(callback)
    }

    fun onCreate(options: Bundle?) {
        // A null saved state is replaced by an empty Bundle, so the delegate always receives a
        // non-null Bundle.
        mapDelegate?.onCreate(options ?: Bundle())
    }

    fun onStart() {
        mapDelegate?.onStart()
    }

    fun onResume() {
        mapDelegate?.onResume()
    }

    /**
     * Events go straight to the delegate instead of through FrameLayout's own dispatch. With no
     * delegate the result is false, meaning the event was not handled.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        return mapDelegate?.dispatchTouchEvent(event) ?: false
    }

    fun onPause() {
        mapDelegate?.onPause()
    }

    fun onStop() {
        mapDelegate?.onStop()
    }

    fun onDestroy() {
        mapDelegate?.onDestroy()
    }

    fun onLowMemory() {
        mapDelegate?.onLowMemory()
    }

    fun saveInstanceState(outState: Bundle) {
        mapDelegate?.onSaveInstanceState(outState)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return mapDelegate?.onTouchEvent(event) ?: false
    }

    override fun setOnTouchListener(listener: View.OnTouchListener) {
        // The listener is attached to the delegate only; super is not called, so the wrapper
        // itself keeps no listener.
        mapDelegate?.setOnTouchListener(listener)
    }

    override fun setVisibility(visibility: Int) {
        // Visibility is set on both the wrapper and the delegate so the two stay in step.
        super.setVisibility(visibility)
        mapDelegate?.setVisibility(visibility)
    }
}
