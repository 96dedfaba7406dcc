/*
 * Loads a user's points overview and monthly points history from the network and publishes both as
 * flat lists of domain models through two BehaviorSubjects. getPoints starts subscribeHeader,
 * which zips the reward shop link, the default wallet balance, the loyalty campaigns and the
 * points statuses into subjectFrequency. getHistoryForMonth starts selectMonth, which loads that
 * month's history with its icons into subjectHistory. filterFrequency and filterHistory re-emit
 * from values cached by those loads, so they need one successful load first. cancel completes both
 * subjects, and the next getPoints or getHistoryForMonth call replaces a terminated subject.
 */
package app.points.mapping

import api2.CatalogService
import com.fenveria.points.data.models.CampaignModel
import com.fenveria.points.data.models.PointsHistoryModel
import com.fenveria.points.data.models.PointsStatusModel
import com.fenveria.points.data.models.WalletModel
import com.ralnoto.tracker.legacy.utils.DateUtils2
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.legacy.utils.OptionalValue
import com.ralnoto.tracker.shared.network.models.CollectionModel
import com.ralnoto.tracker.shared.network.models.FormatModel
import com.ralnoto.tracker.shared.network.models.FormatType
import app.points2.PointsRepository as PointsNetworkDataSource
import domain.DomainModel
import domain.DomainModelCollection
import app.healthscore3.MediaRepository
import app.history.GalveRenItem
import app.history.EarningType
import app.history.HistoryData
import app.history.HistoryFilter
import app.history.HistoryGroup
import app.history.HistoryHeader
import galveren.HistoryItem
import app.history.HistorySubCategory
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import app.model2.CampaignModel2
import app.model2.EarningHeaderDomainModel
import app.model2.FrequencyFilterDomainModel
import app.model2.FrequencyModel
import app.model2.FrequencyType
import app.model2.PointsExpiryDomainModel
import app.model2.SpecialDomainsModel
import app.rewards.PointsRepository as PointsDataRepository
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Sorts sub-categories by name in ascending order; compareValues puts a null name before any other
 * name.
 */
private class SubCategoryComparator : Comparator<HistorySubCategory> {
    override fun compare(
        o1: HistorySubCategory,
        o2: HistorySubCategory
    ) = compareValues(o1.subCategoryName, o2.subCategoryName)
}

