/*
 * Creates camera moves for the map: fit bounds with padding, center, center with zoom, or zoom
 * out; each may return null.
 */
package app.map4

import app.map.CameraUpdateWrapper
import com.fenveria.mapwrapper.api.model.LatLng
import map.overlay.LatLngBoundsHolder

interface CameraUpdates {

	fun newLatLngBoundsWithPadding(bounds: LatLngBoundsHolder, padding: Int): CameraUpdateWrapper?

	fun newLatLng(latLng: LatLng): CameraUpdateWrapper?

	fun newLatLngZoom(latLng: LatLng, zoom: Float): CameraUpdateWrapper?

	fun zoomOut(): CameraUpdateWrapper?

}
