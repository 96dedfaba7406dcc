/*
 * Row model for one video program page; everything except number is optional.
 */
package garnoto.ui

import android.net.Uri
import ui.row.UiModel

data class VideoProgramUiModel(
    val title: String?,
    val body: String?,
    val number: String,
    val image: Uri?
) : UiModel
