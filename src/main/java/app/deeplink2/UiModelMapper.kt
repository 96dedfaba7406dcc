/*
 * Turns domain models into UI row models by checking the runtime type of each input and building
 * the matching UI object, or returning null when nothing fits. Campaigns go to weekly, monthly or
 * yearly builders by frequency value. Special campaign lists, history headers, filters, day
 * groups, frequency filters and points-expiry notices each have their own path. Date strings are
 * read and written with the formatters in the companion object, which every instance shares.
 * Display text is built from string resources by filling named placeholders through
 * TemplateFormatter, and banner lists are mapped separately through toBannerList.
 */
package app.deeplink2

import android.content.Context
import android.net.Uri
import app.programs9.BannerContainer
import app.history.GalveRenItem
import app.history.EarningType
import app.history.HistoryFilter
import app.history.HistoryGroup
import app.history.HistoryHeader
import app.history.HistorySubCategory
import app.info.InfoUiModel
import locale.LocaleProvider
import app.model2.CampaignModel2
import app.model2.CategoryModel
import app.model2.EarningHeaderDomainModel
import app.model2.FrequencyFilterDomainModel
import app.model2.FrequencyType
import app.model2.PointsExpiryDomainModel
import app.model2.SpecialDomainsModel
import app.promotion.PromotionUiModel
import app.score.AdviceItemMapper
import category.mapping.SubCategoryTypeMapper
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.legacy.utils.DateUtils2
import com.ralnoto.tracker.legacy.utils.UnitConverter
import domain.DomainModel
import galveren.GalveRenUiModel
import galveren.HistoryFilterUiModel
import galveren.HistoryHeaderUiModel
import galveren.HistoryMonth
import galveren.HistorySubCategoryTypeUiModel
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import ui.model.CampaignMonthlyUiModel
import ui.model.CampaignSpecialSectionUiModel
import ui.model.CampaignSpecialUiModel
import ui.model.CampaignWeeklyUiModel
import ui.model.CampaignYearlyItemUiModel
import ui.model.CategoryUiModel
import ui.model.EarningHeaderUiModel
import ui.model.FrequencyFilterUiModel
import ui.model.FrequencyUiModel
import ui.model.PointsExpiryUiModel
import ui.model.toFrequencyUiModel
import ui.row.UiModel
import ui3.TemplateFormatter

/**
 * Needs a Context to read string resources and to map history subcategories; it keeps no other
 * state of its own.
 */
