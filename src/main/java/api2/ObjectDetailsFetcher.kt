/*
 * Looks up an ObjectModel by string key through a single-shot Single with a nullable item type.
 */
package api2

import com.ralnoto.tracker.shared.network.models.ObjectModel
import io.reactivex.Single

interface ObjectDetailsFetcher {

    fun fetchObjectDetails(key: String): Single<ObjectModel?>
}
