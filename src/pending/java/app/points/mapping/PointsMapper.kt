package app.points.mapping

import app.history.GalveRenItem
import app.history.EarningType
import app.history.HistorySubCategory
import app.model2.CampaignModel2
import app.model2.CategoryModel
import app.model2.FrequencyModel
import app.model2.FrequencyType
import com.fenveria.points.data.models.CampaignModel
import com.fenveria.points.data.models.PointsHistoryModel
import com.fenveria.points.data.models.RuleModel
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.ralnoto.tracker.legacy.utils.AppLog
import domain.DomainModel

/**
 * Maps points API models into the flat list the points screens render, where category headers and
 * campaigns sit side by side in one list.
 */
open class PointsMapper {

    /**
     * Builds the list as: uncategorised campaigns first, ordered by displayOrder, then for each
     * category its header followed by its campaigns. Categories are ordered by the smallest
     * displayOrder among their campaigns. A null input gives an empty list.
     */
    fun groupCampaigns(campaigns: List<CampaignModel2>?): List<DomainModel> {
        val result = mutableListOf<DomainModel>()
        val special = mutableListOf<CampaignModel2>()
        val sortedCampaignsByCategory = mutableListOf<Pair<Int, Map<CategoryModel, List<CampaignModel2>>>>()

        campaigns?.groupBy(CampaignModel2::campaignCategory)?.forEach { (category, campaignList) ->
            val campaignSortedByOrder = campaignList.first()
            val categoryTitle = campaignSortedByOrder.categoryTitle

            //if campaign doesn't belong to any category, leave it in special
            if (categoryTitle.isEmpty()) {
                // Every group with an empty title is merged into special, so campaigns from
                // several untitled categories end up in one block.
                special.addAll(campaignList)

                if (special.size > 1) {
                    special.sortWith(PointsAscComparator())
                }
            } else {
                val sorted = campaignList.toMutableList()

                if (sorted.size > 1) {
                    sorted.sortWith(PointsSortComparator())
                }

                // A category with orders 5, 2 and 9 is placed by 2. minBy cannot fail here because
                // groupBy never produces an empty group.
                val order = sorted.minBy(CampaignModel2::displayOrder).displayOrder
                val map = mapOf(
                    CategoryModel(category, categoryTitle) to sorted
                )
                sortedCampaignsByCategory.add(order to map)
            }
        }
        // Inserting at index 0 keeps the special block ahead of every category header.
        result.addAll(0, special)

        if (sortedCampaignsByCategory.size > 1) {
            sortedCampaignsByCategory.sortWith(OrderComparator())
        }

        sortedCampaignsByCategory.forEach { item ->
            item.second.forEach { entry ->
                val key = entry.key
                val value = entry.value

                result.add(key)
                result.addAll(value)

            }
        }

        return result
    }

    /**
     * Campaigns without an fe_frequency label, null entries, entries with a null id and labels
     * whose value is null are all dropped. A campaign is hidden only when fe_show is present and
     * not exactly "true".
     */
    fun toCampaignItems(campaigns: List<CampaignModel?>?): List<CampaignModel2> {
        if (campaigns == null || campaigns.isEmpty()) {
            return emptyList()
        }

        val result = mutableListOf<CampaignModel2>()
        campaigns.groupBy { category -> category?.labels?.firstOrNull { it.key == "fe_frequency" } }
            .map { grouped ->
                val key = grouped.key
                if (key != null) {
                    val campaigns = grouped.value
                    campaigns.forEach { campaign ->
                        val visible = campaign?.labels?.firstOrNull { it.key == "fe_show" }
                        val campaignId = campaign?.campaignId
                        val frequency = key.value
                        if (visible == null || visible.value == "true") {
                            if (campaign != null && campaignId != null && frequency != null) {
                                result.add(toCampaignItem(campaign, campaignId, frequency))
                            }
                        }
                    }
                }
            }
        return result
    }

