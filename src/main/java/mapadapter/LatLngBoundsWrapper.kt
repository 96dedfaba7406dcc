/*
 * Converts between the app's bounds and Google Maps LatLngBounds. The nested builder feeds points
 * into a Google builder and produces a wrapper holding plain LatLng corners. toLatLngBounds maps
 * those corners back to the Google type.
 */
package mapadapter

import app.maps2.LatLngBounds2
import com.fenveria.mapwrapper.api.model.LatLng
import com.fenveria.mapwrapper.implementation.google.model.GoogleLatLng
import com.google.android.gms.maps.model.LatLngBounds

/**
 * The constructor is private, so instances come only from LatLngBoundsBuilder.build.
 */
class LatLngBoundsWrapper private constructor(override val southwest: LatLng, override val northeast: LatLng)
    : LatLngBounds2 {



    /**
     * Returns null when either corner's underlying point is not a GoogleLatLng.
     */
    fun toLatLngBounds(): LatLngBounds? {
        val southwest = (southwest.getLatLng() as? GoogleLatLng)?.toLatLng()
        val northeast = (northeast.getLatLng() as? GoogleLatLng)?.toLatLng()
        return if (southwest != null && northeast != null) {
            LatLngBounds(southwest, northeast)
        } else {
            null
        }
    }

    class LatLngBoundsBuilder : LatLngBounds2.Builder {

        private val boundsBuilder = LatLngBounds.Builder()
        private var included = false

        override fun build(): LatLngBoundsWrapper? {
            // Maps LatLngBounds.Builder throws if no point was included, so without one there
            // are no bounds.
            if (!included) return null
            val bounds = boundsBuilder.build()
            return LatLngBoundsWrapper(
                    LatLng(bounds.southwest.latitude, bounds.southwest.longitude),
                    LatLng(bounds.northeast.latitude, bounds.northeast.longitude)
            )
        }

        /**
         * Points that are not GoogleLatLng are skipped and do not set included. A builder fed only
         * such points therefore builds null.
         */
        override fun include(point: LatLng): LatLngBoundsBuilder {
            (point.getLatLng() as? GoogleLatLng)?.toLatLng()
                    ?.let {
                        boundsBuilder.include(it)
                        included = true
                    }
            return this
        }
    }
}
