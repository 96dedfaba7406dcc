package app.garnoto

import domain.DomainModel

/**
 * The video programs of one catalog category, as one section.
 */
data class GarnoToDomainModel(val programs: List<VideoProgram>) : DomainModel
