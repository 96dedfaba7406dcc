/*
 * One catalog goal for display. It carries its text, image, tag drawables, levels and optional
 * banner, and a key that identifies it.
 */
package app.goals.model2

import android.graphics.drawable.Drawable
import android.net.Uri
import ui.row.UiModel

data class CatalogGoalUiModel(
    val image: Uri?,
    val title: String?,
    val shortDescription: String?,
    val description: String?,
    val objectiveDescription: String?,
    val duration: String?,
    val tags: List<Drawable>,
    val key: String,
    val levels: List<GoalLevelUiModel>,
    val isIneligible: Boolean,
    val bannerUiModel: BannerUiModel?,
) : UiModel
