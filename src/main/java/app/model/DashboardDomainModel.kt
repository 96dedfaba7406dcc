package app.model

import domain.DomainModel

/**
 * The dashboard's readings, one DeltaModel per shown item, in display order.
 */
data class DashboardDomainModel(val items: List<DeltaModel>) : DomainModel
