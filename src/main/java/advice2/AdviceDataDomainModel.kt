package advice2

import domain.DomainModel

/**
 * The address of the advice page; null when the server gives none.
 */
data class AdviceDataDomainModel(val uri: String?) : DomainModel
