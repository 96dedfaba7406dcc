/*
 * Uploads health-data items from an external source to a remote API. It skips items already
 * uploaded in the sync window and records synced ids and timestamps in a preference store.
 * importData drives the upload: it pages through the cloud resources for the window and re-posts
 * items that are already present via fetchMissingDetails. It then filters the rest through the
 * subclass's mergeExternal and posts one upload resource per remaining item. fetchPaginated goes
 * the other way, fetching cloud resources modified since the stored date and merging them through
 * mergeFenveria. lastModel, lastSyncTime and lastOriginId are fields written during a running
 * stream, so two imports on one instance would overwrite each other's values.
 */
package app.sync

import app.client.AppSchedulers
import app.client.findLinkHref
import app.dashboard.base.BaseSourceAdapter
import app.extradata.CustomCallApi
import app.extradata.NetworkPaginator
import app.prefs.PrefsStore
import app.rx.DateMapper
import app.storage.ConfigurationStore
import app.storage.SessionStore
import com.fenveria.connections.samsunghealth.model.samsung.BaseSamsungResource
import com.fenveria.model.CustomCall
import com.fenveria.network.model.BaseNetwork
import com.fenveria.network.model.BaseSourceNetwork
import com.fenveria.network.model.BaseUploadResource
import com.google.gson.JsonElement
import events.FenveriaEvent
import events.EventBus
import events.EventLevel
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import java.util.Date
import java.util.concurrent.TimeUnit

