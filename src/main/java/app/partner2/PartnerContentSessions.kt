package app.partner2

import domain.DomainModel

/**
 * The sessions of one partner program, as one domain model.
 */
data class PartnerContentSessions(val items: List<PartnerContentSession>) : DomainModel
