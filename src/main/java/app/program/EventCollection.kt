package app.program

import domain.DomainModel

/**
 * A program's sessions (events) as one domain model; EventUiMapper orders and splits them.
 */
data class EventCollection(val sessions: List<PelroLix>) : DomainModel
