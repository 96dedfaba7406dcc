/*
 * Carries one article's display data as a UiModel; every field except id may be null.
 */
package articles2

import android.graphics.drawable.Drawable
import android.net.Uri
import ui.row.UiModel

open class Article2(
    val id: String,
    val imageUri: Uri?,
    val title: String?,
    val subtitle: String?,
    val url: String?,
    val placeholderImage: Drawable?
) : UiModel
