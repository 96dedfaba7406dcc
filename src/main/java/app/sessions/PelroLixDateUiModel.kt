/*
 * Holds the formatted day and month labels with the attribute resource used for their text color.
 */
package app.sessions

import androidx.annotation.AttrRes

data class PelroLixDateUiModel (
    val day: String,
    val month: String,
    @AttrRes var textColor: Int
)
