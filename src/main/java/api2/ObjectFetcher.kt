/*
 * Looks up an ObjectModel by string key; unlike ObjectDetailsFetcher, the Single's item type is
 * non-null.
 */
package api2

import com.ralnoto.tracker.shared.network.models.ObjectModel
import io.reactivex.Single

interface ObjectFetcher {

    fun fetchObject(key: String): Single<ObjectModel>
}
