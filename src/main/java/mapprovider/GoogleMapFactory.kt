/*
 * Implements MapFactory on top of the Google-backed wrapper classes. Code holding a MapFactory can
 * obtain polylines, markers, icons, circles, coordinates, camera updates, map views, map
 * fragments, gesture settings, initializers and bounds builders without naming the provider. Each
 * method forwards its inputs, if any, to a single constructor or factory call.
 */
package mapprovider

import android.content.Context
import android.util.AttributeSet
import app.map.MapOptions
import app.map2.GoogleCameraFactory
import app.map2.GoogleMapOptionsWrapper
import app.map2.MapFragment
import app.map2.MapViewWrapper
import app.map2.MapsInitializerWrapper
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
import com.fenveria.mapwrapper.implementation.google.model.GoogleLatLng
import com.fenveria.mapwrapper.internal.model.ILatLng

class GoogleMapFactory : MapFactory {
    override fun createPolylineOptionsBuilder(): PolylineOptionsBuilder = mapadapter.PolylineOptionsBuilder()
    override fun createIconFactory(): IconFactory = mapadapter.BitmapIconFactory()
    override fun createMarkerSetter(): MarkerSetter = mapadapter.MarkerOptionsBuilder()
    override fun createCircleOptionsBuilder(): CircleOptionsBuilder = mapadapter.CircleOptionsBuilder()
    /**
     * Wraps the coordinates in the Google model, which callers see only as the provider-neutral
     * ILatLng.
     */
    override fun createLatLng(latitude: Double, longitude: Double): ILatLng = GoogleLatLng(latitude, longitude)
    override fun createCameraUpdates(): CameraUpdates = GoogleCameraFactory()
    /**
     * Used for layout inflation: the attribute set, which may be null, and the default style
     * attribute are passed to the wrapper unchanged.
     */
    override fun createMapView(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int): MapViewBase = MapViewWrapper(context, attributeSet, defStyleAttr)
    /**
     * Builds the view from the given MapOptions rather than from layout attributes.
     */
    override fun createMapViewWithOptions(context: Context, options: MapOptions): MapViewBase = MapViewWrapper(context, options)

    override fun createMapDelegate(options: MapOptions): MapFragmentBase = MapFragment.create(options)
    override fun createGestureSettings(): GestureSettings = GoogleMapOptionsWrapper()
    override fun createMapInitializer(): MapInitializer = MapsInitializerWrapper()
    override fun createLatLngBoundsBuilder(): LatLngBounds2.Builder = mapadapter.LatLngBoundsWrapper.LatLngBoundsBuilder()
}
