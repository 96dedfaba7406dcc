/*
 * Turns completed-goal domain models into rows for the completed goals list, parsing the image
 * string into a Uri and the level into a title plus badge drawable; any other model type yields
 * null.
 */
package app.goals6

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import app.goals.deeplink.DrawableIds
import app.goals5.CompletedGoalDomainModel
import app.score.AdviceItemMapper
import domain.DomainModel
import goals.domain.CatalogGoalLevel
import ui.row.UiModel

class UiModelMapper(private val context: Context) : AdviceItemMapper {

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun buildDrawables(catalogLevel: CatalogGoalLevel): CompletedGoalLevelUiModel {
        // The level is a zero-based index: 0 picks LEVEL_1 and 4 picks LEVEL_5, while 5 or a
        // negative level gives a null drawable but keeps the title. All five drawables are loaded
        // on each call.
        return CompletedGoalLevelUiModel(
            title = catalogLevel.levelTitle,
            drawable = listOf(
                context.getDrawable(DrawableIds.LEVEL_1),
                context.getDrawable(DrawableIds.LEVEL_2),
                context.getDrawable(DrawableIds.LEVEL_3),
                context.getDrawable(DrawableIds.LEVEL_4),
                context.getDrawable(DrawableIds.LEVEL_5),
            ).getOrNull(catalogLevel.level)
        )
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun map(domainModel: DomainModel): UiModel? {
        (domainModel as? CompletedGoalDomainModel)?.let {
            return CompletedGoalUiModel(
                id = it.id,
                image = it.imageUri?.let { uriString ->
                    Uri.parse(uriString)
                },
                title = it.title,
                key = it.key,
                completionTime = it.completionTime,
                level = it.level?.let { level -> buildDrawables(level) }
            )
        }
        // Returning null lets the caller log and skip models this mapper does not handle.
        return null
    }
}
