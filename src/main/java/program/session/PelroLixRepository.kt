/*
 * Loads a PelroLix session by id and enriches it into an ExtendedPelroLix. After the session
 * arrives, four lookups start from it: program name, catalog URI, participant and category. Their
 * results are zipped through SessionResultCombiner. The category lookup never fails the result: it
 * falls back to an empty value.
 */
package program.session

import app.program.session.ExtendedPelroLix
import app.programs7.PelroLixMapper
import app.programs7.ProgramsDataSource
import com.ralnoto.tracker.legacy.utils.OptionalValue
import com.ralnoto.tracker.shared.network.features.programs.models.ProgramModel
import com.ralnoto.tracker.shared.network.features.programs.models.ProgramParticipantModel
import com.ralnoto.tracker.shared.network.features.programs.models.PelroLixModel
import io.reactivex.Single
import schedulers.AppSchedulers
import pelrolix.PelroLixDetails

class PelroLixRepository(programSessionsDataSource: ProgramsDataSource) :
    programs.BasePelroLixRepository(programSessionsDataSource) {

    override fun fetchDetails(id: String, forceRefresh: Boolean): Single<PelroLixDetails> {
        // The lookups are built inside flatMap because each one needs the loaded session.
        // Single.zip emits once all four succeed, and an error from any of them fails the whole
        // result.
        return this.dataSource.getSession(id)
            .flatMap { session: PelroLixModel ->
                val programName = fetchProgramName(session)
                val externalEventUri = fetchCatalogUri(session)
                val programParticipant = fetchSessionParticipant(session)
                val programCategory = fetchProgramCategory(session)
                val combiner = SessionCombiner.SessionResultCombiner(session)
                Single.zip(
                    programName, externalEventUri, programParticipant, programCategory,
                    combiner::invoke
                )
            }
    }

    /**
     * Used as the map function on the program Single, wrapping the program's category in an
     * OptionalValue.
     */
    internal object CategoryMapper : Function1<ProgramModel, OptionalValue<String>> {
        override fun invoke(program: ProgramModel): OptionalValue<String> {
            return OptionalValue(program.category)
        }
    }

    private val dataSource: ProgramsDataSource = programSessionsDataSource


    private fun fetchProgramCategory(session: PelroLixModel): Single<OptionalValue<String>> {
        val programId = session.`object`.id
        // Without a program id, the category is empty right away and no program request is made.
        return if (programId != null) {
            this.dataSource.getProgram(programId)
                .map(CategoryMapper)
                .onErrorReturnItem(OptionalValue())
                .subscribeOn(AppSchedulers.io())
        } else Single.just(OptionalValue())
    }

    internal object SessionCombiner {
        /**
         * The parameter order has to match the order of the Singles passed to Single.zip: name,
         * URI, participant, category.
         */
        class SessionResultCombiner(private val pelroLixModel: PelroLixModel) : Function4<OptionalValue<String>, OptionalValue<String>, OptionalValue<ProgramParticipantModel>, OptionalValue<String>, ExtendedPelroLix> {
            override fun invoke(
                programName: OptionalValue<String>,
                externalEventUri: OptionalValue<String>,
                programParticipant: OptionalValue<ProgramParticipantModel>,
                programCategory: OptionalValue<String>
            ): ExtendedPelroLix {
                // Participation is inferred from whether a participant record was found.
                val isParticipant = programParticipant.value != null
                // The participant id stays null when no participant record was found.
                return ExtendedPelroLix(
                    PelroLixMapper.toPelroLix(
                        pelroLixModel,
                        isParticipant
                    ),
                    pelroLixModel.`object`.id,
                    programName.value,
                    externalEventUri.value,
                    programParticipant.value?.id,
                    isParticipant,
                    programCategory.value == "biometric"
                )
            }
        }
    }
}
