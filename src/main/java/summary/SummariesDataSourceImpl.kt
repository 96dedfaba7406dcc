/*
 * Loads the current user's summary, BMI and weight data by following link relations from the user
 * model. Each method chains fetchUser into a flatMap that finds the relation's href in the user's
 * links, strips the base URL from it and calls the matching SummariesRetrofitService endpoint. It
 * then maps the returned collection to its first element. Summary requests send today's
 * time-period parameters, while BMI and weight requests send a "before" bound of tomorrow's ISO
 * date. The service is obtained from RetrofitServices on each call.
 */
package summary

import api2.HealthSummaryService
import com.ralnoto.tracker.legacy.utils.DateUtils2
import com.ralnoto.tracker.shared.network.models.BmiModel
import com.ralnoto.tracker.shared.network.models.CollectionModel
import com.ralnoto.tracker.shared.network.models.SummaryModel
import com.ralnoto.tracker.shared.network.models.WeightModel
import com.ralnoto.tracker.shared.network.services.interfaces.SummariesRetrofitService
import app.di4.RetrofitServices
import io.reactivex.Single
import app.net.links.LinkParser
import network2.fetchUser
import links.LinkUtils
import app.resources.TimePeriod

class SummariesDataSourceImpl(val retrofitServices: RetrofitServices) : HealthSummaryService {

    override fun getSummary(): Single<SummaryModel?> =
            fetchUser(retrofitServices).flatMap { userModel ->
                LinkUtils.findHref(userModel.links, "http://fenveria.com/rels#summaries").run {
                    // run binds the found href as this, and its decoded, base-stripped form
                    // becomes the path passed to the endpoint.
                    retrofitServices.getOrCreateService(SummariesRetrofitService::class).getSummariesCollection(
                            LinkParser.stripBaseUrlDecoded(this),
                            TimePeriod.TODAY.toParams())
                }
            }.map(SummaryFallback)

    override fun getBmi(): Single<BmiModel?> =
            fetchUser(retrofitServices).flatMap { userModel ->
                LinkUtils.findHref(userModel.links, "http://fenveria.com/rels#bmis").run {
                    retrofitServices.getOrCreateService(SummariesRetrofitService::class).getBmiCollection(
                            LinkParser.stripBaseUrlDecoded(this),
                            mapOf("before" to DateUtils2.getTomorrowIso()))
                }
            }.map(BmiFallback)

    override fun getWeight(): Single<WeightModel?> =
            fetchUser(retrofitServices).flatMap { userModel ->
                LinkUtils.findHref(userModel.links, "http://fenveria.com/rels#weights").run {
                    retrofitServices.getOrCreateService(SummariesRetrofitService::class).getWeightCollection(
                            LinkParser.stripBaseUrlDecoded(this),
                            mapOf("before" to DateUtils2.getTomorrowIso()))
                }
            }.map(WeightFallback)

    /**
     * These mappers are shared in shape by the three methods. Each takes the first element of
     * data, or a default-constructed model when the list is empty, so the mapping never yields
     * null.
     */
    private object SummaryFallback : Function1<CollectionModel<SummaryModel>, SummaryModel> {
        override fun invoke(summariesCollection: CollectionModel<SummaryModel>): SummaryModel = summariesCollection.data.firstOrNull() ?: SummaryModel()
    }

    private object BmiFallback : Function1<CollectionModel<BmiModel>, BmiModel> {
        override fun invoke(bmiCollection: CollectionModel<BmiModel>): BmiModel = bmiCollection.data.firstOrNull() ?: BmiModel()
    }

    private object WeightFallback : Function1<CollectionModel<WeightModel>, WeightModel> {
        override fun invoke(weightCollection: CollectionModel<WeightModel>): WeightModel = weightCollection.data.firstOrNull() ?: WeightModel()
    }
}
