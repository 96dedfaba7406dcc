package app.maps2

import com.fenveria.mapwrapper.api.model.LatLng

/**
 * Rectangle given by its southwest and northeast corners.
 */
interface LatLngBounds2 {
     val southwest: LatLng
     val northeast: LatLng

     /**
      * Points are added one at a time, then build() returns the bounds, or null when no point
      * was included.
      */
     interface Builder {
          fun include(point: LatLng): Builder

          fun build(): LatLngBounds2?
     }

}
