/*
 * A UI model for one message row, with display flags worked out from its icon and image.
 */
package messages2

import android.net.Uri
import ui.row.UiModel

data class MessageUiModel(
    val messageApiId: String?,
    val icon: String?,
    val title: String?,
    val body: String?,
    val image: Uri?
) :
    UiModel {
    /**
     * This is true only for a non-empty icon with a null image. An icon with an image, or an empty
     * icon, gives false.
     */
    val placeholder: Boolean = !icon.isNullOrEmpty() && image == null
    val hasImage: Boolean = image != null
}
