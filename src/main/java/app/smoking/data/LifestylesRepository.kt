/*
 * Reads and writes the user's smoking habit through a lifestyles endpoint whose path comes from
 * the user's links. Both operations load the user, look up the lifestyles link, strip its base URL
 * and call the Retrofit service with the remaining path. A missing link fails the stream with
 * IllegalStateException. Fetched records become a two-item domain collection, and saved records
 * are stamped with the current time.
 */
package app.smoking.data

import androidx.annotation.VisibleForTesting
import app.net.links.LinkParser
import links.LinkUtils
import app.di4.RetrofitServices
import app.healthscore3.HealthScoreRepository as UserDataSource
import com.ralnoto.tracker.legacy.utils.DateUtils2
import com.ralnoto.tracker.shared.network.models.CollectionModel
import com.ralnoto.tracker.shared.network.models.LifestylesModel
import com.ralnoto.tracker.shared.network.models.LifestylesRequestBody
import com.ralnoto.tracker.shared.network.services.interfaces.LifestylesRetrofitService
import domain.DomainModel
import domain.DomainModelCollection
import io.reactivex.Single
import schedulers.AppSchedulers
import garbevex.EmptySmokingModel
import garbevex.NoSmokingDataModel
import garbevex.GarbeVexRepository
import garbevex.SmokingNowDomainModel

class LifestylesRepository(private val userDataSource: UserDataSource, private val retrofitServices: RetrofitServices) : GarbeVexRepository {

    override fun fetchGarbeVex(): Single<DomainModelCollection> {
        return userDataSource.getUser()
                .subscribeOn(AppSchedulers.io())
                .flatMap { user ->
                    LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(user.links, "http://fenveria.com/rels#lifestyles"))?.let { lifestylesUrl ->
                        retrofitServices.getOrCreateService(LifestylesRetrofitService::class).getLifestyles(lifestylesUrl, mapOf("limit" to "25", "modifiedBefore" to DateUtils2.getNowIsoString()))
                    } ?: throw IllegalStateException()
                }.observeOn(AppSchedulers.mainThread())
                .map { toSmokingHistory(it) }
    }

    override fun saveSmokingHabit(isSmoking: Boolean): Single<LifestylesModel> {
        // Unlike fetchGarbeVex, this method does not move the upload result to the main thread.
        return userDataSource.getUser()
                .subscribeOn(AppSchedulers.io())
                .flatMap { user ->
                    LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(user.links, "http://fenveria.com/rels#lifestyles"))?.let { lifestylesUrl ->
                        retrofitServices.getOrCreateService(LifestylesRetrofitService::class).uploadLifestyleObservable(lifestylesUrl, buildLifestylesRequestBody(isSmoking))
                    } ?: throw IllegalStateException()
                }
    }

    @VisibleForTesting
    fun buildLifestylesRequestBody(isSmoking: Boolean): LifestylesRequestBody {
        // One timestamp is reused, so the start or quit time and the record time are identical.
        val now = DateUtils2.getNowIsoString()
        // A smoker is sent as smoking now since now; a non-smoker as having smoked, not smoking
        // now, and quit now.
        return if (isSmoking)
            LifestylesRequestBody(smokingNow = true, smokingStart = now, time = now)
        else
            LifestylesRequestBody(smokingEver = true, smokingNow = false, smokingQuit = now, time = now)
    }

    @VisibleForTesting
    fun toSmokingHistory(lifestyles: CollectionModel<LifestylesModel>): DomainModelCollection {
        // Records are scanned in order, skipping null records and those without smokingNow; an
        // empty or null data list gives null.
        val smokingNow = lifestyles.data?.firstOrNull { it?.smokingNow != null }?.smokingNow
        // Example: records [null, a record with smokingNow false] yield EmptySmokingModel then
        // SmokingNowDomainModel(false); with no usable record the result is EmptySmokingModel then
        // NoSmokingDataModel.
        val list = if (smokingNow == null) listOf<DomainModel>(EmptySmokingModel(), NoSmokingDataModel()) else listOf<DomainModel>(EmptySmokingModel(), SmokingNowDomainModel(smokingNow))
        return DomainModelCollection(list)
    }

    companion object
}
