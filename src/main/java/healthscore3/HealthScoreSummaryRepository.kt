/*
 * Builds a health score summary from three reactive pipelines: per-day deltas for the latest seven
 * scores, and the change over 7 and over 30 days measured from the newest score. Each pipeline
 * loads the user, follows its health-scores relation link to fetch scores, then follows a score's
 * self link to fetch a delta model. buildDeltaEntries splits that model into per-area entries.
 * loadSummaries runs the three pipelines concurrently and zips their results into one
 * MineRixDomainModel.
 */
package healthscore3

import androidx.annotation.VisibleForTesting
import api2.UserService
import app.data.healthscore.HealthScoreRepository
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.legacy.utils.OptionalValue
import com.ralnoto.tracker.shared.network.features.healthscore.models.HealthScoreModel
import deltas.MineRixDeltaDetailsDomainModel
import deltas.MineRixDeltaDomainModel
import deltas.MineRixDomainModel
import domain.DomainModel
import links.LinkUtils
import io.reactivex.Single
import io.reactivex.functions.Function3
import schedulers.AppSchedulers
import hsdata.MineRixRepository as HsSummaryRepository

class HealthScoreSummaryRepository(private val userDataSource: UserService,
                                   private val healthScoreDataSource: HealthScoreRepository) : HsSummaryRepository {

    /**
     * Requests at most seven scores and, for each, the delta at offset -1, so each element
     * describes the change from the day before that score. An empty score list gives an empty
     * result list rather than an error.
     */
    private fun getLastSevenDaysDeltas(): Single<List<MineRixDeltaDetailsDomainModel>> {
        return userDataSource.getUser()
                .flatMap { user ->
                    val healthScoresLink = user.links?.let { LinkUtils.findHref(it, "http://fenveria.com/rels#healthscores") } ?: throw NullPointerException("HealthScore link is null")
                    healthScoreDataSource.getHealthScoresLimited(healthScoresLink, 7)
                }
                .toObservable()
                .flatMapIterable { list -> list }
                .concatMapEager { hs ->
                    val self = hs.links?.let { LinkUtils.findHref(it, "self") } ?: throw NullPointerException("HealthScore self link is null")
                    // Inner sources run in parallel on the io scheduler and concatMapEager emits
                    // them in the order of the fetched scores, whichever finishes first.
                    healthScoreDataSource.getHealthScoreDelta(self, -1)
                            .toObservable()
                            .subscribeOn(AppSchedulers.io())
                }
                .map {
                    val deltaDetails = buildDeltaEntries(it)
                    // A missing delta counts as 0, so the total in the details model is never null
                    // even when buildDeltaEntries returns no entries.
                    val delta = it.delta?.score ?: 0
                    val date = it.date
                    MineRixDeltaDetailsDomainModel(deltaDetails, delta, date)
                }
                .toList()
    }

    /**
     * Looks only at the newest score and asks for its delta at the negated period; for example,
     * period 30 requests offset -30.
     */
    private fun getPeriodDeltas(period: Int): Single<MineRixDeltaDetailsDomainModel> {
        return userDataSource.getUser()
                .flatMap { user ->
                    val healthScoresLink = user.links?.let { LinkUtils.findHref(it, "http://fenveria.com/rels#healthscores") } ?: throw NullPointerException("HealthScore link is null")
                    healthScoreDataSource.getHealthScoresLimited(healthScoresLink, 1)
                }
                .map {
                    // first() throws NoSuchElementException when the server returns no scores,
                    // which fails this Single.
                    it.first()
                }.flatMap { hs ->
                    val self = hs.links?.let { LinkUtils.findHref(it, "self") } ?: throw NullPointerException("HealthScore self link is null")
                    healthScoreDataSource.getHealthScoreDelta(self, -period)
                }.map {
                    val deltaDetails = buildDeltaEntries(it)
                    val delta = it.delta?.score ?: 0
                    val date = it.date
                    MineRixDeltaDetailsDomainModel(deltaDetails, delta, date)
                }
    }

    /**
     * Returns an empty list when the total delta is null or 0, even if some sub-deltas are
     * non-zero. Otherwise, entries come in a fixed order: version, movement, mindfulness, sleep,
     * feelings, body, nutrition, peldenia. Only non-null, non-zero sub-deltas are included.
     * Example: total 5, activity 3, sleep 0, nutrition -1 and no version explanation gives
     * [movement 3, nutrition -1].
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun buildDeltaEntries(hsModel: HealthScoreModel): List<MineRixDeltaDomainModel> {
        val deltaDetails = mutableListOf<MineRixDeltaDomainModel>()
        val totalDelta = hsModel.delta?.score
        if (totalDelta != null && totalDelta != 0) {
            val versionExplanation = hsModel.explanations?.firstOrNull { it.domain == "version" }
            val subDeltas = hsModel.subdeltas
            // The version entry carries the whole total delta, not a sub-delta value, so it can
            // overlap with the area entries that follow.
            if (versionExplanation != null) {
                deltaDetails.add(MineRixDeltaDomainModel(totalDelta, "version"))
            }
            val activityDelta = subDeltas?.activity
            if (activityDelta != null && activityDelta != 0) {
                deltaDetails.add(MineRixDeltaDomainModel(activityDelta, "movement"))
            }
            val mindfulnessDelta = subDeltas?.mindfulness
            if (mindfulnessDelta != null && mindfulnessDelta != 0) {
                deltaDetails.add(MineRixDeltaDomainModel(mindfulnessDelta, "mindfulness"))
            }
            val sleepDelta = subDeltas?.sleep
            if (sleepDelta != null && sleepDelta != 0) {
                deltaDetails.add(MineRixDeltaDomainModel(sleepDelta, "sleep"))
            }
            val mentalWellbeingDelta = subDeltas?.mentalWellbeing
            if (mentalWellbeingDelta != null && mentalWellbeingDelta != 0) {
                deltaDetails.add(MineRixDeltaDomainModel(mentalWellbeingDelta, "feelings"))
            }
            val physicalHealthDelta = subDeltas?.physicalHealth
            if (physicalHealthDelta != null && physicalHealthDelta != 0) {
                deltaDetails.add(MineRixDeltaDomainModel(physicalHealthDelta, "body"))
            }
            val nutritionDelta = subDeltas?.nutrition
            if (nutritionDelta != null && nutritionDelta != 0) {
                deltaDetails.add(MineRixDeltaDomainModel(nutritionDelta, "nutrition"))
            }
            val selfControlDelta = subDeltas?.selfControl
            if (selfControlDelta != null && selfControlDelta != 0) {
                deltaDetails.add(MineRixDeltaDomainModel(selfControlDelta, "peldenia"))
            }
        }
        return deltaDetails
    }

    /**
     * Each of the three sources subscribes on the io scheduler independently, so they run at the
     * same time. Their results are delivered on the main thread.
     */
    override fun loadSummaries(): Single<DomainModel> {
        // Each source falls back to an empty value on error so the zip still emits
        val lastSevenDaysDeltas = getLastSevenDaysDeltas()
                .map { deltas -> OptionalValue(deltas) }
                .doOnError { throwable -> AppLog.logException(throwable) }
                .onErrorReturn { OptionalValue() }
                .subscribeOn(AppSchedulers.io())
                .observeOn(AppSchedulers.mainThread())

        // Measured from the newest score, seven days back.
        val lastWeekDelta = getPeriodDeltas(7)
                .map { delta -> OptionalValue(delta) }
                .doOnError { throwable -> AppLog.logException(throwable) }
                .onErrorReturn { OptionalValue() }
                .subscribeOn(AppSchedulers.io())
                .observeOn(AppSchedulers.mainThread())

        // Measured from the newest score, thirty days back.
        val lastMonthDelta = getPeriodDeltas(30)
                .map { delta -> OptionalValue(delta) }
                .doOnError { throwable -> AppLog.logException(throwable) }
                .onErrorReturn { OptionalValue() }
                .subscribeOn(AppSchedulers.io())
                .observeOn(AppSchedulers.mainThread())


        // Zip emits once, after all three sources succeed. Because each source falls back on
        // error, a failure in one part leaves only that part empty and does not fail the combined
        // result.
        return Single.zip(
                lastSevenDaysDeltas,
                lastWeekDelta,
                lastMonthDelta,
                Function3 { lastSevenDays, lastWeek, lastMonth -> MineRixDomainModel(lastSevenDays.value, lastWeek.value, lastMonth.value) }
        )
    }
}
