package app.sessions.model

import android.net.Uri
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import app.sessions.PelroLixDateUiModel
import ui.row.UiModel

/**
 * Ui model for program sessions
 */
data class PelroLixUiModel(
    val id : String,
    val title: String,
    val dateUiModel: PelroLixDateUiModel?,
    val date: String?,
    val participants: String?,
    @DrawableRes val statusIcon: Int?,
    val statusText: String?,
    @AttrRes val stateColorAttr: Int?,
    val image: Uri?
): UiModel
