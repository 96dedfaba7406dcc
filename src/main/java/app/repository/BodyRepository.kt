/*
 * Loads the signed-in user's body records and posts health samples as RxJava streams. Each body
 * read first resolves the user's root resource, then requests bodies with that root's links, maps
 * the network collection into model objects, and reduces it to one body. Posting samples keeps
 * only success or failure of the call. Each public stream passes its errors through
 * onErrorMapError.
 */
package app.repository

import app.client.AppSchedulers
import app.client.SchedulerProvider
import app.mapper.ModelMapper
import app.provider.BodyApi
import app.provider.RootApi
import app.provider.SampleApi
import app.rx.onErrorMapError
import com.fenveria.core.error.FenveriaSdkException
import com.fenveria.core.error.ResourceErrorType
import com.fenveria.model.Body
import com.fenveria.model.Collection
import com.fenveria.network.model.BodyNetwork
import com.fenveria.network.model.CollectionNetwork
import com.fenveria.network.model.RootNetwork
import com.fenveria.network.model.SampleNetwork
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.functions.Function
import kotlin.collections.toList

internal class BodyRepository(
        private val healthDataProvider: BodyApi,
        private val sampleProvider: SampleApi,
        private val rootProvider: RootApi,
        private val schedulerProvider: SchedulerProvider = AppSchedulers()
) {

    companion object {
        /**
         * One shared exception instance is emitted for every empty body result, not a new one per
         * call.
         */
        private val noBodyError = FenveriaSdkException(ResourceErrorType.NOT_FOUND, IllegalArgumentException("No body found"))
        private val noHealthScoreError = FenveriaSdkException(ResourceErrorType.NOT_FOUND, IllegalArgumentException("No Health Score found"))
        private val noWeightError = FenveriaSdkException(ResourceErrorType.NOT_FOUND, IllegalArgumentException("No weight found"))
    }

    /**
     * Null filters are passed to the body request unchanged, and the root lookup must emit before
     * any body request is made.
     */
    private fun getBodies(latest: String? = null, from: String? = null, to: String? = null): Observable<Collection<Body>> {
        return getUserRoot().flatMap { healthDataProvider.getBodies(latest, from, to, it.links) }
                .flatMap(CollectionToSingle)
                .map(BodyCollectionExtractor)
    }

    private fun getUserRoot(): Observable<RootNetwork> {
        // The user relation string and the boolean flag go to the root provider as they stand.
        return rootProvider.getLinkedRoot("http://fenveria.com/rels#user", true)
    }

    /**
     * No end bound is given. onErrorMapError sits after FirstBodyMapper, so it also maps the
     * noBodyError raised for an empty result.
     */
    fun getLatestBody(from: String) = getBodies(latest = "object", from = from)
            .flatMap(FirstBodyMapper)
            .onErrorMapError()

    fun postSamples(samples: List<SampleNetwork>): Completable {
        // toList hands the provider a new list rather than the caller's instance.
        return sampleProvider.postSamples(samples.toList())
            .flatMapCompletable(SampleListToCompletable)
            .onErrorMapError()

    }

    /**
     * A simple object to extract the body collection from the CollectionNetwork.
     */
    private object BodyCollectionExtractor : Function<CollectionNetwork<BodyNetwork>, Collection<Body>> {
        override fun apply(collectionNetwork: CollectionNetwork<BodyNetwork>): Collection<Body> {
            // The mapper's result is cast without a check; a wrong runtime type raises
            // ClassCastException inside map and reaches subscribers as an error.
            return ModelMapper.mapCollection(collectionNetwork, Body::class.java) as Collection<Body>
        }
    }

    /**
     * A simple object to extract the first body from the body collection.
     */
    private object FirstBodyMapper : Function<Collection<Body>, Observable<Body>> {
        override fun apply(collection: Collection<Body>): Observable<Body> {
            val collectionData = collection.data
            // Null and empty data both give noBodyError; for data holding three bodies, only the
            // element at index 0 is emitted.
            if (collectionData == null || collectionData.isEmpty()) {
                return Observable.error(noBodyError)
            } else {
                return Observable.fromCallable { collectionData[0] }
            }
        }
    }

    /**
     * Re-emits the received collection through a callable observable.
     */
    private object CollectionToSingle : Function<CollectionNetwork<BodyNetwork>, Observable<CollectionNetwork<BodyNetwork>>> {
        override fun apply(collectionNetwork: CollectionNetwork<BodyNetwork>): Observable<CollectionNetwork<BodyNetwork>> {
            // The collection is emitted once and the stream then completes.
            return Observable.fromCallable { collectionNetwork }
        }
    }

    /**
     * Ignores the posted sample response and completes.
     */
    private object SampleListToCompletable : Function<List<String>, Completable> {
        override fun apply(list: List<String>): Completable {
            // The returned strings are dropped, so completion only tells the caller that the post
            // succeeded.
            return Completable.complete()
        }
    }
}
