/*
 * Reads and saves the user's diet through a lifestyles endpoint whose URL comes from the current
 * user's links. Each call first fetches the user on the io scheduler, resolves that link, then
 * calls the Retrofit service. Reading also moves to the main thread and turns the response into
 * diet sections.
 */
package lifestyles

import androidx.annotation.VisibleForTesting
import app.net.links.LinkParser
import links.LinkUtils
import com.ralnoto.tracker.legacy.utils.DateUtils
import com.ralnoto.tracker.shared.network.models.CollectionModel
import com.ralnoto.tracker.shared.network.models.LifestylesModel
import com.ralnoto.tracker.shared.network.models.LifestylesRequestBody
import com.ralnoto.tracker.shared.network.services.interfaces.LifestylesRetrofitService
import app.diet2.DietRepository
import app.diet2.DietSection
import app.diet2.EmptyDietSection
import app.diet2.NoneDietSection
import domain.DomainModelCollection
import app.healthscore3.HealthScoreRepository
import io.reactivex.Single
import schedulers.AppSchedulers
import app.di4.RetrofitServices

class LifestylesRepository(
    private val userDataSource: HealthScoreRepository,
    private val retrofitServices: RetrofitServices
) : DietRepository {

    companion object {
        /**
         * Page size sent as the limit query parameter when reading entries.
         */
        private const val FETCH_LIMIT = 25
    }


    /**
     * Sends a new entry timestamped now, with the diet in its custom field; the Single emits the
     * model the server returns, on a background thread, since no observeOn is applied.
     */
    override fun saveDiet(diet: String): Single<LifestylesModel> = userDataSource.getUser()
        .subscribeOn(AppSchedulers.io())
        .flatMap {
            // A missing relation throws inside flatMap, so the Single fails with
            // IllegalStateException and no request is sent.
            val urlUpload = LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(it.links, "http://fenveria.com/rels#lifestyles"))
                ?: throw IllegalStateException()
            retrofitServices.getOrCreateService(LifestylesRetrofitService::class).uploadLifestyleObservable(
                urlUpload,
                LifestylesRequestBody(
                    time = DateUtils.getNowIsoString(), custom = LifestylesModel.Custom(diet = diet)
                )
            )
        }

    override fun getDietOptionsSection(): Single<DomainModelCollection> {
         return userDataSource.getUser()
            .subscribeOn(AppSchedulers.io()).flatMap {
                // error() throws IllegalStateException naming the missing relation, which likewise
                // fails the Single.
                val url = LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(it.links, "http://fenveria.com/rels#lifestyles")) ?: error("No relation http://fenveria.com/rels#lifestyles found")

                // Asks for at most FETCH_LIMIT entries modified before the current time.
                retrofitServices.getOrCreateService(LifestylesRetrofitService::class)
                    .getLifestyles(
                        url,
                        mapOf(
                            "limit" to "$FETCH_LIMIT",
                            "modifiedBefore" to DateUtils.getNowIsoString()
                        )
                    )
            }
            .observeOn(AppSchedulers.mainThread())
            .map { toDomainModel(it) }
    }

    @VisibleForTesting
    fun toDomainModel(apiResult: CollectionModel<LifestylesModel>): DomainModelCollection {
        // Takes the first entry in response order with a non-null diet, skipping null entries and
        // null custom fields; for [null, {custom = null}, {diet = "vegan"}] the diet is "vegan".
        val diet = apiResult.data.find {
            it?.custom?.diet != null
        }?.custom?.diet

        // The empty section always comes first, followed by a none section when no diet was found,
        // or else a section holding the found diet.
        val models = if (diet == null) {
            listOf(
                EmptyDietSection(),
                NoneDietSection()
            )
        } else {
            listOf(
                EmptyDietSection(),
                DietSection(diet)
            )
        }

        return DomainModelCollection(models)
    }
}
