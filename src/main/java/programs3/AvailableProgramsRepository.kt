/*
 * Builds the available-programs section: getAvailablePrograms loads all programs of one type and
 * its categories, turns each into an AvailableProgram, and hands the list to
 * buildAvailablePrograms. That step may ask whether past programs exist, then wraps the result in
 * a DomainModelCollection. The whole chain is subscribed on the io scheduler.
 */
package programs3

import app.programs4.ProgramsSectionRepository
import domain.DomainModelCollection
import app.healthscore3.MediaRepository
import com.ralnoto.tracker.shared.network.models.FormatType
import com.ralnoto.tracker.shared.network.models.MediumType
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import app.programs9.BannerContainer
import app.programs9.BannerContainer.AvailableProgram
import app.programs9.ProgramArea
import banners.BannerCollection
import app.programs9.ProgramType
import programmodels.ProgramsHeaderModel

class AvailableProgramsRepository(private val programsDataSource: ProgramsDataSource) : ProgramsSectionRepository {

    /**
     * Picks the section content. When past programs exist, BannerContainer.Empty is appended to
     * the banner list even if programsList is empty, so 3 programs give a header plus 4 banners
     * and 0 programs give a header plus 1.
     */
    private fun buildAvailablePrograms(programsList: List<AvailableProgram>, programType: ProgramType, programCategories: List<ProgramArea>, withIncludePastPrograms: Boolean) =
        programsDataSource
            .let { dataSource ->
                if (withIncludePastPrograms) {
                    // Past programs are checked for the type and categories the list was loaded for.
                    dataSource.isPastProgramAvailable(programType.value, programCategories.map { it.value })
                } else {
                    // No request is made here, so the result depends only on whether programsList
                    // is empty.
                    Single.just(false)
                }
            }
            .map {
                when {
                    it -> DomainModelCollection(
                        listOf(
                            ProgramsHeaderModel(),
                            BannerCollection(
                                programsList.plusElement(BannerContainer.Empty)
                            )
                        )
                    )
                    // Without past programs, the header and banners appear only for a non-empty
                    // list; otherwise the collection has no items at all.
                    programsList.isNotEmpty() -> DomainModelCollection(
                        listOf(
                            ProgramsHeaderModel(), BannerCollection(programsList)
                        )
                    )

                    else -> DomainModelCollection()
                }
            }

    /**
     * Missing data becomes an empty list, and getAllPrograms is called with its default limit of
     * 250.
     */
    override fun getAvailablePrograms(
        programType: ProgramType,
        programCategories: List<ProgramArea>,
        withIncludePastPrograms: Boolean
    ) = programsDataSource.getAllPrograms(programType.value, programCategories.map { it.value })
        .map { it.data.orEmpty() }
        .map {
            // The image is the best IMAGE_TYPE format among HEADER_TYPE media, and it stays null
            // when media is null or no format is picked.
            it.map { model ->
                AvailableProgram(
                    id = model.id,
                    imageUri = model.media?.let { media ->
                        MediaRepository.selectBestFormat(media.filter { it?.type == MediumType.HEADER_TYPE.typeName }, FormatType.IMAGE_TYPE)?.href
                    },
                    name = model.name,
                    lead = model.lead,
                    description = model.description,
                    startTime = model.startTime,
                    endTime = model.endTime,
                    status = model.status,
                    sessionsCount = model.sessionCount,
                    type = programType
                )
            }
        }
        .flatMap { programsList -> buildAvailablePrograms(programsList, programType, programCategories, withIncludePastPrograms) }
        .subscribeOn(Schedulers.io())
}