open class PointsRepository(
    private val catalogUriNetworkDataSource: CatalogService,
    private val pointsNetWorkDataSource: PointsNetworkDataSource,
    private val dataDomainModelMapper: PointsMapper,
    private val mediumDataSource: MediaRepository
) : PointsDataRepository {

    /**
     * The in-flight month history load; selectMonth disposes it before starting another, and
     * cancel disposes it too.
     */
    private var subscription: Disposable? = null
    private var headerSubscription: Disposable? = null
    /**
     * Written by selectMonth on the calling thread and read in result callbacks on a computation
     * thread, so a result for a month that is no longer requested can be dropped.
     */
    @Volatile
    private var requestedMonth: String? = null
    /**
     * A var so that getHistoryForMonth can replace it once it has errored or completed, because a
     * terminated subject emits nothing new.
     */
    private var subjectHistory =
        io.reactivex.subjects.BehaviorSubject.create<HistoryData>()
    private var subjectFrequency = io.reactivex.subjects.BehaviorSubject.create<DomainModelCollection>()
    /**
     * These lateinit caches are set only by successful loads; reading one before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var historyDomainModel: HistoryData
    private lateinit var earningHeaderDomainModel: EarningHeaderDomainModel
    private lateinit var listCampaignDomainModel: List<CampaignModel2>
    private lateinit var listFrequencyDomainModel: List<FrequencyModel>
    private lateinit var listPointsExpiryDomainModel: List<PointsExpiryDomainModel>

    /**
     * Rebuilds the overview from the cached header, expiries, campaigns and frequencies, with key
     * as the active frequency, so no network call is made.
     */
    override fun filterFrequency(key: String) {
        if (!subjectFrequency.hasThrowable() && !subjectFrequency.hasComplete()) {
            subjectFrequency.onNext(
                mapToDomainModelCollection(
                    earningHeaderDomainModel,
                    listPointsExpiryDomainModel,
                    listCampaignDomainModel,
                    listFrequencyDomainModel,
                    key
                )
            )
        } else AppLog.logInfo("PointsRepository: Cannot filter frequency, subjectFrequency not ready")

    }

    /**
     * The items are filtered from the cached month result, not reloaded. An item with no
     * sub-category is always dropped here, because the let yields null and falls back to false.
     */
    override fun filterHistory(subCategoriesNames: List<String>) {
        if (!subjectHistory.hasThrowable() && !subjectHistory.hasComplete()) {
            // joinToString separates names with ", ", so an empty list gives an empty string and a
            // list holding only "all" gives "all"; both keep every item that has a sub-category.
            val filterList = subCategoriesNames.joinToString()
            val filteredResults = historyDomainModel.earnings.filter {
                it.subCategory?.let { subCategory ->
                    matchesFilter(
                        filterList,
                        subCategoriesNames,
                        subCategory.subCategoryName
                    )
                } ?: false
            }

            // An empty selection is stored as listOf("all"), and the full sub-category list is
            // kept from the cached result, so the filter choices stay the same.
            subjectHistory.onNext(
                HistoryData(
                    historyDomainModel.header,
                    HistoryFilter(
                        if (filterList.isEmpty()) listOf("all") else subCategoriesNames,
                        historyDomainModel.filter.subCategories
                    ),
                    filteredResults
                )
            )
        } else AppLog.logInfo("PointsRepository: Cannot filter history, subjectHistory not ready")
    }

    // An empty or "all" filter, or an item without a sub-category name, always matches.
    private fun matchesFilter(
        filterList: String,
        filterNames: List<String>,
        subCategoryName: String?
    ) = if (filterList.isEmpty() || filterList == "all" || subCategoryName.isNullOrEmpty()) true
    else filterNames.contains(subCategoryName)

    /**
     * Each call restarts the header load, so a new subscriber gets the cached value at once and
     * then fresh data.
     */
    override fun getPoints(): Observable<DomainModelCollection> {
        if (subjectFrequency.hasThrowable() || subjectFrequency.hasComplete()) {
            subjectFrequency = io.reactivex.subjects.BehaviorSubject.create()
        }
        subscribeHeader()
        return subjectFrequency.toFlowable(BackpressureStrategy.LATEST).toObservable()
            .map { historyData ->
                historyData
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Each call starts a new load for the month, and subscribers get the latest value the subject
     * holds.
     */
    override fun getHistoryForMonth(month: String): Observable<DomainModelCollection> {
        if (subjectHistory.hasThrowable() || subjectHistory.hasComplete()) {
            subjectHistory = io.reactivex.subjects.BehaviorSubject.create()
        }
        selectMonth(month)
        return subjectHistory.toFlowable(BackpressureStrategy.LATEST).toObservable()
            .map { historyData ->
                val isFilterActive = historyData.filter.activeSubCategoriesNames
                        .isNotEmpty() && historyData.filter.activeSubCategoriesNames[0] != "all"
                // Flattens the result into the header, the filter, and then one group per day,
                // newest first.
                val filteredHistoryData = listOf<DomainModel>(
                    historyData.header,
                    historyData.filter,
                    *groupByMonth(historyData.earnings, isFilterActive).toTypedArray()
                )
                DomainModelCollection(filteredHistoryData)
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * A missing catalog value becomes an empty string, so the header zip does not fail because of
     * it.
     */
    override fun getRewardShopLink(): Single<String> =
        catalogUriNetworkDataSource.fetchCatalogUriByKey("rewardshop")
            .map { response ->
                response.value?.uri ?: ""
            }

    /**
     * month must match the yyyyMM pattern, or parse throws. The parsed date is local midnight on
     * the first day of that month, and beforeDate is the same instant one month later, so the
     * query covers exactly one calendar month, limited to 250 entries.
     */
    override fun selectMonth(month: String) {
        val date: Date = monthFormat.parse(month)
        val fromDate: String = DateUtils2.formatIsoUtc(date)
        val beforeDate: String = DateUtils2.formatIsoUtc(date.let { date.addMonth() })
        // Disposing first and then setting requestedMonth means that a late success or error from
        // an earlier month fails the month check and is ignored.
        subscription?.dispose()
        requestedMonth = month
        subscription = loadHistoryForMonth(
            month, hashMapOf(
                "fromDate" to fromDate,
                "beforeDate" to beforeDate,
                "limit" to "250"
            )
        ).subscribeOn(Schedulers.computation()).subscribe({
            // The result is cached because filterHistory filters this cached value rather than
            // reloading.
            if (month == requestedMonth) {
                historyDomainModel = it
                subjectHistory.onNext(historyDomainModel)
            }
        }, {
            AppLog.logException(it)
            // An error terminates subjectHistory; filterHistory then only logs until
            // getHistoryForMonth creates a new subject.
            if (month == requestedMonth) subjectHistory.onError(it)
        })
    }

    /**
     * Every part of the zip must succeed. One failure sends the error to subjectFrequency and
     * terminates it, and the lateinit caches keep their earlier values or stay unset.
     */
    private fun subscribeHeader() {
        headerSubscription?.dispose()
        headerSubscription = Single
            .zip(getRewardShopLink(),
                pointsNetWorkDataSource.getWallets(mapOf("walletType" to "default"))
                    .map {
                        // Reduces the default wallet response to a single balance, which is 0.0
                        // when findActiveUnits finds no match.
                        findActiveUnits(
                            it.data,
                            "default"
                        )
                    },
                pointsNetWorkDataSource.getAllLoyaltyCampaigns(),
                pointsNetWorkDataSource.getPointsStatus()
            ) { rewardShopLink: String,
                pointsTotal: Double,
                campaignListResponse: CollectionModel<CampaignModel>,
                pointsStatuses: CollectionModel<PointsStatusModel> ->
                earningHeaderDomainModel = EarningHeaderDomainModel(
                    pointsTotal,
                    rewardShopLink
                )
                // These fields are read later by filterFrequency, so filterFrequency needs this zip
                // to have completed once.
                listPointsExpiryDomainModel = mapPointsStatuses(pointsStatuses)
                listCampaignDomainModel =
                    dataDomainModelMapper.toCampaignItems(campaignListResponse.data)
                listFrequencyDomainModel =
                    dataDomainModelMapper.toFrequencies(campaignListResponse.data)
                mapToDomainModelCollection(
                    earningHeaderDomainModel,
                    listPointsExpiryDomainModel,
                    listCampaignDomainModel,
                    listFrequencyDomainModel
                )
            }
            .subscribeOn(Schedulers.computation())
            .subscribe({ domainCollection ->
                subjectFrequency.onNext(domainCollection)
            }, {
                AppLog.logException(it)
                subjectFrequency.onError(it)
            })

    }

    /**
     * After the subjects complete, filter calls only log, and the next getPoints or
     * getHistoryForMonth creates new subjects.
     */
    override fun cancel() {
        super.cancel()
        subscription?.dispose()
        headerSubscription?.dispose()
        subjectHistory.onComplete()
        subjectFrequency.onComplete()
    }

    /**
     * Only statuses whose storeCode equals "DEFAULT", ignoring case, are used; null entries or
     * null codes do not match. Only the first match's expiring breakdown is read.
     */
    private fun mapPointsStatuses(model: CollectionModel<PointsStatusModel>): List<PointsExpiryDomainModel> {
        val pointsStatusModelList = model.data.filter {
            it?.storeCode
                .equals("DEFAULT", ignoreCase = true)
        }.toList()

        val lastStatusBreakdown = if (pointsStatusModelList.isEmpty()) {
            mapOf()
        } else
            pointsStatusModelList[0].pointsExpiringBreakdown

        // Keeps the breakdown entries whose key passes DateUtils2.isWithinMonths(3, key).
        val filteredBreakdown = lastStatusBreakdown.filter {
            DateUtils2.isWithinMonths(3, it.key)
        }

        // multipleExpires is shared by all items. For example, three entries with two inside the
        // window give two items, each with multipleExpires set to true.
        return filteredBreakdown.map { (k, v) ->
            PointsExpiryDomainModel(
                earned = v,
                expirationDate = k,
                multipleExpires = filteredBreakdown.size > 1
            )
        }
    }

    /**
     * Builds the list in this order: header, expiries, the special campaigns sorted by badge date,
     * the frequency filter, and then the campaigns of the active frequency grouped by the mapper.
     * With no frequencies, neither the filter nor the grouped campaigns are added.
     */
    open fun mapToDomainModelCollection(
        earningHeaderDomainModel: EarningHeaderDomainModel,
        listPointsExpiryDomainModel: List<PointsExpiryDomainModel>,
        listCampaignDomainModel: List<CampaignModel2>,
        listFrequencyDomainModel: List<FrequencyModel>,
        selectedFilter: String? = null
    ): DomainModelCollection {
        val list = mutableListOf<DomainModel>(
            earningHeaderDomainModel
        )
        if (listPointsExpiryDomainModel.isNotEmpty()) {
            list.addAll(listPointsExpiryDomainModel)
        }
        val specialPointsList = listCampaignDomainModel.filter {
            it.getFrequencyType() == FrequencyType.SPECIAL.getValue()
        }
        if (specialPointsList.isNotEmpty()) {
            list.add(SpecialDomainsModel(specialPointsList.sortedWith(campaignDateComparator)))
        }

        if (listFrequencyDomainModel.isNotEmpty()) {
            // With no selection, the first frequency's type becomes active, so the first overview
            // always shows the first frequency.
            val currentFilterKey = selectedFilter ?: run {
                listFrequencyDomainModel.first().getType()
            }
            val frequencyFilterDomainModel = FrequencyFilterDomainModel(
                active = FrequencyModel(
                    currentFilterKey
                ), frequencies = listFrequencyDomainModel
            )
            list.add(frequencyFilterDomainModel)

            // Special campaigns appear here as well when currentFilterKey equals their frequency
            // type.
            val filteredList = listCampaignDomainModel.filter {
                it.getFrequencyType() == currentFilterKey
            }
            list.addAll(dataDomainModelMapper.groupCampaigns(filteredList))
        }

        return DomainModelCollection(list)
    }

    /**
     * Only the first wallet is checked. Its type code must equal walletType and it must have
     * active units; otherwise the balance is 0.0.
     */
    private fun findActiveUnits(
        walletList: List<WalletModel>,
        walletType: String
    ): Double {
        return if (walletList.isNotEmpty()
            && walletList.first()?.walletType != null
            && walletList.first()?.walletType?.code == walletType
            && walletList.first()
                ?.accountModel?.activeUnits != null
        ) {
            walletList.first()?.accountModel?.activeUnits!!
                .toDouble()
        } else {
            0.0
        }
    }

    /**
     * Pairs the month's history with the user's first earning, which buildHistoryModel turns into
     * the header's filter date.
     */
    open fun loadHistoryForMonth(
        month: String,
        params: HashMap<String, String>
    ): Single<HistoryData> {
        return getPointsHistory(params).zipWith(
            pointsNetWorkDataSource.getFirstEarning(),
            { earnings, date ->
                buildHistoryModel(month, earnings, date)
            })
    }

    /**
     * concatMapSingle loads one icon at a time and keeps the original item order. The icon key is
     * the value of the first campaign label whose key starts with "fe_icon", and the resolved href
     * is written onto the history model itself.
     */
    private fun getPointsHistory(params: HashMap<String, String>): Single<List<PointsHistoryModel>> {
        return pointsNetWorkDataSource.getPointsHistory(params)
            .flattenAsFlowable {
                it.data
            }.concatMapSingle {
                loadAssetHeader(
                    mediumDataSource,
                    it.campaign?.labels?.firstOrNull { value -> value.key?.startsWith("fe_icon") == true }?.value
                ).flatMap { icon ->
                    it.iconHref = icon.href
                    Single.just(it)
                }
            }.toList()
    }

    /**
     * A null or empty key returns an empty FormatModel without a request, and a failed lookup also
     * becomes an empty FormatModel, so a missing icon never fails the history load.
     */
    fun loadAssetHeader(
        mediumDataSource: MediaRepository,
        assetHeader: String?
    ): Single<FormatModel> {
        return if (assetHeader.isNullOrEmpty()) {
            Single.just(FormatModel())
        } else {
            mediumDataSource.getPreferredFormat(assetHeader, FormatType.IMAGE_TYPE)
                .onErrorReturn { FormatModel() }
        }
    }

    fun buildHistoryModel(
        month: String,
        historyItems: List<PointsHistoryModel>,
        earningFirstTime: OptionalValue<PointsHistoryModel>
    ): HistoryData {
        // Null when there is no first earning or no createdAt, and otherwise whatever
        // DateUtils2.parseDateOrNull returns.
        val filterDate = earningFirstTime.value?.createdAt?.let {
            DateUtils2.parseDateOrNull(it)
        }
        // Items whose type has no EarningType label mapping are dropped before mapping, so they
        // never reach the totals, groups or sub-categories.
        val filteredHistoryItems =
            historyItems.filter { EarningType.fromLabel(it.type ?: "") != null }
                .map { dataDomainModelMapper.toHistoryItem(it) }
        val subCategories =
            filteredHistoryItems.buildSubCategories()

        // A new month result always starts with the "all" filter active.
        return HistoryData(
            header = HistoryHeader(
                filteredHistoryItems.sumEarned(),
                month,
                filterDate
            ),
            filter = HistoryFilter(
                listOf("all"),
                subCategories
            ),
            earnings = filteredHistoryItems
        )
    }

    /**
     * Returns "all" followed by the sorted sub-categories only when at least two distinct non-null
     * sub-categories exist; otherwise the list is empty and no filter choice is offered.
     */
    private fun List<GalveRenItem>.buildSubCategories(): MutableList<HistorySubCategory> {
        val subCategories = mutableListOf<HistorySubCategory>()
        val mappedSubCategories = map { it.subCategory }.distinct().filterNotNull()
        if (mappedSubCategories.size > 1) {
            subCategories.add(
                HistorySubCategory(
                    "all"
                )
            )
            subCategories.addAll(mappedSubCategories.sortedWith(SubCategoryComparator()))
        }

        return subCategories
    }

    /**
     * Only non-cancelled EARNED values are summed; spent and expired points do not reduce the
     * header total.
     */
    private fun List<GalveRenItem>.sumEarned(): Double {
        return filter {
            it.type == EarningType.EARNED && !it.isCancelled
        }.sumOf {
            it.value ?: 0.0
        }
    }

    /**
     * Despite the name, the group key is the first ten characters of the item time, which is the
     * calendar day of an ISO timestamp.
     */
    private fun groupByMonth(
        historyItems: List<GalveRenItem>,
        isFilterActive: Boolean
    ): List<HistoryGroup> {
        val groups = mutableMapOf<String, HistoryGroup>()
        val listHistory = mutableListOf<GalveRenItem>()
        listHistory.addAll(historyItems)
        // The sort runs newest first, and mutableMapOf keeps insertion order, so the groups come
        // out newest day first.
        listHistory.sortedWith(historyDateComparator).forEach {
            val date = it.time.substring(0, 10)
            val monthGroup = groups[date]
            // For example, a day with 10 earned and 4 spent totals 10 + (-4) = 6.
            val total = it.amountOf()
            if (monthGroup != null) {
                // A group whose total is null stays null, because plus is called only through ?.
                monthGroup.total = monthGroup.total?.plus(total)
                monthGroup.historyItems.add(it)
            } else {
                groups[date] = HistoryGroup(
                    date, total, mutableListOf<HistoryItem>(
                        it
                    ), isFilterActive
                )
            }
        }

        return groups.values.toList()
    }

    // Earned points count positive, spent or expired points negative, cancelled items count zero.
    private fun GalveRenItem.amountOf(): Double {
        if (isCancelled) {
            return 0.0
        }
        return when (type) {
            EarningType.EARNED -> value ?: 0.0
            EarningType.SPENT, EarningType.EXPIRED -> {
                // A positive value of 5 becomes -5; a null, zero or negative value counts as 0.0.
                if (value != null && value!! > 0) value
                    ?.unaryMinus()!! else 0.0
            }

            else -> 0.0
        }
    }

    /**
     * Calendar carries a December date into January of the next year and uses the default time
     * zone.
     */
    private fun Date.addMonth(): Date {
        val cal = Calendar.getInstance()
        cal.time = this
        cal.add(Calendar.MONTH, 1)
        return cal.time
    }

    companion object {
        private val monthFormat = SimpleDateFormat("yyyyMM")

        /**
         * Reverses the millisecond comparison so that later times sort first.
         */
        private val historyDateComparator =
            Comparator<GalveRenItem> { lhs, rhs ->
                compareHistoryDates(lhs, rhs)
            }

        private val campaignDateComparator =
            Comparator<CampaignModel2> { lhs, rhs ->
                compareCampaignDates(lhs, rhs)
            }

        /**
         * Sorts campaigns by the time parsed from their badge text, earliest first.
         */
        private fun compareCampaignDates(
            lhs: CampaignModel2,
            rhs: CampaignModel2
        ): Int {
            val leftTimeMS = DateUtils2.toTimeMillis(lhs.getBadgeText())
            val rightTimeMS = DateUtils2.toTimeMillis(rhs.getBadgeText())
            return leftTimeMS.compareTo(rightTimeMS)
        }

        private fun compareHistoryDates(
            lhs: GalveRenItem,
            rhs: GalveRenItem
        ): Int {
            val leftTimeMS = DateUtils2.toTimeMillis(lhs.time)
            val rightTimeMS = DateUtils2.toTimeMillis(rhs.time)
            return rightTimeMS.compareTo(leftTimeMS)
        }
    }
}
