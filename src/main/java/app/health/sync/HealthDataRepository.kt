/*
 * Reads and writes Samsung Health data through the SDK resolver, wrapping each blocking request in
 * RxJava streams. Reads build one request from the mapper's data type, the filter and the time
 * window, block on the result, and turn each returned item into models through the mapper. Writes
 * turn network models into health data and insert either one request for the mapper's type or one
 * request per group the mapper returns. Every blocking step first gives the calling thread a
 * Looper if it has none, and each insert result becomes a Completable through the status check.
 */
package app.health.sync

import android.os.Looper
import com.fenveria.connections.samsunghealth.model.samsung.BaseShealthModel
import com.fenveria.network.model.BaseSourceNetwork
import com.samsung.android.sdk.healthdata.HealthDataResolver
import com.samsung.android.sdk.healthdata.HealthDeviceManager
import com.samsung.android.sdk.healthdata.HealthResultHolder
import com.samsung.android.sdk.healthdata.HealthDataStore
import app.health.mapping.HealthDataMapper
import io.reactivex.Completable
import io.reactivex.Observable
import health.error.ErrorMapper

object HealthDataRepository {

    /**
     * On failure the error is built by ErrorMapper from this same result, so the SDK status
     * travels with it.
     */
    private fun HealthResultHolder.BaseResult.toCompletable(): Completable {
        // status 1 means the operation succeeded
        return if (status == 1) {
            Completable.complete()
        } else {
            Completable.error(ErrorMapper.fromBaseResult(this))
        }
    }

    fun <T : BaseShealthModel, K : BaseSourceNetwork> getDataAsObservable(dataStore: HealthDataStore, startTime: Long,
                                                                          endTime: Long, filter: HealthDataResolver.Filter, translator: HealthDataMapper<T,K>): Observable<T> {
        // Flattens the list into single emissions; an empty read emits no items and then
        // completes.
        return getDataAsList(dataStore, startTime, endTime, filter, translator).flatMap { Observable.fromIterable(it) }
    }

    fun <T : BaseShealthModel, K : BaseSourceNetwork> getDataAsList(dataStore: HealthDataStore, startTime: Long,
                                                                    endTime: Long, filter: HealthDataResolver.Filter, translator: HealthDataMapper<T,K>): Observable<List<T>> {
        // fromCallable builds the request only on subscription, so an exception from the builder
        // or the mapper arrives as a stream error.
        return Observable.fromCallable {
            HealthDataResolver.ReadRequest.Builder()
                    .setDataType(translator.describe())
                    .setFilter(filter)
                    .setTimeAfter(startTime)
                    .setTimeBefore(endTime)
                    .build()
        }
                .map {
                    // Looper.prepare throws if the thread already has a Looper, so it runs only on
                    // threads without one.
                    if (Looper.myLooper() == null) {
                        Looper.prepare()
                    }
                    // await blocks the subscribing thread until the read result arrives.
                    HealthDataResolver(dataStore, null).read(it).await()
                }
                .map {
                    try {
                        // parse returns a collection for each item, and flatten joins them; items
                        // giving 2 and 0 models produce a list of 2. The finally block closes the
                        // result even when parse throws.
                        it.map { translator.parse(it) }.flatten()
                    } finally {
                        it.close()
                    }
                }

    }

    fun <T : BaseSourceNetwork, K: BaseShealthModel> writeData(
            dataStore: HealthDataStore, data: List<T>,
            translator: HealthDataMapper<K, T>): Completable {
        return Observable.fromCallable {
            val request = HealthDataResolver.InsertRequest.Builder()
                    .setDataType(translator.describe())
                    .build()

            // Each element is converted with the local device's uuid, looked up inside the loop.
            // All converted items go into a single request of the mapper's type.
            request.addHealthData(data.mapTo(mutableListOf()) {
                val deviceUuid = HealthDeviceManager(dataStore).localDevice.uuid
                translator.toHealthData(it, deviceUuid)
            })
            return@fromCallable request
        }
                .map {
                    if (Looper.myLooper() == null) {
                        Looper.prepare()
                    }
                    // There is a single request, so the stream holds one insert result.
                    return@map HealthDataResolver(dataStore, null).insert(it).await()
                }
                .concatMapCompletableDelayError { it.toCompletable() }
    }

    /**
     * groupByUuid returns a map from data type name to health data, and each entry becomes its own
     * insert request. With the delay-error concat, a failed status does not stop later inserts,
     * and the error is reported once every request has been tried.
     */
    fun <T : BaseSourceNetwork, K: BaseShealthModel> writeDataSequentially(
            dataStore: HealthDataStore, data: List<T>,
            translator: HealthDataMapper<K, T>): Completable {
        return Observable.fromCallable {
            val deviceUuid = HealthDeviceManager(dataStore).localDevice.uuid
            val dataMap = translator.groupByUuid(data, deviceUuid)

            val requests = mutableListOf<HealthDataResolver.InsertRequest>()
            dataMap.forEach { (key, data) ->
                val request = HealthDataResolver.InsertRequest.Builder()
                        .setDataType(key)
                        .build()
                request.addHealthData(data)
                requests.add(request)
            }
            // An empty map gives no requests, so the Completable completes without inserting
            // anything.
            requests
        }
                .flatMapIterable { it }
                .map {
                    if (Looper.myLooper() == null) {
                        Looper.prepare()
                    }
                    HealthDataResolver(dataStore, null).insert(it).await()
                }
                .concatMapCompletableDelayError { it.toCompletable() }
    }

}
