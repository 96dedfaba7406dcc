/*
 * Declares three string-keyed catalog lookups as RxJava Singles, each emitting once: two yield
 * OptionalValue of CatalogUriModel, one yields OptionalValue of CatalogStringModel.
 */
package api2

import com.ralnoto.tracker.legacy.utils.OptionalValue
import com.ralnoto.tracker.shared.network.models.CatalogStringModel
import com.ralnoto.tracker.shared.network.models.CatalogUriModel
import io.reactivex.Single

interface CatalogService {

    fun fetchCatalogUri(key: String): Single<OptionalValue<CatalogUriModel>>
    fun fetchCatalogString(key: String): Single<OptionalValue<CatalogStringModel>>
    fun fetchCatalogUriByKey(key: String): Single<OptionalValue<CatalogUriModel>>
}
