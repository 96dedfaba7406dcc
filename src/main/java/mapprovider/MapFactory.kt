/*
 * Defines the provider-neutral set of constructors for map objects. GoogleMapFactory and
 * StubMapFactory each implement every method, so callers choose a provider by choosing the
 * factory. The two map view methods cover layout inflation, with attributes and a default style,
 * and programmatic creation from MapOptions. createMapDelegate returns a fragment form of the map.
 */
package mapprovider

import android.content.Context
import android.util.AttributeSet
import app.map.MapOptions
import app.map4.CameraUpdates
import app.map4.GestureSettings
import app.map4.MapFragmentBase
import app.map4.MapInitializer
import app.map4.MapViewBase
import app.maps2.CircleOptionsBuilder
import app.maps2.IconFactory
import app.maps2.LatLngBounds2
import app.maps2.MarkerSetter
import app.maps2.PolylineOptionsBuilder
import com.fenveria.mapwrapper.internal.model.ILatLng

interface MapFactory {
    fun createPolylineOptionsBuilder(): PolylineOptionsBuilder
    fun createIconFactory(): IconFactory
    fun createMarkerSetter(): MarkerSetter
    fun createCircleOptionsBuilder(): CircleOptionsBuilder
    fun createLatLng(latitude: Double, longitude: Double): ILatLng
    fun createCameraUpdates(): CameraUpdates
    fun createMapView(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int): MapViewBase
    fun createMapViewWithOptions(context: Context, options: MapOptions): MapViewBase
    fun createMapDelegate(options: MapOptions): MapFragmentBase
    fun createGestureSettings(): GestureSettings
    fun createMapInitializer(): MapInitializer
    fun createLatLngBoundsBuilder(): LatLngBounds2.Builder
}
