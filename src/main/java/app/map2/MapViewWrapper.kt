/*
 * Hosts a Google MapView inside the MapViewBase container and picks lite mode from XML attributes
 * or MapOptions at construction. getMapAsync hands callers a GoogleMapWrapper and applies
 * MapConfigurator to it first when static mode is on. The host must forward lifecycle calls, which
 * go straight to the inner MapView, and touch input and visibility are passed on to it as well.
 */
package app.map2

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.MotionEvent
import app.map.MapOptions
import app.map.OnMapReadyCallback
import app.map4.MapViewBase
import app.maps.MapStyleable
import app.ui.MapConfigurator
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.MapView

class MapViewWrapper : MapViewBase {
    private var liteModeOn = false
    private var staticMapOn = false
    private val mapView: MapView

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    @SuppressLint("CustomViewStyleable")
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val ta = context.obtainStyledAttributes(attrs, MapStyleable.MapView)
        liteModeOn = ta.getBoolean(MapStyleable.MapView_liteMode, false)
        staticMapOn = ta.getBoolean(MapStyleable.MapView_staticMap, false)
        ta.recycle()
        // Either liteMode or staticMap forces a lite-mode MapView built from fresh options, and in
        // that case the XML attributes are not passed to the MapView. Only when both flags are off
        // is it built from attrs.
        mapView = if (liteModeOn || staticMapOn) {
            MapView(context, GoogleMapOptions().liteMode(true))
        } else {
            if (attrs != null) {
                MapView(context, attrs, defStyleAttr)
            } else {
                MapView(context)
            }
        }
        addView(mapView)
    }

    constructor(context: Context, options: MapOptions) : super(context) {
        liteModeOn = options.isLiteMode()
        staticMapOn = options.isStaticMode()
        // When the options do not wrap a GoogleMapOptionsWrapper, null is passed as the options.
        // Otherwise liteMode is set on the wrapper's own options object, and staticMode alone does
        // not enable lite mode in this constructor.
        mapView = MapView(context, (options.getOptions() as? GoogleMapOptionsWrapper)?.getOptions()?.liteMode(liteModeOn))
        addView(mapView)
    }

    override fun getMapAsync(callback: OnMapReadyCallback) {
        mapView.getMapAsync { googleMap ->
            val mapWrapper = GoogleMapWrapper(googleMap)
            // The static configuration is applied before the caller receives the map.
            if (staticMapOn) {
                MapConfigurator.configure(mapWrapper)
            }
            callback.onMapReady(mapWrapper)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        mapView.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        mapView.onDestroy()
    }

    override fun onLowMemory() {
        mapView.onLowMemory()
    }

    override fun onPause() {
        mapView.onPause()
    }

    override fun onStart() {
        mapView.onStart()
    }

    override fun onResume() {
        mapView.onResume()
    }

    override fun onStop() {
        mapView.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        mapView.onSaveInstanceState(outState)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return mapView.onTouchEvent(event)
    }

    /**
     * Touch dispatch is handed straight to the inner MapView, skipping this container's own
     * dispatch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return mapView.dispatchTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun setOnTouchListener(listener: OnTouchListener) {
        mapView.setOnTouchListener(listener)
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        mapView.visibility = visibility
    }
}
