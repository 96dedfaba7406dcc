/*
 * Maps goal catalog data into catalog UI models. An available-goals list becomes a filter with
 * active and ordered categories plus one card per goal, and a single catalog goal becomes one
 * card. Each card carries tag icons from the goal's category and recommendation flag, a duration
 * text, an eligibility banner and a per-level list with numbered level icons. Tag drawables are
 * sized to shared 32dp bounds.
 */
package goals.ui.card

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import app.goals.deeplink.DrawableIds
import app.goals.deeplink.StringIds
import app.goals.model2.AvailableGoalsUiModel
import app.goals.model2.BannerUiModel
import app.goals.model2.CatalogGoalUiModel
import app.goals.model2.GoalLevelUiModel
import app.ids.AnalyticsActions
import app.ids.DrawableRes2
import app.score.AdviceItemMapper
import app.score.dpToPxInt
import domain.DomainModel
import goals.domain.AvailableGoals
import goals.domain.CatalogGoal
import ui.row.UiModel
import ui3.TemplateFormatter

class GoalsCardMapper(private val context: Context) : AdviceItemMapper {

    companion object {
        private val ICON_BOUNDS = Rect(0, 0, 32.dpToPxInt(), 32.dpToPxInt())
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun buildIcons(goal: CatalogGoal): List<Drawable> {
        return buildList {
            // Tags appear in a fixed order: the category's secondary icon first, then the
            // recommended icon. An unmapped category or a zero resource id adds nothing.
            GoalCategoryMapper.fromCategoryKey(goal.category)?.secondaryIconRes
                ?.takeIf { it != 0 }
                ?.let { context.getDrawable(it)?.let(::add)}
            if (goal.isRecommended)
                context.getDrawable(DrawableIds.RECOMMENDED_ICON)?.let(::add)
            // Runs after both adds, so every collected tag gets the same 32dp square.
            forEach { it.bounds = ICON_BOUNDS }
        }
    }

    private fun toCardModel(goal: CatalogGoal): CatalogGoalUiModel {
        val duration = TemplateFormatter.format(
            context.getString(StringIds.GOALS_CARD_DURATION),
            "days_count" to goal.durationDays
        )
        // Ineligible goals show the banner and hide the action button. Eligible goals hide the
        // banner and keep the button.
        val isIneligible = goal.isIneligible
        val banner = BannerUiModel(
            bannerText = context.getString(StringIds.GOAL_BANNER_TEXT),
            bannerTextColor = AnalyticsActions.PRIMARY_COLOR_ATTR,
            bannerBackgroundColor = AnalyticsActions.SECONDARY_COLOR_ATTR,
            bannerIcon = DrawableRes2.BANNER_ICON,
            isBannerVisible = isIneligible,
            isActionButtonHidden = isIneligible
        )
        return CatalogGoalUiModel(
            image = goal.imageUri?.let { Uri.parse(it) },
            title = goal.title,
            shortDescription = goal.shortDescription,
            description = goal.description,
            objectiveDescription = goal.objectiveDescription,
            duration = duration,
            tags = buildIcons(goal),
            key = goal.key,
            levels = buildCategoryItems(goal),
            isIneligible = isIneligible,
            bannerUiModel = banner
        )
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun buildCategoryItems(goal: CatalogGoal): List<GoalLevelUiModel> {
        val recommendedIcon = context.getDrawable(DrawableIds.RECOMMENDED_ICON)
        // Only five level icons exist, so levels past the fifth get a null title drawable through
        // getOrNull. These drawables and the recommended icon receive no bounds here.
        val levelIcons = listOf(
            DrawableIds.LEVEL_ICON_1,
            DrawableIds.LEVEL_ICON_2,
            DrawableIds.LEVEL_ICON_3,
            DrawableIds.LEVEL_ICON_4,
            DrawableIds.LEVEL_ICON_5
        ).map { context.getDrawable(it) }
        // Holds -1 when no level is recommended, so no level gets scrollToMeFlag. If several are
        // recommended, all of them get the tag but only the first one scrolls.
        val recommendedIdx = goal.levels.indexOfFirst { it.isRecommended }
        return goal.levels.mapIndexed { idx, l ->
            val icons = if (recommendedIcon != null && l.isRecommended)
                listOf(recommendedIcon) else emptyList()
            // The duration template receives "periodCount/duration" in place of a day count, so 5
            // periods over 7 gives "5/7".
            GoalLevelUiModel(
                level = l.level,
                duration = TemplateFormatter.format(
                    context.getString(StringIds.GOALS_CARD_DURATION),
                    "days_count" to "${l.periodCount}/${l.duration}"
                ),
                levelDescription = l.levelDescription,
                levelTitleDrawable = levelIcons.getOrNull(idx),
                levelTitle = l.levelTitle,
                tags = icons,
                scrollToMeFlag = recommendedIdx == idx
            )
        }
    }

    override fun map(domainModel: DomainModel): UiModel? {
        // Filter keys pass through GoalCategoryMapper, so an unknown active key becomes null and
        // unknown list keys are dropped while the rest follow the mapper's table order.
        return when(domainModel) {
            is AvailableGoals ->
                AvailableGoalsUiModel(
                    activeCategory = GoalCategoryMapper.fromCategoryKey(domainModel.filterDomainModel.activeCategory),
                    categories = GoalCategoryMapper.fromCategoryKeys(domainModel.filterDomainModel.categories),
                    goals = domainModel.items.map { toCardModel(it) }
                )

            is CatalogGoal ->
                toCardModel(domainModel)

            else -> null
        }
    }
}
