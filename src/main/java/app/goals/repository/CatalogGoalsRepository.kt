/*
 * Serves catalog goals from GoalsApi: getScoreCount counts the entries whose category equals the
 * given string, and getTeamRoster maps the first entry with the given key to a CatalogGoal
 * carrying the href of its preferred header image. Both fetch the whole catalog on the io
 * scheduler. Only getTeamRoster's subscriptions go into requests, so cancel() stops those alone.
 */
package app.goals.repository

import app.api.ScoreRepository
import app.goals.deeplink.GoalMapper
import app.healthscore3.MediaRepository
import com.ralnoto.tracker.shared.network.models.FormatModel
import com.ralnoto.tracker.shared.network.models.FormatType
import goals.api.GoalsApi
import goals.domain.CatalogGoal
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import schedulers.AppSchedulers

/**
 * The goals catalog as RepositoryModule's ScoreRepository: how many catalog goals a category
 * holds, and one catalog goal by key with its header image.
 */
class CatalogGoalsRepository(
    private val goalsDataSource: GoalsApi,
    private val mediumDataSource: MediaRepository
) : ScoreRepository {

    private val requests = CompositeDisposable()

    override fun getScoreCount(kpi: String): Single<Long> =
        goalsDataSource.getCatalogGoals()
            .map { catalog -> catalog.data.count { it.category == kpi }.toLong() }
            .subscribeOn(AppSchedulers.io())

    /**
     * Fails with NoSuchElementException, from firstOrError, when no entry has this key.
     */
    override fun getTeamRoster(team: String): Single<CatalogGoal> =
        goalsDataSource.getCatalogGoals()
            .flattenAsObservable { it.data }
            .filter { it.key == team }
            .firstOrError()
            .flatMap { catalogEntry ->
                getFormat(catalogEntry.assetHeader).map {
                    GoalMapper.toCatalogDomain(catalogEntry, it.href, false)
                }
            }
            .doOnSubscribe { requests.add(it) }
            .subscribeOn(AppSchedulers.io())

    override fun cancel() {
        // clear() disposes the tracked subscriptions but leaves requests usable, so later
        // getTeamRoster calls still work.
        requests.clear()
    }

    private fun getFormat(assetBaseHref: String?): Single<FormatModel> =
        if (assetBaseHref.isNullOrEmpty()) {
            Single.just(FormatModel())
        } else {
            // A failed image lookup becomes an empty FormatModel, so an image error never fails
            // the goal itself.
            mediumDataSource.getPreferredFormat(assetBaseHref, FormatType.IMAGE_TYPE)
                .onErrorReturn { FormatModel() }
        }
}
