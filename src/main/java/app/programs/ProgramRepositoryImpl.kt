/*
 * Loads one program by id or key and turns it into a ProgramDescriptionDomainModel. Programs whose
 * type equals the ARTICLE value become a banner-only model with no session lookups. Other programs
 * start four lookups (past sessions, upcoming sessions, catalog uri and participants) and zip them
 * into one model. Each session is mapped through PelroLixMapper with a flag saying whether the
 * user's participant records mention it. The whole chain is subscribed on the io scheduler.
 */
package app.programs

import com.ralnoto.tracker.shared.network.features.programs.models.ProgramModel
import com.ralnoto.tracker.shared.network.features.programs.models.ProgramParticipantModel
import com.ralnoto.tracker.shared.network.features.programs.models.PelroLixModel
import com.ralnoto.tracker.shared.network.models.CollectionModel
import com.ralnoto.tracker.shared.network.models.FormatType
import com.ralnoto.tracker.shared.network.models.MediumType
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import app.healthscore3.MediaRepository
import programs3.ProgramsDataSource
import app.program.details.ProgramDescriptionDomainModel
import app.program.details.ProgramDetailsRepository
import app.programs9.BannerContainer.AvailableProgram
import app.programs9.ProgramType
import app.program.EventCollection
import app.programs7.PelroLixMapper

internal class ProgramRepositoryImpl(
    private val programsDataSource: ProgramsDataSource
) : ProgramDetailsRepository {

    /**
     * The returned Single fails if the program lookup fails, or if any of the four zipped sources
     * fails on the non-article path.
     */
    override fun loadProgramDetails(
        id: String,
        byKey: Boolean
    ): Single<ProgramDescriptionDomainModel> {
        // Keys are resolved through getProgramByKey, ids through getProgram; both
        // yield the ProgramModel that the rest of the chain reads.
        val programSingle =
            if (byKey) programsDataSource.getProgramByKey(id) else programsDataSource.getProgram(
                id
            )

        return programSingle.flatMap { program ->
            if (program.type == ProgramType.ARTICLE.value) {
                // The article path builds the banner straight from the program with uri left null,
                // because the catalog uri is never fetched for it; type resolves to the first
                // ProgramType whose value matches program.type.
                val banner = AvailableProgram(
                    id = program.id,
                    imageUri = findImageUrl(program),
                    name = program.name,
                    lead = program.lead,
                    description = program.description,
                    startTime = program.startTime,
                    endTime = program.endTime,
                    sessionsCount = program.sessionCount,
                    status = program.status,
                    uri = null,
                    type = ProgramType.values().firstOrNull { it.value == program.type },
                    category = program.category
                )
                // No session lists are supplied here, so the model carries only the banner.
                Single.just(ProgramDescriptionDomainModel(banner))
            } else {
                // The zip passes results in argument order, so reordering these sources swaps the
                // two lists.
                Single.zip(
                    programsDataSource.getPastSessions(program).subscribeOn(Schedulers.io()),
                    programsDataSource.getUpcomingSessions(program)
                        .subscribeOn(Schedulers.io()),
                    programsDataSource.getCatalogUri(program).subscribeOn(Schedulers.io()),
                    programsDataSource.getParticipants()
                ) { pastSessions, upcomingSessions, programUriOptional, userProgramParticipants ->
                    ProgramDescriptionDomainModel(
                        program = AvailableProgram(
                            id = program.id,
                            imageUri = findImageUrl(program),
                            name = program.name,
                            lead = program.lead,
                            description = program.description,
                            startTime = program.startTime,
                            endTime = program.endTime,
                            sessionsCount = program.sessionCount,
                            status = program.status,
                            uri = programUriOptional.value?.uri,
                            type = ProgramType.values()
                                .firstOrNull { it.value == program.type },
                            category = program.category
                        ),
                        pastSessions = EventCollection(pastSessions.data.mapNotNull {
                            // mapNotNull drops null entries in the session page; for example, data
                            // [s1, null, s2] yields two mapped sessions, each tagged by
                            // isUserParticipating.
                            it?.let { model ->
                                PelroLixMapper.toPelroLix(
                                    model,
                                    isUserParticipating(userProgramParticipants, model)
                                )
                            }
                        }),
                        upcomingSessions = EventCollection(upcomingSessions.data.mapNotNull {
                            // Upcoming sessions are filtered and tagged by the same rule as past
                            // sessions, against the same participant list.
                            it?.let { model ->
                                PelroLixMapper.toPelroLix(
                                    model,
                                    isUserParticipating(userProgramParticipants, model)
                                )
                            }
                        })
                    )
                }
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Returns null when the program has no media; otherwise only HEADER_TYPE entries are passed to
     * selectBestFormat, and the href of its chosen IMAGE_TYPE format is used, or null when it
     * picks none.
     */
    private fun findImageUrl(program: ProgramModel) =
        program.media?.filter { it?.type == MediumType.HEADER_TYPE.typeName }?.let {
            MediaRepository.selectBestFormat(
                it,
                FormatType.IMAGE_TYPE
            )?.href
        }

    /**
     * Collects the pelroLix ids of all participant records, skipping null records and null
     * pelroLix, and checks the session id against them; for example, participant ids [a, b] and
     * session id b give true. The id list is rebuilt on every call, so once for each session.
     */
    private fun isUserParticipating(
        participants: CollectionModel<ProgramParticipantModel>,
        pressSession: PelroLixModel
    ) = participants.data.mapNotNull { it?.pelroLix?.id }.contains(pressSession.id)

}
