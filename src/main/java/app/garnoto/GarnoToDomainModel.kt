package app.garnoto

import app.sections2.ProgramSection
import app.sections2.VideoProgramDomainModel

/**
 * The video programs of one catalog category, as one section: the available programs section that
 * Callback keeps and the mindfulness screen shows (each VideoProgram as the VideoProgramDomainModel
 * they read).
 */
class GarnoToDomainModel(programs: List<VideoProgram>) : ProgramSection(
    programs.map { VideoProgramDomainModel(it.title, it.description, it.imageUrl, it.importance) }
)
