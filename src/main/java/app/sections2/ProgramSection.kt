package app.sections2

import domain.DomainModel

/**
 * One section of available programs; Callback keeps the sections whose list is not empty.
 */
data class ProgramSection(val programs: List<VideoProgramDomainModel>) : DomainModel
