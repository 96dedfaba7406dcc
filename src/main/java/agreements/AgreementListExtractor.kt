/*
 * Turns a collection response into a plain list of its agreements, dropping null entries from the
 * data field.
 */
package agreements

import com.ralnoto.tracker.shared.network.models.AgreementModel
import com.ralnoto.tracker.shared.network.models.CollectionModel

internal object AgreementListExtractor : (CollectionModel<AgreementModel>) -> List<AgreementModel> {
    override fun invoke(collection: CollectionModel<AgreementModel>): List<AgreementModel> {
        return collection.data.filterNotNull()
    }
}
