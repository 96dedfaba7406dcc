/*
 * Bundles one available program with its past and upcoming session collections, each null unless
 * supplied.
 */
package app.program.details

import app.program.EventCollection
import app.programs9.BannerContainer
import domain.DomainModel

data class ProgramDescriptionDomainModel(
        val program: BannerContainer.AvailableProgram,
        val pastSessions: EventCollection? = null,
        val upcomingSessions: EventCollection? = null
) : DomainModel
