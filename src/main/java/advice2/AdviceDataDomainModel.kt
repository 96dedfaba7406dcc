package advice2

import domain.DomainModel

/**
 * The advice section's content: the address of the advice page (empty when the source has none).
 */
class AdviceDataDomainModel(uri: String?) : DomainModel {
    val uri: String = uri.orEmpty()
}
