/*
 * Holds a titled value row with an optional drawable chevron and an optional click action that
 * takes a Context.
 */
package app.ui.model

import android.content.Context
import androidx.annotation.DrawableRes
import ui.row.UiModel

data class BodyValueUiModel(
    val title: String,
    val value: String,
    @DrawableRes val chevronIconResId: Int?,
    val onClickAction: ((Context) -> Unit)?
) : UiModel
