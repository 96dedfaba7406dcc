/*
 * Contract for fetching a catalog collection of message models for one coach category, delivered
 * as a single RxJava result or error.
 */
package app.catalog3

import app.category.CoachCategory
import com.ralnoto.tracker.shared.network.models.CatalogMessageModel
import com.ralnoto.tracker.shared.network.models.CollectionModel
import io.reactivex.Single

interface CatalogDataSource {
    fun fetchCatalog(coachCategory: CoachCategory): Single<CollectionModel<CatalogMessageModel>>
}
