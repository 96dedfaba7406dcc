/*
 * Fetches objects or collections by URL and fills in their requested extras; each extra is a
 * further request to the link whose rel matches its key. getCollection and getObjectWithExtras
 * parse the response into the network class registered for the type and map it to a model. They
 * then pass it to attachCollectionItemExtras or attachIdentifiableExtras, which build requests
 * through generateExtraObservables. That method calls back into getCollection or
 * getObjectWithExtras with each extra's associatedData, so nested extras are fetched recursively.
 * Results are zipped and stored on the objects themselves, along with a paginator for each extra's
 * next page.
 */
package app.extradata

import app.client.AppSchedulers
import app.client.findLinkHrefOrEmpty
import app.client.parseCollectionNetwork
import app.client.parseNetwork
import app.mapper.LinkMapper
import app.mapper.ModelMapper
import app.mapper.networkClasses
import com.fenveria.model.Collection
import com.fenveria.model.ExtraData
import com.fenveria.model.Identifiable
import com.fenveria.model.Link
import com.fenveria.model.ObjectWithLinks
import com.fenveria.network.model.BaseNetwork
import com.fenveria.network.model.CustomCallNetwork
import io.reactivex.Observable

internal object ExtraDataManager {

    // One request per extra; an extra without a matching link contributes an empty source.
    private fun generateExtraObservables(extraData: List<ExtraData>, links: List<Link>): List<Observable<ObjectWithLinks>> {
        val extraRequests = mutableListOf<Observable<ObjectWithLinks>>()
        for (i in extraData.indices) {
            // Only the first link whose rel equals the extra's key is used; e.g. two links with
            // rel "author" yield one request, to the first href.
            val url = links.find { it.rel == extraData[i].key }?.href
            if (url != null) {
                if (extraData[i].isCollection) {
                    extraRequests.add(getCollection(url, extraData[i].associatedData, extraData[i].type))
                } else {
                    extraRequests.add(getObjectWithExtras(url, extraData[i].associatedData, extraData[i].type))
                }
            } else {
                extraRequests.add(Observable.empty())
            }
        }
        return extraRequests
    }

    /**
     * Builds one request per item, in item order, and each request attaches the full extraData
     * list to its item.
     */
    private fun generateIdentifiableExtras(extraData: List<ExtraData>, identifiables: List<Identifiable>): List<Observable<Identifiable>> {
        val extraRequests = mutableListOf<Observable<Identifiable>>()
        for (i in identifiables.indices) {
            extraRequests.add(attachIdentifiableExtras(extraData, identifiables[i]))
        }
        return extraRequests
    }

    /**
     * Fetches one page with the given query params, parses it as a collection of type's network
     * class and attaches extraRequest to every item; params apply to this request only, not to the
     * nested extra requests.
     */
    fun getCollection(url: String, extraRequest: List<ExtraData>, type: Class<out Identifiable>, params: Map<String, String> = emptyMap()): Observable<ObjectWithLinks> {
        return CustomCallApi.sendCustomCallNetwork(CustomCallNetwork(url = url, queryParams = params, authHeader = true)).flatMap { json ->
            Observable.fromCallable {
                val jsonString = json.toString()
                val networkClass = networkClasses[type]
                parseCollectionNetwork(jsonString, networkClass)
            }
        }.flatMap { collectionNetwork ->
            attachCollectionItemExtras(extraRequest, ModelMapper.mapCollection<BaseNetwork, Identifiable>(collectionNetwork, type))
        }
    }

    /**
     * The emitted value is the mapped object with its extras already attached, narrowed to
     * Identifiable.
     */
    internal fun getIdentifiable(url: String, extraRequest: List<ExtraData>, type: Class<out Identifiable>): Observable<Identifiable> {
        return getObjectWithExtras(url, extraRequest, type)
                .map(IdentifiableCaster)
    }

    private fun getObjectWithExtras(url: String, extraData: List<ExtraData>, type: Class<out Identifiable>): Observable<ObjectWithLinks> {
        return CustomCallApi.sendCustomCallNetwork(CustomCallNetwork(url = url, authHeader = true))
                .flatMap { json ->
                    Observable.fromCallable {
                        val jsonString = json.toString()
                        // The !! throws inside fromCallable when type has no registered network
                        // class, so the stream errors instead of emitting.
                        parseNetwork(jsonString, networkClasses[type]!!)
                    }
                }
                .flatMap { networkIdentifiable ->
                    attachIdentifiableExtras(extraData, ModelMapper.mapIdentifiable(networkIdentifiable, type))
                }
    }

    private fun attachIdentifiableExtras(extraData: List<ExtraData>, identifiable: Identifiable): Observable<Identifiable> {
        // Extras the object has no link for are skipped, so their empty sources never reach zip.
        val extraData = extraData.filter { extra -> identifiable.links.any { it.rel == extra.key } }
        if (extraData.isEmpty()) {
            return Observable.fromCallable { identifiable }
        } else {
            // zip emits only after every extra request has emitted; if any of them fails, the
            // error propagates and the object is not emitted.
            return Observable.zip(generateExtraObservables(extraData, identifiable.links),
                        {
                            // Results arrive in the same order as extraData; each gets a paginator for its next page.
                            val extraResults = mutableListOf<ObjectWithLinks>()
                            val identifiablePaginators: MutableList<ExtraDataPaginator<out Identifiable>> = mutableListOf()
                            for (i in extraData.indices) {
                                val extra = it[i] as ObjectWithLinks
                                extraResults.add(extra)
                                val links = extra.links.map { LinkMapper.toLinkNetwork(it) }
                                // The paginator starts at the extra's own next link, or an empty
                                // URL when there is none, and replaces pages rather than merging
                                // them.
                                identifiablePaginators.add(ExtraDataPaginator<Identifiable>(links.findLinkHrefOrEmpty("next"), false, extraData[i].type, extraData[i].associatedData, AppSchedulers()))
                            }
                            // The results are stored on the identifiable itself, which is why
                            // collection callers can ignore the zipped values.
                            identifiable.addExtraData(extraResults, extraData, identifiablePaginators)
                            identifiable
                        })
        }
    }

    private fun attachCollectionItemExtras(extraData: List<ExtraData>, collection: Collection<in Identifiable>): Observable<Collection<in Identifiable>> {
        // The empty-data check matters: zipping an empty list of sources completes without
        // emitting, which would drop the collection.
        if (extraData.isEmpty() || collection.data.isEmpty()) {
            return Observable.fromCallable { collection }
        } else {
            // Each item gets its extras attached in place; the combiner discards the per-item
            // results and emits the same collection once every item has finished.
            return Observable.zip(generateIdentifiableExtras(extraData, collection.data as List<Identifiable>),
                    {
                        collection
                    })
        }
    }

}