class UiModelMapper(private val context: Context) : AdviceItemMapper {
    /**
     * Returns null for an unknown type, a campaign whose frequency matches none of the three
     * values, a category with an empty name, or a history group whose title fails to parse.
     */
    override fun map(domainModel: DomainModel): UiModel? {
        var result: UiModel? = null
        if (domainModel is EarningHeaderDomainModel) {
            result = EarningHeaderUiModel(domainModel.getBalance().toInt(), domainModel.getUri())
        } else if (domainModel is CampaignModel2) {
            val type = domainModel.getFrequencyType()
            // The frequency is compared with each enum's getValue(), so any other value leaves
            // result null.
            if (type == FrequencyType.WEEKLY.getValue()) {
                result = toWeeklyCampaign(domainModel)
            } else if (type == FrequencyType.MONTHLY.getValue()) {
                result = toMonthlyCampaign(domainModel)
            } else if (type == FrequencyType.YEARLY.getValue()) {
                result = toYearlyCampaign(domainModel)
            }
        } else if (domainModel is CategoryModel) {
            // An empty category produces no row.
            if (domainModel.getCategory().isNotEmpty()) {
                result = toCategoryModel(domainModel)
            }
        } else if (domainModel is SpecialDomainsModel) {
            result = toCampaignList(domainModel)
        } else if (domainModel is HistoryHeader) {
            // Stays null when firstTime is missing, and that null becomes true below; otherwise it
            // is true only when firstTime formatted as a year-month key equals the header's month
            // key.
            var newMonth: Boolean? = null
            if (domainModel.firstTime != null) {
                newMonth = monthFormat.format(domainModel.firstTime) == domainModel.month
            }
            // A month string that does not parse throws ParseException out of map, because this
            // branch has no catch.
            val date = monthFormat.parse(domainModel.month)
            // The last flag is true when the header month differs from the current month on the
            // device clock, formatted with the same pattern.
            result = HistoryHeaderUiModel(date, domainModel.earned.toInt(), newMonth ?: true, domainModel.month != monthFormat.format(Calendar.getInstance().time))
        } else if (domainModel is HistoryFilter) {
            // Active names are converted one by one in their given order, and duplicates are kept.
            val id = domainModel.activeSubCategoriesNames
            val activeSubCategories = ArrayList<HistorySubCategoryTypeUiModel>()
            for (i in id) {
                val closeSubcategoryId: HistorySubCategoryTypeUiModel = SubCategoryTypeMapper.fromSubCategoryName(i)
                activeSubCategories.add(closeSubcategoryId)
            }
            val filters: List<HistorySubCategory> = domainModel.subCategories
            val historyCategoriesUiModels: ArrayList<HistorySubCategoryTypeUiModel> = ArrayList<HistorySubCategoryTypeUiModel>()
            // Subcategories that the mapper turns into null are dropped before sorting.
            for (filter in filters) {
                val uiModel = SubCategoryTypeMapper.toUiModel(context, filter)
                if (uiModel != null) {
                    historyCategoriesUiModels.add(uiModel)
                }
            }
            val sortedCategories: MutableList<HistorySubCategoryTypeUiModel> = historyCategoriesUiModels.toMutableList()
            // The first entry stays at the head and the rest are sorted by localized name.
            sortKeepingFirst(sortedCategories)
            result = HistoryFilterUiModel(activeSubCategories.toList(), sortedCategories)
        } else if (domainModel is HistoryGroup) {
            try {
                // A null title is parsed as an empty string, which throws ParseException and sends
                // control to the catch below.
                val date = dayFormat.parse(domainModel.title ?: "")
                var total: Double? = domainModel.total
                // A missing total is shown as zero.
                if (total == null) {
                    total = 0.0
                }
                val rawItems = domainModel.historyItems
                val itemsUi = ArrayList<GalveRenUiModel>()
                for (item in rawItems) {
                    // Only GalveRenItem entries become rows; other item types are skipped.
                    val uiItem = if (item is GalveRenItem) toTransactionItem(item) else null
                    if (uiItem != null) {
                        itemsUi.add(uiItem)
                    }
                }
                result = HistoryMonth(date, total, itemsUi, domainModel.isExpanded)
            } catch (e: ParseException) {
                AppLog.logInfo("Parse time day failed")
            }
        } else if (domainModel is FrequencyFilterDomainModel) {
            // The active frequency and each listed frequency use the same extension conversion,
            // and list order is preserved.
            val active = domainModel.getActive()
            val activeUi: FrequencyUiModel = active.toFrequencyUiModel()
            val domainFrequencies = domainModel.getFrequencies()
            val uiFrequencies: MutableList<FrequencyUiModel> = ArrayList<FrequencyUiModel>()
            for (domainFrequency in domainFrequencies) {
                uiFrequencies.add(domainFrequency.toFrequencyUiModel())
            }
            result = FrequencyFilterUiModel(activeUi, uiFrequencies)
        } else if (domainModel is PointsExpiryDomainModel) {
            result = toPointsExpiration(domainModel)
        }
        return result
    }