    fun toHistoryItem(model: PointsHistoryModel): GalveRenItem {
        // A history entry whose campaign is null is treated as deleted. Its title then comes from
        // the comment and its subcategory from the earning type.
        val isDeleted: Boolean = model.campaign == null

        val earningType = EarningType.fromLabel(model.type.orEmpty())
        var subCategory: HistorySubCategory? = null
        var category: String? = null
        if (isDeleted) {
            category = model.comment.orEmpty()
            subCategory = toHistoryLabel(earningType)
        } else {
            val catName = model.campaign?.labels?.firstOrNull { it.key == "fe_category" }?.value.orEmpty()
            if (catName.isNotEmpty()) {
                // "Daily Steps" becomes "daily_steps", which is used to build the localisation key
                // category_daily_steps_filter.
                val categoryName = catName.lowercase().replace(" ", "_")
                val categoryTitle = model.campaign?.strings?.get("category_${categoryName}_filter")?.asString ?: ""
                subCategory = HistorySubCategory(catName,  categoryTitle)
            }
        }

        // If the comment was empty, or the entry was not deleted, the title falls back to the
        // points_campaign_<name>_reason string. When the name is missing or empty, the title is
        // null, and it becomes "" further down.
        if (category.isNullOrEmpty()) {
            category = model.campaign
                ?.name
                ?.takeIf { it.isNotEmpty() }
                ?.lowercase()
                ?.replace(" ", "_")?.let { name ->
                    model.campaign?.strings?.get("points_campaign_${name}_reason")?.asString
                }
        }

        return GalveRenItem(
            type = earningType,
            category = subCategory,
            date = model.createdAt,
            updatedAt = model.customEvent?.eventDate,
            title =  category.orEmpty(),
            points = model.value,
            iconUrl = model.iconHref,
            isDeleted = isDeleted,
            cancelled = model.cancelled ?: false
        )
    }

    /**
     * Produces one entry for each FrequencyType except SPECIAL, in enum order, even when no
     * campaign carries that frequency. In that case the title is null.
     */
    fun toFrequencies(campaigns: List<CampaignModel?>?): List<FrequencyModel> {
        if (campaigns == null || campaigns.isEmpty()) {
            return emptyList()
        }
        val frequencies = FrequencyType.values()
        val result = mutableListOf<FrequencyModel>()
        frequencies.forEach { type ->
            val frequencyModel: FrequencyModel? = if (type != FrequencyType.SPECIAL) {
                val campaign =
                    campaigns.firstOrNull(predicate = { campaign ->
                        val value = campaign?.labels?.firstOrNull { item -> item.key == "fe_frequency" }
                        value?.value == type.value
                    })
                val frequencyNameValue: String
                val value = campaign?.strings?.get("frequency_${type.value}_title")
                frequencyNameValue = type.value

                // An explicit JSON null gets a generated title, for example "daily" becomes
                // "Daily". A missing key gives null. The JsonNull branch must stay before
                // JsonElement, because JsonNull is itself a JsonElement.
                val frequencyNameString : String? = when(value) {
                    is JsonNull -> {
                        // JsonNull: fall back to the frequency value with its first character capitalized
                        frequencyNameValue.replaceFirstChar { it.titlecase() }
                    }

                    is JsonElement -> {
                        value.asString
                    }

                    else -> {
                        null
                    }
                }

                FrequencyModel(frequencyNameValue, frequencyNameString)
            } else {
                null
            }

            if (frequencyModel != null) {
                result.add(frequencyModel)
            }
        }

        return result
    }

    /**
     * When several give_points effects exist, only the last parsed value counts, not the sum. A
     * value that cannot be parsed is logged and skipped, and having none at all gives 0.
     */
    private fun givenPoints(rules: List<RuleModel>?): Int {
        val pointsAdded: MutableList<Int> = mutableListOf()
        rules?.forEach { rule ->
            if (rule.effects != null && rule.effects.isNotEmpty())
                rule.effects.forEach { effect ->
                    if (effect.effect?.contains("give_points") == true) {
                        try {
                            val pointsToAdd = effect.pointsRule?.toInt()
                            if (pointsToAdd != null) {
                                pointsAdded.add(pointsToAdd)
                            }
                        } catch (e: NumberFormatException) {
                            AppLog.logException(e)
                        }
                    }
                }
        }
        if (pointsAdded.isEmpty()) {
            return 0
        }

        // For effects worth 10 and then 25, this returns 25.
        return pointsAdded.last()
    }

