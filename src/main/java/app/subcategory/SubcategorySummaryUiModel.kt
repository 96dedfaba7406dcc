/*
 * Row data for a subcategory summary. A null scoreLevel makes the title plain text, and an empty
 * linkText hides the action view.
 */
package app.subcategory

import androidx.annotation.DrawableRes
import com.ralnoto.tracker.legacy.model.beans.coach.Category
import ui.row.UiModel

internal data class SubcategorySummaryUiModel(
    @DrawableRes val iconResId: Int,
    val title: String,
    val scoreLevel: String?,
    val feedback: String?,
    val linkText: String,
    val category: Category
) : UiModel