    /**
     * Gives a hint only when an item is not expired, has an eventTime, and that time falls on a
     * different local day from the item's own time; otherwise it returns null.
     */
    private fun buildEventDateHint(item: GalveRenItem): String? {
        if (item.type == EarningType.EXPIRED) return null
        val eventTimeRaw = item.eventTime
        if (eventTimeRaw.isNullOrEmpty()) return null
        val eventTimeDate = item.time
        val differentDay = try {
            // Both timestamps use the same pattern and are compared as calendar days in the
            // device's default zone, so two times only minutes apart can still count as different
            // days.
            val timeDate = DateUtils2.parseCalendar(eventTimeDate, "yyyy-MM-dd'T'HH:mm:ss'Z'").time
            val eventDate = DateUtils2.parseCalendar(eventTimeRaw, "yyyy-MM-dd'T'HH:mm:ss'Z'").time
            val timeDay = timeDate.toInstant().atZone(java.time.ZoneId.systemDefault()).toLocalDate()
            val eventDay = eventDate.toInstant().atZone(java.time.ZoneId.systemDefault()).toLocalDate()
            timeDay != eventDay
        } catch (t: Throwable) {
            false // fail-open: treat as same day to stay silent
        }
        if (!differentDay) return null
        val dateStr = try {
            // The event time is read again with a date-only pattern for display; if that fails,
            // "-" fills the event_date placeholder.
            val parsed = DateUtils2.parseCalendar(eventTimeRaw, "yyyy-MM-dd").time
            shortDateFormat.format(parsed)
        } catch (t: Throwable) { "-" }
        val template = context.getString(ChartStringRes.eventDateHint)
        return TemplateFormatter.format(template, "event_date" to dateStr)
    }

    /**
     * Formats the badge text as a short month-day end date; a null badge or a parse failure both
     * give "-" in the date placeholder.
     */
    private fun buildCampaignEndDate(campaign: CampaignModel2): String {
        val dateStr = try {
            val raw = campaign.getBadgeText()
            val endDate = if (raw != null) shortDateFormat.format(DateUtils2.parseCalendar(raw, "yyyy-MM-dd'T'HH:mm:ss'Z'").time) else null
            endDate ?: "-"
        } catch (t: Throwable) { "-" }
        val template = context.getString(ChartStringRes.specialCampaignEndDate)
        return TemplateFormatter.format(template, "date" to dateStr)
    }

    /**
     * Each URI falls back to Uri.EMPTY when parsing throws, null text fields become empty strings,
     * and the last flag is always false.
     */
    private fun toBannerModel(banner: BannerContainer.AvailableProgram): PromotionUiModel = PromotionUiModel(
        (try { android.net.Uri.parse(banner.imageUri) } catch (_: Throwable) { null }) ?: Uri.EMPTY,
        banner.name ?: "",
        banner.description ?: "",
        banner.lead ?: "",
        (try { android.net.Uri.parse(banner.uri) } catch (_: Throwable) { null }) ?: Uri.EMPTY,
        false
    )

    /**
     * Lists of zero or one entry are unchanged. For example, [All, Zeta, Alpha] loses All, is
     * sorted to [Alpha, Zeta], and gets All back at index 0.
     */
    private fun sortKeepingFirst(list: MutableList<HistorySubCategoryTypeUiModel>) {
        if (list.size > 1) {
            val first: HistorySubCategoryTypeUiModel = list.first()
            list.removeFirst()
            // A single remaining entry needs no sort.
            if (list.size > 1) {
                list.sortWith(ItemComparator())
            }
            list.add(0, first)
        }
    }

    /**
     * Places the item value by earning type: EARNED fills earned, SPENT fills spent, and EXPIRED
     * fills spent and replaces the note with the expired status string.
     */
    private fun toTransactionItem(item: GalveRenItem): GalveRenUiModel {
        val type: EarningType? = item.type
        var earned: Double? = null
        var spent: Double? = null
        var note: String = item.eventDescBody ?: ""
        if (type != null) {
            when (type) {
                EarningType.EARNED -> earned = item.value
                EarningType.SPENT -> spent = item.value
                EarningType.EXPIRED -> {
                    spent = item.value
                    note = context.getString(ChartStringRes.historyStatusExpired)
                }
            }
        }
        // With no type, the raw value goes to the badge; otherwise the badge holds earned, so a
        // SPENT value of 50 gives a null badge and a spent value of 50.
        val badgeField = if (type == null) item.value else earned
        // Compute event date hint (nullable), and color override for cancelled rows
        val hint = buildEventDateHint(item)
        // Only cancelled rows get a color override; other rows pass null.
        val textColorOverride = if (item.isCancelled) ColorRes2.cancelledTextColor else null
        return GalveRenUiModel(item.iconUrl, note, hint, badgeField, spent, item.isCancelled, textColorOverride)
    }

