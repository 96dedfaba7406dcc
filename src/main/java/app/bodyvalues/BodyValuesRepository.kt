/*
 * Runs the upload tasks for body measurements and then reads the user's latest body values from
 * the server, reducing each collection to one domain model. Each observe method builds its query
 * parameters when it is called, resolves the user's links through fetchUser, and requests
 * collections at the hrefs of fixed link relations through BodyRetrofitService. Three of them
 * first run an upload chain whose errors are logged and passed over. Each reduction keeps the
 * first record in server order that carries a field.
 */
package app.bodyvalues

import androidx.annotation.VisibleForTesting
import app.di4.RetrofitServices
import app.domain.BloodworksDomainModel
import app.domain.BodyPhysicalValuesDomainModel
import app.domain.HeartrateDomainModel
import app.sync2.BloodPressureSync2
import app.sync2.BloodworkSync
import app.sync2.BodyUploadTask
import app.sync2.HeartrateSyncTask2
import app.sync2.WeightSyncTask
import com.fenveria.subcategories.sections.bodyValues.data.dataSource.network.BodyRetrofitService
import com.ralnoto.tracker.legacy.utils.DateUtils2
import com.ralnoto.tracker.legacy.utils.AppLog
import data.streams.StreamProvider
import app.net.links.LinkParser
import links.LinkUtils
import links.fetchAllPages
import io.reactivex.Single
import java.util.Date
import network2.fetchUser

/**
 * The only state is services, and each request fetches BodyRetrofitService from it again.
 */
