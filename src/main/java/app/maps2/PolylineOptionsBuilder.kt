/*
 * Fluent builder for polyline options whose setters return the builder so color, visibility, width
 * and points can be chained.
 */
package app.maps2

import androidx.annotation.ColorInt
import com.fenveria.mapwrapper.api.model.LatLng

interface PolylineOptionsBuilder {
     fun setColor(@ColorInt color:Int):PolylineOptionsBuilder
     fun setVisible(visible:Boolean):PolylineOptionsBuilder
     fun setWidth(width:Float):PolylineOptionsBuilder
     fun setPoints(latLngList:Iterable<LatLng>):PolylineOptionsBuilder
}
