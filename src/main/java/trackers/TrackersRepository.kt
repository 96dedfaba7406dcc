/*
 * Builds the list of connected trackers from the catalog by zipping its connections with its
 * services into one entry per connected service. When the Samsung or Huawei health connection is
 * connected and enabled in the config, one more entry is appended for it. The result holds catalog
 * entries first, then Samsung, then Huawei. The connection and config checks run when trackers()
 * is called, while the last sync times are read when the result is produced. The returned Single
 * subscribes on the io scheduler.
 */
package trackers

import android.content.Context
import app.catalog.CatalogRepository
import app.connection.DeviceConnection
import app.health.HealthClient
import com.ralnoto.tracker.legacy.utils.DateUtils2
import com.ralnoto.tracker.shared.network.models.CollectionModel
import com.ralnoto.tracker.shared.network.models.ConnectionModel
import com.ralnoto.tracker.shared.network.models.ServiceModel
import domain.DomainModelCollection
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.util.Date
import app.resources.AppConfig
import tracker.R
import trackers2.TrackerConnectionDomainModel

class TrackersRepository(
    private val appContext: Context,
    private val trackersDataSource: CatalogRepository,
    private val samsungHealthConnection: DeviceConnection?,
    private val huaweiHealthConnection: HealthClient?
) : app.tracker.TrackersRepository {

    override fun trackers(): Single<DomainModelCollection> {
        // zipWith waits for both catalog requests, and if either one fails, the whole Single
        // fails.
        var trackersSingle = trackersDataSource
            .getConnections()
            .zipWith(trackersDataSource.getServices(),
                BiFunction { connections, services ->
                    return@BiFunction combineConnectionsAndServices(
                        connections,
                        services
                    )
                }
            )

        // Checked once when trackers() is called, so a connection made after that is not reflected
        // in the returned Single.
        if (samsungHealthConnection?.isConnected() == true && AppConfig.isSamsungHealthEnabled()) {
            // The spread copies the existing items and appends this entry at the end, so a catalog
            // result with 2 items becomes 3.
            trackersSingle = trackersSingle.map { collection ->
                return@map DomainModelCollection(
                    *collection.items.toTypedArray(),
                    TrackerConnectionDomainModel(
                        key = appContext.getString(R.string.shealth_key),
                        name = appContext.getString(R.string.shealth_name),
                        lastSyncTime = DateUtils2.formatIsoUtc(Date(samsungHealthConnection.lastSyncTimeMillis()))
                    )
                )
            }
        }

        if (huaweiHealthConnection?.isConnected() == true && AppConfig.isHuaweiHealthEnabled()) {
            trackersSingle = trackersSingle.map { collection ->
                return@map DomainModelCollection(
                    *collection.items.toTypedArray(),
                    TrackerConnectionDomainModel(
                        key = appContext.getString(R.string.huawei_health_key),
                        name = appContext.getString(R.string.huawei_health_name),
                        lastSyncTime = DateUtils2.formatIsoUtc(Date(huaweiHealthConnection.lastSyncTimeMillis()))
                    )
                )
            }
        }

        return trackersSingle.subscribeOn(Schedulers.io())
    }

    private fun combineConnectionsAndServices(
        connections: CollectionModel<ConnectionModel>,
        services: CollectionModel<ServiceModel>
    ): DomainModelCollection {
        // A null data list gives an empty result. Null entries and connections that are not
        // connected are skipped before any service lookup.
        val items = connections
            .data
            ?.filterNotNull()
            ?.filter { it.isConnected }
            ?.mapNotNull { connection ->
                // Connections whose service can't be found are skipped
                services.data?.find { connection.serviceKey == it?.key }?.let {
                    // A missing service key, service name or transmission time becomes an empty
                    // string instead of dropping the entry.
                    TrackerConnectionDomainModel(
                        key = it.key ?: "",
                        name = it.name ?: "",
                        lastSyncTime = connection.transmissionTime ?: ""
                    )
                }
            } ?: emptyList()

        return DomainModelCollection(items = items)
    }
}
