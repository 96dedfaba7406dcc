/*
 * Immutable promotion screen state; every field except isInProgress defaults to empty.
 */
package app.promotion

import android.net.Uri
import ui.row.UiModel

data class PromotionUiModel(
    val imageUri: Uri = Uri.EMPTY,
    val title: String = "",
    val description: String = "",
    val actionLabel: String = "",
    val actionUri: Uri = Uri.EMPTY,
    val isInProgress: Boolean
) : UiModel