abstract class DataSyncer<ExternalDataModel : BaseSamsungResource,
        ExternalDataType,
        W : BaseSourceNetwork,
        K : BaseUploadResource> {

    /**
     * Joined with the resource type to form the key under which lastSyncTime is saved when an
     * import ends.
     */
    private val firstSyncKey = "first_sync"
    /**
     * Stays 0 unless importData found no stored sync date; a nonzero value marks a first sync, so
     * the default start time gets persisted.
     */
    protected var lastSyncTime = 0L
    /**
     * The item most recently handed to createUploadResource; the error handler uses its startTime
     * as the recorded timestamp.
     */
    protected var lastModel: ExternalDataModel? = null
    /**
     * originId of the upload resource built from the last merged item; postResource compares
     * against it to pick the synchronous header.
     */
    private var lastOriginId: String? = ""

    abstract fun getDataSource(): BaseSourceAdapter<ExternalDataModel, ExternalDataType, W>
    abstract fun getNetworkClass(): Class<W>
    abstract fun getResourceType(): String
    abstract fun getStorage(): PrefsStore
    abstract fun getUuidPrefix(): String
    /**
     * Combined with the resource type to name the stored set of uploaded ids.
     */
    val idPrefix = "sync_ids_"

    /**
     * With no profile the join time counts as 0, so the result is now minus 7 days; a user who
     * joined 2 days ago gets the join time instead.
     */
    protected fun getDefaultStartTime(): Long {
        val profile = SessionStore.userInfo
        val joinTime: Long =
                // Use the later of 7 days ago or the join time
                Math.max(profile?.joinTime ?: 0L, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(7))
        return joinTime
    }

    /**
     * Any error is reported on EventBus and then swallowed, so the returned Completable always
     * completes.
     */
    fun importData(dataObservable: Observable<List<ExternalDataModel>>, importLink: String): Completable {

        // Grab the last sync date
        var syncDate: Long = getStorage().getLongValue(getResourceType())
        // A stored 0 means no earlier sync for this resource type.
        if (syncDate == 0L) {
            syncDate = getDefaultStartTime()
            lastSyncTime = syncDate
        }

        // Captured once so the "before" bound stays fixed for the whole import.
        val currentTime = System.currentTimeMillis()

        return dataObservable
                .flatMap { importedData ->
                    if (importedData.isEmpty()) {
                        // Return nothing if there's no data to import
                        zipResults(
                                Observable.just(emptyList()),
                                Observable.just(emptyList<W>())
                        )
                    } else {
                        // The window runs from the earlier of the items' start and the sync date
                        // up to currentTime; with sync date 1000 and items starting at 800 and
                        // 1200, "from" is 800.
                        var params = mapOf(
                                "before" to DateMapper.format(Date(currentTime)),
                                "from" to DateMapper.format(Date(earliestStartTime(importedData, syncDate))))

                        // Fetch the resources already uploaded in that time range
                        var paginator = NetworkPaginator(importLink, true, getNetworkClass(), AppSchedulers())
                        zipResults(
                                Observable.just(importedData),
                                paginator.getAll(params)
                        )
                    }
                }
                .flatMap { dataResult -> fetchMissingDetails(dataResult, importLink) }
                // Merge it with data sent to cloud
                .map { zipped -> mergeExternal(zipped.first, zipped.second) }
                .flatMap { source ->
                    if (source.isNotEmpty()) {
                        // When the merged list is non-empty, the upload resource built from
                        // source.last() is fetched with blockingFirst, which blocks the current
                        // thread, and its originId is kept; postResource later adds the
                        // synchronous header only to the resource whose originId equals it.
                        lastOriginId = createUploadResource(source.last())
                                .blockingFirst()
                                .originId

                    }
                    // Splits the merged list so each item is converted and posted on its own.
                    Observable.fromIterable(source)
                }
                .flatMap { source ->
                    lastModel = source
                    // Set before the resource is built, so on failure it names the item being
                    // processed.
                    createUploadResource(source)
                }
                .flatMap { parentResource: K ->
                    postResource(importLink, parentResource)
                            .doOnComplete {
                                // The id is stored without the uuid prefix, and only once the post
                                // observable has completed.
                                parentResource.originId?.let { originId ->
                                    getStorage().addId(idPrefix + getResourceType(), originId.removePrefix(getUuidPrefix()))
                                }
                            }
                }
                .doOnError {
                    // lastModel is typed as the external model, so this check guards the cast; on
                    // error the item's start time is recorded under the resource type rather than
                    // the current time.
                    if (lastModel !is List<*> && lastModel is BaseSamsungResource) {
                        getStorage().setTimestamp((lastModel as BaseSamsungResource).startTime, getResourceType())
                        if (lastSyncTime != 0L) {
                            // Persisted only when this run used the default start time.
                            getStorage().setLongValue(lastSyncTime, firstSyncKey + getResourceType())
                        }
                    }
                }
                .doOnComplete {
                    // On success the current time becomes the recorded timestamp.
                    getStorage().setTimestamp(System.currentTimeMillis(), getResourceType())
                    if (lastSyncTime != 0L) {
                        getStorage().setLongValue(lastSyncTime, firstSyncKey + getResourceType())
                    }
                }
                .ignoreElements()
                .onErrorResumeNext { t ->
                    EventBus.post(FenveriaEvent(EventLevel.ERROR, "Import ${getDataSource().describe()} failed. Reason: \n${t}"))
                    // Turns the failure into completion after the error event has been posted.
                    Completable.complete()
                }
    }

    /**
     *  Returns the earliest start time of the given data, or the sync date if that is earlier
     */
    private fun earliestStartTime(localData: List<ExternalDataModel>?, syncDate: Long): Long {
        // Null or empty input falls back to syncDate.
        if (localData == null || localData.isEmpty()) return syncDate
        // Sorts the whole list by ascending start time just to read the smallest value.
        val localEarliest = localData.sortedWith(StartTimeComparator())[0].startTime
        return Math.min(localEarliest, syncDate)
    }

    /**
     * Returns the input pair with the items already in the cloud removed from the first list; the
     * cloud list passes through unchanged.
     */
    open fun fetchMissingDetails(dataResult: Pair<List<ExternalDataModel>, List<W>>,
                                 importLink: String): Observable<Pair<List<ExternalDataModel>, List<W>>> {

        val externalItems = dataResult.first
        val dataFromCloud = dataResult.second

        // Cloud originIds carry the uuid prefix, so local uuids are prefixed before comparison.
        val fetchedCloudIds = dataFromCloud.map { item -> item.originId }

        val alreadyInCloud: MutableList<ExternalDataModel> = mutableListOf()

        // alreadyInCloud collects the items whose prefixed uuid is already among the
        // fetched cloud originIds; only those are re-fetched and re-posted, and ResultMerger then
        // drops them so they are not uploaded a second time.
        for ((index, id) in externalItems.map { getUuidPrefix() + it.uuid }.withIndex()) {
            if (id !in fetchedCloudIds) continue
            alreadyInCloud.add(externalItems[index])
        }

        // Each matched item is looked up again by its originId, and only the first result is kept.
        return Observable.fromIterable(alreadyInCloud)
                .flatMap { ext ->
                    val networkObservable = NetworkPaginator<W>(importLink, true, getNetworkClass(), AppSchedulers())
                            .getAll(mapOf("originId" to getUuidPrefix() + ext.uuid))
                            .map(FirstNetworkMapper<W>())
                    // Pairs the fetched network resource with its external item so both reach
                    // buildResource.
                    Observable.zip(
                            networkObservable,
                            Observable.just(ext),
                            BiFunction<W, ExternalDataModel, Pair<W, ExternalDataModel>> { network, external -> network to external })
                }
                .flatMap { tuple ->
                    val alreadyExists = tuple.first.links.findLinkHref("self")
                    // The rebuilt resource is POSTed to the existing resource's self link instead
                    // of the import link.
                    val resource = buildResource(tuple.second, tuple.first)
                    CustomCallApi.sendCustomCall(CustomCall.Builder(url = alreadyExists, body = resource, verb = CustomCall.Verb.POST, authHeader = true).build())
                }.toList()
                .toObservable()
                .map(ResultMerger(externalItems, alreadyInCloud, dataResult))

    }

    /**
     * Emits one pair per pairing of emissions from the two sources.
     */
    fun <N : BaseNetwork> zipResults(externalData: Observable<List<ExternalDataModel>>, fenveriaData: Observable<List<N>>): Observable<Pair<List<ExternalDataModel>, List<N>>> {
        return Observable.zip(externalData, fenveriaData, PairZipper<ExternalDataModel, N>())
    }

    /**
     * Ignores the post responses; removeAll drops every element equal to a matched one, so
     * correctness depends on the models' equals.
     */
    private class ResultMerger<E : BaseSamsungResource, N : BaseNetwork>(private val externalItems: List<E>, private val matched: List<E>, private val dataResult: Pair<List<E>, List<N>>) : Function<List<JsonElement>, Pair<List<E>, List<N>>> {
        override fun apply(t: List<JsonElement>): Pair<List<E>, List<N>> {
            val updated = externalItems.toMutableList()
            updated.removeAll(matched)

            return updated.toList() to dataResult.second
        }
    }

    /**
     * Adapts Kotlin's pair construction to RxJava's zip function.
     */
    private class PairZipper<E, N> : BiFunction<List<E>, List<N>, Pair<List<E>, List<N>>> {
        override fun apply(externalResult: List<E>, fenveriaResult: List<N>): Pair<List<E>, List<N>> {
            return externalResult to fenveriaResult
        }
    }

    /**
     * Keeps resources with no source or one equal to the configured app name.
     */
    private class SourceAppFilter<N : BaseSourceNetwork> : Predicate<N> {
        override fun test(t: N) = t.source == null || t.source == ConfigurationStore.configuration.appName
    }

    /**
     * Unlike importData, reads its start date from getSyncKey and does not set lastSyncTime.
     */
    protected fun fetchPaginated(dataObservable: Observable<List<ExternalDataModel>>, importLink: String): Single<List<W>> {

        // Grab the last sync date
        var syncDate: Long = getStorage().getLongValue(getSyncKey())
        if (syncDate == 0L) {
            syncDate = getDefaultStartTime()
        }

        val currentTime = System.currentTimeMillis()
        // Filters cloud resources by modification time, not start time, between the stored date
        // and now.
        return NetworkPaginator<W>(importLink, true, getNetworkClass(), AppSchedulers()).getAll(
                mapOf("modifiedBefore" to DateMapper.format(Date(currentTime)),
                        "modifiedFrom" to DateMapper.format(Date(syncDate))))
                .flatMap { result ->
                    zipResults(
                            dataObservable,
                            Observable.just(result)
                    )
                }
                .map { zipped -> mergeFenveria(zipped.first, zipped.second) }
                .flatMapIterable(ListIdentityMapper<W>())
                .filter(SourceAppFilter<W>())
                .toList()

    }

    abstract fun getSyncKey(): String

    /**
     * Only the resource whose originId matches lastOriginId gets the synchronous header.
     */
    private fun postResource(importLink: String, resource: K): Observable<JsonElement> {
        return CustomCallApi.sendCustomCall(CustomCall.Builder()
                .url(importLink)
                .authHeader(true)
                .verb(CustomCall.Verb.POST)
                .headers(if (resource.originId == lastOriginId) mapOf("X-fenveria-Synchronous" to "true") else emptyMap())
                .body(resource)
                .build())
                .onErrorResumeNext(Function<Throwable, ObservableSource<out JsonElement>> { throwable ->
                    EventBus.post(FenveriaEvent(EventLevel.ERROR, "Failed to post data. Reason is: \n " + throwable))
                    // Errors are reported and replaced by an empty observable, so one failed post
                    // does not end the import.
                    Observable.empty()
                })
    }

    /**
     * Reads index 0, so an empty result throws IndexOutOfBoundsException inside the stream.
     */
    private class FirstNetworkMapper<N : BaseSourceNetwork> : Function<List<N>, N> {
        override fun apply(networks: List<N>): N {
            return networks[0]
        }

    }


    /**
     * Called twice for the last merged item: once with blockingFirst to read its originId, and
     * again for the real post.
     */
    abstract fun createUploadResource(dataPoint: ExternalDataModel): Observable<K>

    /**
     * Builds the resource re-posted to an existing cloud entry in fetchMissingDetails.
     */
    abstract fun buildResource(dataPoint: ExternalDataModel, parentResource: W): K

    /**
     * Receives the remaining items and the cloud resources and returns the items still to upload.
     */
    abstract fun mergeExternal(dataPoints: List<ExternalDataModel>, resources: List<W>): List<ExternalDataModel>

    /**
     * Receives the local items and the modified cloud resources and returns the resources to keep.
     */
    abstract fun mergeFenveria(dataPoints: List<ExternalDataModel>, resources: List<W>): List<W>

    /**
     * Returns the list unchanged so flatMapIterable can emit its elements one by one.
     */
    private class ListIdentityMapper<T> : Function<List<T>, List<T>> {

        override fun apply(t: List<T>): List<T> {
            return t
        }

    }

    /**
     * Casts both arguments to BaseSamsungResource and orders them by ascending startTime.
     */
    private class StartTimeComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues((o1 as BaseSamsungResource).startTime, (o2 as BaseSamsungResource).startTime)
        }
    }
}
