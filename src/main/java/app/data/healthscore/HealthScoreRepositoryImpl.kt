/*
 * Implements the health score queries over HealthScoreRetrofitService, which is fetched from
 * RetrofitServices on every call. Each method strips the given path with
 * LinkParser.stripBaseUrlDecoded and builds a query map where one is needed. The returned
 * CollectionModel is then turned into plain models by one of three private mapper objects. History
 * follows further pages through fetchAllPages, while the limited and latest queries each make one
 * request bounded by tomorrow's date.
 */
package app.data.healthscore

import app.di4.RetrofitServices
import app.net.links.LinkParser
import links.fetchAllPages
import com.ralnoto.tracker.legacy.utils.DateUtils2
import com.ralnoto.tracker.shared.network.features.healthscore.HealthScoreRetrofitService
import com.ralnoto.tracker.shared.network.features.healthscore.models.HealthScoreDeltaBody
import com.ralnoto.tracker.shared.network.features.healthscore.models.HealthScoreModel
import com.ralnoto.tracker.shared.network.models.CollectionModel
import io.reactivex.Single

class HealthScoreRepositoryImpl(
    val retrofitServices: RetrofitServices
) : HealthScoreRepository {

    override fun getHealthScoreHistory(
        path: String,
        dateFrom: String,
        dateBefore: String,
    ): Single<List<HealthScoreModel>> {
        val params = hashMapOf(
            "from" to dateFrom,
            "before" to dateBefore,
            "limit" to "250"
        )

        // The limit of 250 goes only with this first request. fetchNext calls the service with
        // nextLink alone, unstripped and with no params, so any query a later page carries comes
        // from the link itself.
        return fetchAllPages(retrofitServices.get(HealthScoreRetrofitService::class)
            .getUserHealthScore(LinkParser.stripBaseUrlDecoded(path), params),
            fetchNext = { nextLink -> retrofitServices.get(HealthScoreRetrofitService::class).getUserHealthScore(nextLink) })
            .map(HealthScoresListMapper::invoke)
    }

    override fun getHealthScoresLimited(path: String, limit: Int): Single<List<HealthScoreModel>> {

        // The limit is passed to the service as a string. The before bound is tomorrow's date from
        // DateUtils2, the same bound getLatestHealthScore uses.
        val params = hashMapOf(
            "limit" to limit.toString(),
            "before" to DateUtils2.getTomorrowDate(),
        )

        return retrofitServices.get(HealthScoreRetrofitService::class)
            .getUserHealthScore(LinkParser.stripBaseUrlDecoded(path), params)
            .map(HealthScoreHistoryMapper::invoke)
    }

    override fun getLatestHealthScore(path: String): Single<HealthScoreModel> {
        val params = hashMapOf(
            "limit" to "1",
            "before" to DateUtils2.getTomorrowDate(),
        )
        // This is the same request as getHealthScoresLimited with a limit of 1.
        // FirstHealthScoreMapper then takes the first element, so an empty response reaches
        // subscribers as a NoSuchElementException error.
        return retrofitServices.get(HealthScoreRetrofitService::class)
            .getUserHealthScore(LinkParser.stripBaseUrlDecoded(path), params)
            .map(FirstHealthScoreMapper::invoke)
    }

    override fun getHealthScoreDelta(
        path: String,
        delta: Int
    ): Single<HealthScoreModel> {
        // Sends the delta inside a HealthScoreDeltaBody and returns the service's model directly,
        // with no mapper.
        return retrofitServices.get(HealthScoreRetrofitService::class)
            .getUserHealthScoreDelta(LinkParser.stripBaseUrlDecoded(path), HealthScoreDeltaBody(delta))
    }

    private object HealthScoresListMapper : kotlin.jvm.functions.Function1<CollectionModel<HealthScoreModel>, List<HealthScoreModel>> {
        override operator fun invoke(collection: CollectionModel<HealthScoreModel>): List<HealthScoreModel> {
            // Drops null entries from the response data. HealthScoreHistoryMapper applies the same
            // filter for the limited query.
            return collection.data.filterNotNull()
        }
    }

    private object FirstHealthScoreMapper : kotlin.jvm.functions.Function1<CollectionModel<HealthScoreModel>, HealthScoreModel> {
        override operator fun invoke(collection: CollectionModel<HealthScoreModel>): HealthScoreModel {
            return collection.data.first()
        }
    }

    private object HealthScoreHistoryMapper : kotlin.jvm.functions.Function1<CollectionModel<HealthScoreModel>, List<HealthScoreModel>> {
        override operator fun invoke(collection: CollectionModel<HealthScoreModel>): List<HealthScoreModel> {
            return collection.data.filterNotNull()
        }
    }
}
