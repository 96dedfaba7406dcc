package programmodels

import domain.DomainModel

/**
 * The header row of the available programs section; carries no data.
 */
class ProgramsHeaderModel : DomainModel