class BodyValuesRepository(
    val services: RetrofitServices
) : StreamProvider {


    // Upload failures are only logged; the values are fetched afterwards anyway.
    private fun logBloodworkUploadError(error: Throwable) {
        AppLog.logException(error)
    }
    private fun logWeightUploadError(error: Throwable)   { AppLog.logException(error) }
    private fun logHeartRateUploadError(error: Throwable){ AppLog.logException(error) }


    /**
     * Callers apply singleOrError, so this chain is expected to emit exactly one item.
     */
    @VisibleForTesting
    fun uploadBloodworks() = BloodworkSync().toObservable()

    /**
     * The body upload starts inside flatMap, so it waits for the weight task to emit and runs once
     * for each item that task emits.
     */
    @VisibleForTesting
    fun uploadWeights() = WeightSyncTask(false).toObservable()
        .flatMap { BodyUploadTask(false).toObservable() }

    /**
     * Blood pressure upload runs only after the heart-rate task emits, once per emitted item.
     */
    @VisibleForTesting
    fun uploadHeartRates() = HeartrateSyncTask2().toObservable()
        .flatMap { BloodPressureSync2().toObservable() }

    override fun observeSnapshot(): Single<HeartrateDomainModel> {

            // The "before" cut-off is taken when this method is called, not when the Single is
            // subscribed, and "limit" caps each collection request at 250 records.
            val queryParams = hashMapOf(
                Pair("before", DateUtils2.formatIsoUtc(Date())),
                Pair("limit", "250"),
                Pair("deleted", "false")
            )
        // singleOrError fails when the chain emits no item or more than one, and onErrorReturn
        // turns that failure, like any upload error, into a logged value so the fetch still runs.
        return uploadHeartRates().singleOrError().onErrorReturn { logHeartRateUploadError(it) }.flatMap {
            fetchUser(services).flatMap { userDomainModel ->
                val links = userDomainModel.links
                if (links != null) {

                    val service =
                        services.get(BodyRetrofitService::class)

                    // zip subscribes to both requests and combines them only when both succeed; if
                    // either fails, the whole Single fails.
                    return@flatMap Single.zip(
                        service.getBloodPressures(
                            LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(
                                links,
                                "http://fenveria.com/rels#bloodpressures"
                            )), queryParams
                        ),
                        service.getHeartRates(
                            LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(
                                links,
                                "http://fenveria.com/rels#heartrates"
                            )), queryParams
                        )
                    ) { bloodPressureCollection, heartRateCollection ->

                        //does sorting matter?
                        val resting =
                            heartRateCollection.data.firstOrNull { t -> t.resting != null }?.resting
                        // Systolic and diastolic must come from the same record. With records
                        // 120/null and 118/76 in that order, this gives 118/76.
                        val bp = bloodPressureCollection.data.firstOrNull { t ->
                            t.systolic != null && t.diastolic != null
                        }
                        // The resting rate is the first non-null value in server order, so heart
                        // rates [null, 62, 58] give 62. It may come from a different record than
                        // the pressure pair, and with no match each field is null.
                        HeartrateDomainModel(resting, bp?.systolic, bp?.diastolic)
                    }
                }
                null
            }
        }
    }

    override fun observeSummaries(): Single<BloodworksDomainModel> {

        // Only this method sets a lower bound. It uses DateUtils2.daysAgoUtcStart(355) together
        // with the same upper cut-off, and it runs no upload first.
        val queryParams = hashMapOf(
            Pair("from", DateUtils2.daysAgoUtcStart(355)),
            Pair("before", DateUtils2.formatIsoUtc(Date())),
            Pair("limit", "250"),
            Pair("deleted", "false")
        )
        // Despite its name, user is the request for the first bloodworks page, made with
        // queryParams at the bloodworks relation.
        val user = fetchUser(services)
            .map { it.links }
            .flatMap {
                services
                    .get(BodyRetrofitService::class)
                    .getBloodworks(LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(it,
                        "http://fenveria.com/rels#bloodworks"
                    )), queryParams)
            }
        // fetchAllPages gets that first page and a function that requests a further page by link
        // alone, without queryParams.
        return fetchAllPages(user) { link -> services.get(BodyRetrofitService::class).getBloodworks(link) }.map {
                bloodworkCollection ->
            val data = bloodworkCollection.data
            // Each of the six markers is chosen separately as its first non-null value, so one
            // model can mix values from several bloodwork records.
            return@map BloodworksDomainModel(
                data.firstOrNull{t -> t.tsc != null}?.tsc,
                data.firstOrNull{t -> t.ldl != null}?.ldl,
                data.firstOrNull{t -> t.hdl != null}?.hdl,
                data.firstOrNull{t -> t.tgl != null}?.tgl,
                data.firstOrNull{t -> t.fbg != null}?.fbg,
                data.firstOrNull{t -> t.a1c != null}?.a1c)

        }



    }

    override fun observeProgress(): Single<BodyPhysicalValuesDomainModel> {

            val queryParams = hashMapOf(
                Pair("before", DateUtils2.formatIsoUtc(Date())),
                Pair("limit", "250"),
                Pair("deleted", "false")
            )
        // This is the same upload-then-fetch pattern as observeSnapshot, with weight and body
        // uploads logged and passed over on failure.
        return uploadWeights().singleOrError().onErrorReturn { logWeightUploadError(it) }.flatMap {
           fetchUser(services).flatMap { userDomainModel ->
               val links = userDomainModel.links
               if (links != null) {

                   val service =
                       services.get(BodyRetrofitService::class)

                   // All three collections must load for the zip to emit; one failed request fails
                   // the result.
                   return@flatMap Single.zip(
                       service.getWeightCollection(
                           LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(
                               links,
                               "http://fenveria.com/rels#weights"
                           )), queryParams
                       ),
                       service.getBodyCollection(
                           LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(
                               links,
                               "http://fenveria.com/rels#bodies"
                           )), queryParams
                       ),
                       service.getBmiCollection(
                           LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(
                               links,
                               "http://fenveria.com/rels#bmis"
                           )), queryParams
                       )
                   ) { weightCollection, bodyCollection, bmiCollection ->

                       //todo does sorting matter?
                       val lastWeight = weightCollection.data.firstOrNull()
                       // Mass and fat mass both come from the first weight record without a
                       // non-null filter, so a null mass there stays null even if later records
                       // have one. BMI, waist and height each take their first non-null value.
                       BodyPhysicalValuesDomainModel(
                           lastWeight?.mass,
                           bmiCollection.data.firstOrNull { t -> t.bmi != null }?.bmi,
                           bodyCollection.data.firstOrNull { t -> t.waist != null }?.waist,
                           lastWeight?.fatMass,
                           bodyCollection.data.firstOrNull{ t-> t.height != null }?.height)
                   }
               }
               // This line is reached only when the user has no links, so the Single fails with
               // IllegalStateException instead of emitting.
               Single.error<BodyPhysicalValuesDomainModel>(IllegalStateException("User has no links"))




           }
        }

    }

    override fun observeHistory(): Single<BloodworksDomainModel> {

        val queryParams = hashMapOf(
            Pair("before", DateUtils2.formatIsoUtc(Date())),
            Pair("limit", "250"),
            Pair("deleted", "false")
        )
        // After the bloodwork upload, this reads a single page of at most 250 records with no
        // lower date bound, unlike observeSummaries.
        return uploadBloodworks().singleOrError().onErrorReturn { logBloodworkUploadError(it) }  .flatMap {
            fetchUser(services)
        }.map {
            it.links
        }.flatMap {
            services
                .get(BodyRetrofitService::class)
                .getBloodworks(LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(it,
                    "http://fenveria.com/rels#bloodworks"
                )), queryParams)
        }.map { bloodworkCollection ->
            val data = bloodworkCollection.data
            // This uses the same first-non-null reduction per marker as observeSummaries, applied
            // to that single page.
            return@map BloodworksDomainModel(data.firstOrNull{value -> value.tsc != null}?.tsc,
                data.firstOrNull{value -> value.ldl != null}?.ldl,
                data.firstOrNull{value -> value.hdl != null}?.hdl,
                data.firstOrNull{value -> value.tgl != null}?.tgl,
                data.firstOrNull{value -> value.fbg != null}?.fbg,
                data.firstOrNull{value -> value.a1c != null}?.a1c)

        }
    }
}