    private fun toHistoryLabel(value: EarningType?): HistorySubCategory? {
        return when (value) {
            EarningType.EXPIRED -> HistorySubCategory(
                "expired"
            )

            EarningType.EARNED -> HistorySubCategory(
                "earning"
            )

            EarningType.SPENT -> HistorySubCategory(
                "spending"
            )

            null -> null
        }
    }

    private fun toCampaignItem(
        value: CampaignModel,
        id: String,
        frequencyType: String
    ): CampaignModel2 {
        // A null name produces the key "points_campaign_null_title", so the lookup misses and the
        // title falls back to "".
        val name = value.name?.lowercase()?.replace(" ", "_")
        val title = value.strings?.get("points_campaign_${name}_title")?.asString ?: ""
        val description = value.strings?.get("points_campaign_${name}_description")?.asString ?: ""
        val categoryLabel = value.labels?.firstOrNull { item -> item.key == "fe_category" }?.value.orEmpty()
        // The normalised category is both the grouping key in groupCampaigns and part of the
        // category_<cat>_title lookup. An empty value here leads to an empty title, which sends
        // the campaign to the special block.
        val campaignCategory = if (categoryLabel.isNotEmpty()) categoryLabel.lowercase().replace(" ", "_") else ""
        return CampaignModel2(
            id = id,
            frequencyType = frequencyType,
            frequencyTitle = value.strings?.get("frequency_${frequencyType}_title")?.asString ?: "",
            title = title,
            description = description,
            limit = value.limitUsages?.executionsPerMember?.limitValue?.toInt() ?: 0,
            currentValue = value.limitUsages?.executionsPerMember?.currentValue?.toInt() ?: 0,
            remaining = value.limitUsages?.executionsPerMember?.remaining?.toInt() ?: 0,
            imageUrl = value.icon.orEmpty(),
            points = givenPoints(value.rules),
            isAvailable = value.limitReached && value.limitUsages?.executionsPerMember?.remaining?.toInt() ?: 0 > 0,
            isCompleted = value.limitReached && value.limitUsages?.executionsPerMember?.remaining?.toInt() ?: 0 == 0,
            campaignCategory = campaignCategory,
            categoryTitle = value.strings?.get("category_${campaignCategory}_title")?.asString ?: "",
            information = value.labels?.firstOrNull { item -> item.key?.contains("fe_markdown") == true }?.value.orEmpty(),
            displayOrder = value.displayOrder?.toInt() ?: 0,
            endsAt = value.activity?.endsAt
        )
    }

    /**
     * Sorts categories by their minimum displayOrder. The list's sortWith is stable, so categories
     * with equal order keep their grouping order.
     */
    class OrderComparator : Comparator<Pair<Int, Map<CategoryModel, List<CampaignModel2>>>> {
        override fun compare(
            o1: Pair<Int, Map<CategoryModel, List<CampaignModel2>>>,
            o2: Pair<Int, Map<CategoryModel, List<CampaignModel2>>>
        ) = compareValues(o1.first, o2.first)
    }


    class PointsAscComparator : Comparator<CampaignModel2> {
        override fun compare(
            o1: CampaignModel2,
            o2: CampaignModel2
        ) = compareValues(o1.displayOrder, o2.displayOrder)

    }

    class PointsSortComparator : Comparator<CampaignModel2> {
        override fun compare(
            o1: CampaignModel2,
            o2: CampaignModel2
        ) = compareValues(o1.displayOrder, o2.displayOrder)

    }
}