    /**
     * Builds the expiry notice. Earned points are formatted to two decimals from their string
     * form, and the expiration date is read as year-month-day and shown as day/month/year, with
     * "-" for either value on failure or null.
     */
    private fun toPointsExpiration(model: PointsExpiryDomainModel): PointsExpiryUiModel {
        val points = try {
            UnitConverter.formatTwoDecimals(model.getEarned().toString())
        } catch (t: Throwable) {
            // Placeholder when formatting fails
            "-"
        }
        val expiryDateStr = try {
            val raw = model.getExpirationDate()
            val formatted = if (raw != null) {
                dateFormat.format(DateUtils2.parseCalendar(raw, "yyyy-MM-dd").time)
            } else null
            formatted ?: "-"
        } catch (t: Throwable) {
            "-"
        }

        val template = context.getString(ChartStringRes.pointsExpirationNotice)
        val message = TemplateFormatter.format(
            template,
            "points_amount" to points,
            "expiration_date" to expiryDateStr
        )

        // The multiple-expiry flag passes through unchanged beside the message.
        return PointsExpiryUiModel(message, model.isMultipleExpires())
    }

    /**
     * Orders subcategories by localized value using compareValues, which places a null value
     * before any non-null one.
     */
    class ItemComparator : Comparator<HistorySubCategoryTypeUiModel> {
        override fun compare(o1: HistorySubCategoryTypeUiModel, o2: HistorySubCategoryTypeUiModel): Int {
            return compareValues(o1.subcategoryLocalizedValue, o2.subcategoryLocalizedValue)
        }
    }

    /**
     * map only calls this for a non-empty category name.
     */
    fun toCategoryModel(campaignCategoryDomainModel: CategoryModel): UiModel = CategoryUiModel(campaignCategoryDomainModel.getCategory())


    /**
     * Totals are each per-count value times maxCount; for example, points 10, required 3 and
     * maxCount 4 give pointsTotal 40 and requiredCountTotal 12.
     */
    fun toMonthlyCampaign(campaignDomainModel: CampaignModel2): CampaignMonthlyUiModel {
        val pointsTotal = campaignDomainModel.getPointsValue() * campaignDomainModel.getMaxCount()
        val requiredCountTotal = campaignDomainModel.getRequiredCount() * campaignDomainModel.getMaxCount()
        return CampaignMonthlyUiModel(
            campaignDomainModel.getTitle(),
            campaignDomainModel.getDescription(),
            campaignDomainModel.getIcon(),
            campaignDomainModel.getPointsValue(),
            campaignDomainModel.getRequiredCount(),
            campaignDomainModel.getMaxCount(),
            campaignDomainModel.isEnabled(),
            campaignDomainModel.isVisible(),
            requiredCountTotal,
            pointsTotal,
            campaignDomainModel.getLink()
        )
    }

    /**
     * Maps each special campaign in order, using the same totals as the other campaign builders
     * plus a formatted end date; an empty input gives an empty section.
     */
    fun toCampaignList(domainModel: SpecialDomainsModel): CampaignSpecialSectionUiModel {
        val rawCampaigns = domainModel.getSpecialDomainModels()
        val mappedCampaigns = ArrayList<CampaignSpecialUiModel>()
        for (campaign in rawCampaigns) {
            // The frequency title becomes the heading and the campaign title becomes the subtitle.
            // gpPerCount holds the required count and gpXp holds the points value.
            val title = campaign.getFrequencyTitle()
            val subtitle = campaign.getTitle()
            val body = campaign.getDescription()
            val maxCount = campaign.getMaxCount()
            val gpPerCount = campaign.getRequiredCount()
            val gpXp = campaign.getPointsValue()
            val campaignIcon = campaign.getIcon()
            val enabled = campaign.isEnabled()
            val requiredCount = campaign.getRequiredCount() * campaign.getMaxCount()
            val pointsTotal = campaign.getPointsValue() * campaign.getMaxCount()
            val visible = campaign.isVisible()
            val link = campaign.getLink()
            val endDate = buildCampaignEndDate(campaign)
            mappedCampaigns.add(
                CampaignSpecialUiModel(
                    title, subtitle, body, gpXp, gpPerCount, maxCount, campaignIcon,
                    enabled, requiredCount, pointsTotal, visible, link, endDate
                )
            )
        }
        return CampaignSpecialSectionUiModel(mappedCampaigns)
    }

