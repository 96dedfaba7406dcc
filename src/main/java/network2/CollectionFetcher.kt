package network2

import com.ralnoto.tracker.shared.network.models.CollectionModel
import io.reactivex.Single

object CollectionFetcher {

    /**
     * Concatenates a map of keys and values into a query string.
     */
    fun buildQueryString(params: Map<String, String>): String {
        // Parameters with empty values are dropped, so they never appear as "key=".
        val entries = params.entries.mapNotNull {
            if (it.value.length > 0) "${it.key}=${it.value}" else null
        }
        return if (entries.isEmpty()) {
            ""
        } else {
            // Example: {a=1, b=""} gives "?a=1"; no usable entries gives "".
            entries.joinToString("&", "?")
        }
    }

    /**
     * When [CollectionModel]s from the API exceed a certain limit, the items can be retrieved using a given list of ids.
     * Use [queryParams] to add additional filters.
     *
     * Be aware, the result is not ordered.
     */
    fun <T> collectByIds(
        requestsExecutor: (Map<String, String>) -> Single<CollectionModel<T>>,
        idList: List<String>,
        queryParams: Map<String, String> = mapOf(),
        idParamKey: String = "ids"
    ): Single<List<T>> {
        // Page size is capped at 50; a larger requested limit becomes 50, a non-numeric one
        // throws.
        val limit = (queryParams["limit"] ?: "50").toInt().coerceAtMost(50)
        // Example: 120 ids with limit 50 make three requests of 50, 50 and 20 ids.
        return idList.chunked(limit)
            .map {
                requestsExecutor.invoke(
                    HashMap(queryParams).apply {
                        this["limit"] = limit.toString()
                        this[idParamKey] = it.joinToString(",")
                    }
                )
            }
            .let { Single.merge(it) }
            .toList()
            .flatMap {
                val list: MutableList<T> = mutableListOf()
                it.forEach {
                    // A response without data adds nothing instead of failing the whole result.
                    list.addAll(it?.data ?: emptyList())
                }
                return@flatMap Single.just(list)
            }
    }
}
