/*
 * Read-only campaign record whose constructor values are returned unchanged by getters. It is
 * open, so other classes may extend it.
 */
package app.model2

import domain.DomainModel

/**
 * badgeText is the only nullable value; every other string and number is required.
 */
open class CampaignModel2 (
    private val campaignId: String,
    private val campaignFrequencyType: String,
    private val campaignFrequencyTitle: String,
    private val campaignTitle: String,
    private val campaignDescription: String,
    private val pointsValue: Int,
    private val requiredCount: Int,
    private val currentCount: Int,
    private val maxCount: Int,
    private val campaignIcon: String,
    private val visible: Boolean,
    private val enabled: Boolean,
    private val campaignCategory: String,
    private val campaignCategoryTitle: String,
    private val link: String,
    private val displayOrder: Int,
    private val badgeText: String?) : DomainModel
{
    fun getPointsValue() = pointsValue

    fun getCategory() = campaignCategory

    fun getCategoryTitle() = campaignCategoryTitle

    fun getDescription() = campaignDescription

    fun getFrequencyTitle() = campaignFrequencyTitle

    fun getFrequencyType() = campaignFrequencyType

    fun getIcon() = campaignIcon

    fun getTitle() = campaignTitle

    fun getDisplayOrder() = displayOrder

    fun isVisible() = visible

    fun getBadgeText() = badgeText

    fun getLink() = link

    fun getMaxCount() = maxCount

    fun getRequiredCount() = requiredCount

    fun isEnabled() = enabled
}
