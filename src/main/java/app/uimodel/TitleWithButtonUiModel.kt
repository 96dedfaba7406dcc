/*
 * Row model for a title with a button, whose text, drawable icon and Context-taking click action
 * are all supplied by the caller.
 */
package app.uimodel

import android.content.Context
import androidx.annotation.DrawableRes
import ui.row.UiModel

data class TitleWithButtonUiModel(
    val title: String,
    val buttonText: String,
    @DrawableRes val buttonIconResId: Int,
    val onClick: (Context) -> Unit
) : UiModel
