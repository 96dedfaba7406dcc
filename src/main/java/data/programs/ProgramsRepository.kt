/*
 * Loads programs of the event type page by page from a data source and turns them into list domain
 * models. The past and upcoming lists each keep their own cursor, taken from the response's "next"
 * link and sent with the following request, so each call continues where the last one stopped
 * until resetList clears it. An empty page becomes a single placeholder item, and hasMore tells
 * callers whether a further page exists.
 */
package data.programs

import app.healthscore3.MediaRepository
import app.programs3.ProgramsListRepository
import com.ralnoto.tracker.shared.network.features.programs.models.ProgramModel
import com.ralnoto.tracker.shared.network.models.CollectionModel
import com.ralnoto.tracker.shared.network.models.FormatModel
import com.ralnoto.tracker.shared.network.models.FormatType
import com.ralnoto.tracker.shared.network.models.MediumModel
import com.ralnoto.tracker.shared.network.models.MediumType
import domain.DomainModelCollection
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import links.LinkUtils
import app.programs9.BannerContainer.AvailableProgram
import app.programs9.ProgramType
import programs2.EmptyProgramsModel
import programs2.ProgramsListDomainModel
import programs3.ProgramsDataSource

class ProgramsRepository(private val programsDataSource: ProgramsDataSource) :
    ProgramsListRepository {
    /**
     * Both cursors are written inside map when a page arrives, so a second call made before the
     * first completes still sends the old cursor.
     */
    var upcomingCursor: String? = null
    var pastCursor: String? = null

    override fun getPastPrograms(limit: Int, resetList: Boolean): Single<ProgramsListDomainModel> {
        if (resetList) {
            pastCursor = null
        }
        return programsDataSource.searchPrograms(
            pastCursor,
            ProgramType.EVENT.value,
            emptyList(),
            limit
        ).map { programs: CollectionModel<ProgramModel?> ->
            pastCursor = LinkUtils.findHref(programs.links, "next")
            val mapped: List<AvailableProgram> =
                programs.data.filterNotNull().map { program: ProgramModel -> toUiModel(program) }.toList()
            // Example: a page of three entries that are all null maps to an empty list, so the
            // result holds one EmptyProgramsModel instead.
            val data = if (mapped.isEmpty()) listOf(EmptyProgramsModel()) else mapped
            // hasMore is false once the response has no next link, and the next call without a
            // reset then sends a null cursor, as after a reset.
            ProgramsListDomainModel(
                DomainModelCollection(
                    data
                ), hasMore = pastCursor != null
            )
        }.subscribeOn(Schedulers.io())
    }

    override fun getUpcomingPrograms(
        pageLimit: Int,
        resetList: Boolean
    ): Single<ProgramsListDomainModel> {
        if (resetList) {
            upcomingCursor = null
        }
        // Same flow as the past list, but through searchProgramsPage and the separate upcoming
        // cursor.
        return programsDataSource.searchProgramsPage(
            upcomingCursor,
            ProgramType.EVENT.value,
            emptyList(),
            pageLimit
        ).map { programs: CollectionModel<ProgramModel?> ->
            upcomingCursor = LinkUtils.findHref(programs.links, "next")
            val mapped: List<AvailableProgram> =
                programs.data.filterNotNull().map { program: ProgramModel -> toUiModel(program) }.toList()
            val data = if (mapped.isEmpty()) listOf(EmptyProgramsModel()) else mapped
            ProgramsListDomainModel(
                DomainModelCollection(
                    data
                ), hasMore = upcomingCursor != null
            )
        }.subscribeOn(Schedulers.io())
    }

    /**
     * The image URL comes from the best image format among header-type media, and stays null when
     * media is null or no format is chosen.
     */
    private fun toUiModel(program: ProgramModel): AvailableProgram {
        val imageUrl: String? = if (program.media != null) {
            val mediaHeaderType: List<MediumModel?> = program.media!!.filter {
                it?.type == MediumType.HEADER_TYPE.typeName
            }
            val mediaFormat: FormatModel? =
                MediaRepository.selectBestFormat(mediaHeaderType, FormatType.IMAGE_TYPE)

            mediaFormat?.href
        } else {
            null
        }

        // A type string that matches no ProgramType value leaves type null rather than failing.
        val type: ProgramType? =
            ProgramType.values().firstOrNull { type: ProgramType ->
                type.value == program.type
            }

        return AvailableProgram(
            program.id,
            imageUrl,
            program.name,
            program.lead,
            program.description,
            program.startTime,
            program.endTime,
            program.sessionCount,
            program.status,
            type = type,
            category = program.category
        )
    }
}
