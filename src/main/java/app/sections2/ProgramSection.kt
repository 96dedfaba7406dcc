package app.sections2

import domain.DomainModel

/**
 * One section of available programs; Callback keeps the sections whose list is not empty.
 * Open: the catalog's video programs (app.garnoto.GarnoToDomainModel) are such a section.
 */
open class ProgramSection(val programs: List<VideoProgramDomainModel>) : DomainModel
