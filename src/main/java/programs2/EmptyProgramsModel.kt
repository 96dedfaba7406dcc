package programs2

import domain.DomainModel

/**
 * Domain model representing an empty state in programs
 */
class EmptyProgramsModel : DomainModel
