/*
 * Wraps map lat/lng bounds and exposes its corners. The nested builder collects points through the
 * builder supplied by the current map provider.
 */
package map.overlay

import app.maps.MapProviderFactory
import app.maps2.LatLngBounds2

import com.fenveria.mapwrapper.api.model.LatLng

class LatLngBoundsHolder(private val latLngBounds: LatLngBounds2) {

    fun getBounds(): LatLngBounds2 {
        return latLngBounds
    }

    fun getSouthWest(): LatLng {
        return latLngBounds.southwest
    }

    fun getNorthEast(): LatLng {
        return latLngBounds.northeast
    }

    class LatLngBoundsBuilder {
        /**
         * This is null when no map provider existed at construction, in which case include does
         * nothing.
         */
        private val builder: LatLngBounds2.Builder?

        init {
            builder = MapProviderFactory.getMapProvider()?.createLatLngBoundsBuilder()
        }

        // Points without both coordinates are skipped
        fun include(point: LatLng): LatLngBoundsBuilder {
            (if (point.latitude != null && point.longitude != null) point else null)?.let {
                builder?.include(it)
            }
            return this
        }

        /**
         * Returns null if there is no builder or if the provider's builder yields no bounds.
         */
        fun build(): LatLngBoundsHolder? {
            builder?.build()?.let {
                return LatLngBoundsHolder(it)
            }
            return null
        }
    }
}
