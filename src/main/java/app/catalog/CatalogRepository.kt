/*
 * Declares the two catalog reads, services and connections, each delivered once as a single
 * asynchronous collection result.
 */
package app.catalog

import com.ralnoto.tracker.shared.network.models.CollectionModel
import com.ralnoto.tracker.shared.network.models.ConnectionModel
import com.ralnoto.tracker.shared.network.models.ServiceModel
import io.reactivex.Single

interface CatalogRepository {
    fun getServices(): Single<CollectionModel<ServiceModel>>
    fun getConnections(): Single<CollectionModel<ConnectionModel>>
}
