/*
 * Implements MapFactory with stub map objects. Several methods ignore their inputs: createLatLng
 * drops the latitude and longitude, and both createMapViewWithOptions and createMapDelegate drop
 * the options.
 */
package mapprovider

import android.content.Context
import android.util.AttributeSet
import app.map.MapOptions
import app.map3.StubCameraUpdateFactory
import app.map3.StubMapFragment
import app.map3.StubMapInitializer
import app.map3.StubMapView
import app.map3.StubUiSettings
import com.fenveria.mapwrapper.implementation.stub.model.StubLatLng

class StubMapFactory : MapFactory {
    /**
     * Return types here are inferred from the stub classes or declared as those classes. Each must
     * still be a subtype of the type MapFactory declares, or the override does not compile.
     */
    override fun createPolylineOptionsBuilder() = mapadapter2.PolylineOptionsBuilder()
    override fun createIconFactory() = mapadapter2.BitmapImageFactory()
    override fun createMarkerSetter() = mapadapter2.NoOpMapListener()
    override fun createCircleOptionsBuilder() = mapadapter2.CircleOptionsBuilder()
    override fun createLatLng(latitude: Double, longitude: Double) = StubLatLng()
    override fun createCameraUpdates() = StubCameraUpdateFactory()
    override fun createMapView(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) = StubMapView(context, attributeSet, defStyleAttr)
    override fun createMapViewWithOptions(context: Context, options: MapOptions): StubMapView = StubMapView(context)

    override fun createMapDelegate(options: MapOptions): StubMapFragment = StubMapFragment.FACTORY.createFragment()
    override fun createGestureSettings() = StubUiSettings()
    override fun createMapInitializer() = StubMapInitializer()
    override fun createLatLngBoundsBuilder() = mapadapter2.LatLngBoundsBuilder.Builder()
}
