package api

import app.cache.Fetchable
import com.ralnoto.tracker.legacy.model.beans.CatalogAssetResult
import com.ralnoto.tracker.shared.network.models.CollectionModel
import com.ralnoto.tracker.shared.network.models.LinkModel
import io.reactivex.Observable

/**
 * The cache keys of the newer (Kotlin) endpoints: their callers hand QueryCache the request
 * themselves, so each key names the cached request, keys its entries, rebuilds a cached answer
 * and expires it after the default five minutes.
 */
enum class ApiEndpoint(private val key: String) : Fetchable {
    GET_CATALOG_GOALS("get_catalog_goals"),
    GET_JOINED_AND_COMPETED_GOALS("get_joined_and_competed_goals"),
    GET_COMPETED_GOALS("get_competed_goals"),
    GET_CATALOG_MESSAGE("get_catalog_message"),
    GET_ARTICLES("get_articles"),
    GET_ASSETS("get_assets");

    private val lock = Any()

    override fun getLock(): Any = lock

    @Suppress("UNCHECKED_CAST")
    override fun <T> createObservable(from: String?): Observable<T> = Observable.empty<Any>() as Observable<T>

    /**
     * The collections are stored item by item (ListCache.put), so a cached answer is the one
     * collection rebuilt from them with its next link; an asset is stored whole and comes back as
     * it was.
     */
    override fun buildResult(data: List<*>?, next: String?, assets: CatalogAssetResult?): Any? =
        if (this == GET_ASSETS) null
        else CollectionModel(data.orEmpty(), listOfNotNull(next?.let { LinkModel(it, "next") }))

    override fun getCacheTtl(): Long = 300000L

    override fun keyFor(key: String): String = this.key + key

    override fun applyQueryParams(key: String?, params: MutableMap<String, String>?): MutableMap<String, String>? = params

    override fun getDependencies(): MutableCollection<Fetchable> = mutableListOf()

    override fun isPaged(): Boolean = false

    override fun getKey(): String = key
}
