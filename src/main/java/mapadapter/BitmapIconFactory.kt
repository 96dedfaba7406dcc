/*
 * Turns a bitmap into an icon holder for map markers. It wraps the Google descriptor made from the
 * bitmap and tags the holder with the image's dominant colour.
 */
package mapadapter

import android.graphics.Bitmap
import androidx.palette.graphics.Palette
import app.maps2.IconFactory
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import map.overlay.BitmapDescriptorHolder

class BitmapIconFactory : IconFactory {

    override fun createIcon(image: Bitmap): BitmapDescriptorHolder {

        val googleBitmapDescriptor = BitmapDescriptorFactory.fromBitmap(image)

        val iconDescriptor = BitmapDescriptorWrapper(googleBitmapDescriptor)

        val bitmapDescriptorHolder = BitmapDescriptorHolder(iconDescriptor)

        // Palette analysis runs synchronously on the calling thread. When no dominant swatch is
        // found, the descriptor index is left unset.
        val colorPresence = Palette.from(image).generate()

        val domainSwatch = colorPresence.getDominantSwatch()
        if(domainSwatch != null) {
            bitmapDescriptorHolder.setDescriptorIndex(domainSwatch.rgb)
        }
        return bitmapDescriptorHolder
    }
}
