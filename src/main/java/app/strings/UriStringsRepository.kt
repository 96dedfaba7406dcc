/*
 * Backs the keyed lookups with a catalog service, reducing each fetched model to its single text
 * or uri field.
 */
package app.strings

import api2.CatalogService
import com.ralnoto.tracker.legacy.utils.OptionalValue
import com.ralnoto.tracker.shared.network.models.CatalogStringModel
import com.ralnoto.tracker.shared.network.models.CatalogUriModel
import io.reactivex.Single

class UriStringsRepository(private val uriDataSource: CatalogService) : StringsRepository {
    override fun getStringByKey(stringKey: String): Single<OptionalValue<String>> {
        // Mapping stays inside the returned Single, so service errors pass through unchanged.
        return uriDataSource.fetchCatalogString(stringKey)
            .map(TextMapper)
    }

    override fun getUriByName(uriName: String): Single<OptionalValue<String>> {
        return uriDataSource.fetchCatalogUriByKey(uriName).map(UriMapper)
    }

    private object UriMapper : (OptionalValue<CatalogUriModel>) -> OptionalValue<String> {
        override fun invoke(optionalValue: OptionalValue<CatalogUriModel>): OptionalValue<String> {
            // A missing model and a model with a null uri both become OptionalValue(null), so
            // callers cannot tell the two apart.
            return OptionalValue(optionalValue.value?.uri)
        }
    }

    private object TextMapper : (OptionalValue<CatalogStringModel>) -> OptionalValue<String> {
        override fun invoke(optionalValue: OptionalValue<CatalogStringModel>): OptionalValue<String> {
            return OptionalValue<String>(optionalValue.value?.text);
        }
    }
    
    
    
}
