/*
 * List item holding a deeplink string and an optional icon.
 */
package app.eldazo

import android.graphics.drawable.Drawable

class DeeplinkSectionItem(val deeplink: String, val icon: Drawable?) : EldaZoItem