    /**
     * Computes the same totals as the monthly builder, but the constructor takes the icon after
     * maxCount and the visibility flag after the totals, so the argument order must match this
     * class.
     */
    fun toWeeklyCampaign(campaignDomainModel: CampaignModel2): CampaignWeeklyUiModel {
        val pointsTotal = campaignDomainModel.getPointsValue() * campaignDomainModel.getMaxCount()
        val requiredCountTotal = campaignDomainModel.getRequiredCount() * campaignDomainModel.getMaxCount()

        return CampaignWeeklyUiModel(
            campaignDomainModel.getTitle(),
            campaignDomainModel.getDescription(),
            campaignDomainModel.getPointsValue(),
            campaignDomainModel.getRequiredCount(),
            campaignDomainModel.getMaxCount(),
            campaignDomainModel.getIcon(),
            campaignDomainModel.isEnabled(),
            requiredCountTotal,
            pointsTotal,
            campaignDomainModel.isVisible(),
            campaignDomainModel.getLink()
        )
    }

    // The fifth constructor parameter keeps its default value
    fun toYearlyCampaign(campaignDomainModel: CampaignModel2): CampaignYearlyItemUiModel = CampaignYearlyItemUiModel(
        campaignDomainModel.getTitle(),
        campaignDomainModel.getDescription(),
        campaignDomainModel.getPointsValue(),
        campaignDomainModel.getRequiredCount(),
        pointsRule = campaignDomainModel.getMaxCount(),
        campaignIcon = campaignDomainModel.getIcon(),
        isSuccess = campaignDomainModel.isEnabled(),
        earnedPoints = campaignDomainModel.getRequiredCount() * campaignDomainModel.getMaxCount(),
        earnedPointsToday = campaignDomainModel.isVisible(),
        totalPoints = campaignDomainModel.getPointsValue() * campaignDomainModel.getMaxCount(),
        link = campaignDomainModel.getLink()
    )

    /**
     * A null or empty list gives a hidden model with no items; otherwise the model is shown, with
     * one promotion per banner in input order.
     */
    fun toBannerList(banners: List<BannerContainer.AvailableProgram>?): InfoUiModel {
        if (banners == null || banners.isEmpty()) return InfoUiModel(false, emptyList())
        val uiList = ArrayList<PromotionUiModel>(banners.size)
        for (b in banners) uiList += toBannerModel(b)
        return InfoUiModel(true, uiList)
    }
    /**
     * The formatters are created once with the locale from LocaleProvider, and every mapper
     * instance and call shares them.
     */
    companion object {
        /**
         * The header branch uses this both to parse month keys and to format times into keys, so
         * its equality checks compare strings in the same six-digit year-month pattern.
         */
        private val monthFormat = SimpleDateFormat("yyyyMM", LocaleProvider.getLocale())
        /**
         * Parses history group titles; a title in any other form makes that group drop out of the
         * mapped result.
         */
        private val dayFormat = SimpleDateFormat("yyyy-MM-dd", LocaleProvider.getLocale())
        // Formatter for short date like "Jun 08"
        private val shortDateFormat = SimpleDateFormat("MMM dd", LocaleProvider.getLocale())
        /**
         * Used only for the points-expiry notice, showing the day before the month.
         */
        private val dateFormat = SimpleDateFormat("dd/MM/yyyy", LocaleProvider.getLocale())
    }
}
