/*
 * Declares the program queries, each returning a Single that emits one result or an error; the
 * queries that return several items wrap them in a CollectionModel.
 */
package programs3

import com.ralnoto.tracker.legacy.utils.OptionalValue
import com.ralnoto.tracker.shared.network.features.programs.models.ProgramModel
import com.ralnoto.tracker.shared.network.features.programs.models.ProgramParticipantModel
import com.ralnoto.tracker.shared.network.features.programs.models.PelroLixModel
import com.ralnoto.tracker.shared.network.models.CatalogUriModel
import com.ralnoto.tracker.shared.network.models.CollectionModel
import io.reactivex.Single

interface ProgramsDataSource {

    /**
     * When omitted, categories defaults to an empty list and limit to 250;
     * AvailableProgramsRepository relies on the limit default.
     */
    fun getAllPrograms(programType: String, categories: List<String> = emptyList(),
                       limit: Int = 250): Single<CollectionModel<ProgramModel>>

    fun searchPrograms(nextLink: String?, type: String, categories: List<String>, limit: Int): Single<CollectionModel<ProgramModel>>

    fun searchProgramsPage(term: String?, subtype: String, tags: List<String>, limit: Int): Single<CollectionModel<ProgramModel>>

    fun getProgramByKey(key: String): Single<ProgramModel>

    fun getProgram(programId: String): Single<ProgramModel>

    fun getProgramsByIds(ids: Array<String>, programType: String?): Single<CollectionModel<ProgramModel>>

    fun getUpcomingSessions(program: ProgramModel): Single<CollectionModel<PelroLixModel>>

    fun getParticipants(): Single<CollectionModel<ProgramParticipantModel>>

    fun getCatalogUri(program: ProgramModel): Single<OptionalValue<CatalogUriModel>>

    fun getPastSessions(program: ProgramModel): Single<CollectionModel<PelroLixModel>>

    fun getAllSessions(program: ProgramModel): Single<CollectionModel<PelroLixModel>>

    /**
     * AvailableProgramsRepository calls this with the same type and categories it loaded programs
     * for; a true result adds BannerContainer.Empty after the banners. Categories default to an
     * empty list.
     */
    fun isPastProgramAvailable(programType: String, categories: List<String> = emptyList()): Single<Boolean>

}
