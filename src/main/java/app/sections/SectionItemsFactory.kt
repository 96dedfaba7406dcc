/*
 * Assembles the ordered section list: optional purpose and community link, optional year goals
 * block, then assessments and year track blocks that are always present. Each block is a
 * TitleSectionItem followed by DeeplinkSectionItems, each pairing link markdown built from a
 * string resource and a MarkdownType with an icon. Feature flags in AppConfig are read on each
 * call, and a new list is built every time.
 */
package app.sections

import android.content.Context
import androidx.core.content.ContextCompat
import app.markdown.MarkdownType
import app.markdown.composeNewLinkMarkdown
import app.resources.AppConfig
import app.resources.DrawableIds
import app.resources.StringIds
import app.eldazo.DeeplinkSectionItem
import app.eldazo.TitleSectionItem
import app.eldazo.EldaZoItem
import com.ralnoto.tracker.legacy.common.BrandingHelper
import com.ralnoto.tracker.legacy.utils.ViewUtils

class SectionItemsFactory private constructor() {

    companion object {
        val instance = SectionItemsFactory()
    }

    fun buildItems(context: Context): List<EldaZoItem> {
        val items = mutableListOf<EldaZoItem>()

        // Added only when the flag is on and its drawable resolves; it is the only icon tinted,
        // with the toolbar color. The list is still empty here, so index 0 places it first.
        if (AppConfig.isPurposeAndCommunityEnabled()) {
            ContextCompat.getDrawable(context, DrawableIds.purposeAndCommunityIcon)?.let { drawable0 ->
                items.add(
                    0,
                    DeeplinkSectionItem(
                        composeNewLinkMarkdown(
                            context.getString(StringIds.subscorePurposeAndCommunity),
                            MarkdownType.RESOURCES_SUBSCORE_PURPOSE_AND_COMMUNITY,
                            ""
                        ),
                        ViewUtils.applyTint(
                            drawable0,
                            BrandingHelper.getToolbarColor(context)
                        )
                    )
                )
            }
        }

        // When year goals are not hidden, adds a title plus nutrition and activity links, three
        // items in all.
        if (!AppConfig.isYearGoalsHidden()) {
            items.add(
                TitleSectionItem(context.getString(StringIds.yearGoalsSectionTitle))
            )
            // Unlike the first item, this drawable goes in untinted and is passed even if
            // getDrawable returns null.
            items.add(
                DeeplinkSectionItem(
                    composeNewLinkMarkdown(
                        context.getString(StringIds.subscoreNutrition),
                        MarkdownType.RESOURCES_SUBSCORE_NUTRITION,
                        ""
                    ),
                    ContextCompat.getDrawable(context, DrawableIds.nutritionIcon)
                )
            )
            items.add(
                DeeplinkSectionItem(
                    composeNewLinkMarkdown(
                        context.getString(StringIds.subscoreActivity),
                        MarkdownType.RESOURCES_SUBSCORE_ACTIVITY,
                        ""
                    ),
                    ContextCompat.getDrawable(context, DrawableIds.activityIcon)
                )
            )
        }
        // The assessments block is always added, a title and five links, so the list holds at
        // least eight items.
        items.add(
            TitleSectionItem(context.getString(StringIds.assessmentsSectionTitle))
        )
        items.add(
            DeeplinkSectionItem(
                composeNewLinkMarkdown(
                    context.getString(StringIds.assessmentNutrition),
                    MarkdownType.RESOURCES_ASSESSMENT_NUTRITION,
                    ""
                ),
                ContextCompat.getDrawable(context, DrawableIds.nutritionIcon)
            )
        )
        items.add(
            DeeplinkSectionItem(
                composeNewLinkMarkdown(
                    context.getString(StringIds.assessmentMindfulness),
                    MarkdownType.RESOURCES_ASSESSMENT_MINDFULNESS,
                    ""
                ),
                ContextCompat.getDrawable(context, DrawableIds.mindfulnessIcon)
            )
        )
        items.add(
            DeeplinkSectionItem(
                composeNewLinkMarkdown(
                    context.getString(StringIds.assessmentSelfControl),
                    MarkdownType.RESOURCES_ASSESSMENT_SELF_CONTROL,
                    ""
                ),
                ContextCompat.getDrawable(context, DrawableIds.selfControlIcon)
            )
        )
        // The physical health icon is reused by the year track link below, as the nutrition icon
        // is by the year goals block.
        items.add(
            DeeplinkSectionItem(
                composeNewLinkMarkdown(
                    context.getString(StringIds.assessmentPhysicalHealth),
                    MarkdownType.RESOURCES_ASSESSMENT_PHYSICAL_HEALTH,
                    ""
                ),
                ContextCompat.getDrawable(context, DrawableIds.physicalHealthIcon)
            )
        )
        items.add(
            DeeplinkSectionItem(
                composeNewLinkMarkdown(
                    context.getString(StringIds.assessmentMentalWellbeing),
                    MarkdownType.RESOURCES_ASSESSMENT_MENTAL_WELLBEING,
                    ""
                ),
                ContextCompat.getDrawable(context, DrawableIds.mentalWellbeingIcon)
            )
        )
        // Year track block is always added last, a title and one link.
        items.add(
            TitleSectionItem(context.getString(StringIds.yearTrackSectionTitle))
        )
        items.add(
            DeeplinkSectionItem(
                composeNewLinkMarkdown(
                    context.getString(StringIds.subscorePhysicalHealth),
                    MarkdownType.RESOURCES_SUBSCORE_PHYSICAL_HEALTH,
                    ""
                ),
                ContextCompat.getDrawable(context, DrawableIds.physicalHealthIcon)
            )
        )

        // With both flags favourable the list has 1 + 3 + 6 + 2 = 12 items; with neither, 6 + 2 =
        // 8.
        return items
    }

}
