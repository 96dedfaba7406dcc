/*
 * Implements saving a session and removing a participant by delegating to a programs data source.
 * It also gives subclasses helpers that look up a catalog uri, a program name and the
 * participation matching a session. Each lookup runs on the io scheduler and turns a failed
 * request into an empty OptionalValue. The first two lookups also skip the request entirely when
 * their id is null.
 */
package programs

import com.ralnoto.tracker.legacy.utils.OptionalValue
import com.ralnoto.tracker.shared.network.features.programs.models.ProgramParticipantModel
import com.ralnoto.tracker.shared.network.features.programs.models.PelroLixModel
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import app.programs7.ProgramsDataSource

abstract class BasePelroLixRepository(
    private val programSessionsDataSource: ProgramsDataSource
): pelrolix.PelroLixRepository {

    /**
     * Saving a session is sent as a join request carrying the given value, which may be null.
     */
    override fun saveSession(pelroLixId: String, value: String?): Completable {
        return programSessionsDataSource.joinProgram(
            pelroLixId,
            value
        )
    }

    /**
     * Removal is a leave request keyed by the participant id, not by the session id.
     */
    override fun removeParticipant(programParticipantId: String): Completable {
        return programSessionsDataSource.leaveProgram(
            programParticipantId
        )
    }

    // Failed requests and sessions without a uri yield an empty value
    protected fun fetchCatalogUri(pelroLixModel: PelroLixModel): Single<OptionalValue<String>> {
        // Stays null when the model has no uri, so the fallback below emits an empty value.
        var source: Single<OptionalValue<String>>? = null
        pelroLixModel.uri?.let {
            source = programSessionsDataSource.getCatalogUri(it).map {
                OptionalValue(it.uri)
            }.onErrorReturnItem(OptionalValue()).subscribeOn(Schedulers.io())
        }
        return source ?: Single.just(OptionalValue())
    }

    protected fun fetchProgramName(pelroLixModel: PelroLixModel): Single<OptionalValue<String>> {
        var source: Single<OptionalValue<String>>? = null
        // Only the nested object's id is checked; when it is null, no request is made and the
        // result is empty.
        pelroLixModel.`object`.id?.let {
            source = programSessionsDataSource.getProgram(it).map { OptionalValue(it.name) }.onErrorReturnItem(
                OptionalValue()).subscribeOn(Schedulers.io())
        }
        return source ?: Single.just(OptionalValue())
    }

    protected fun fetchSessionParticipant(pelroLixModel: PelroLixModel): Single<OptionalValue<ProgramParticipantModel>> {
        // Takes the first data entry whose pelroLix id equals the model's id; when nothing
        // matches, null is wrapped instead.
        return programSessionsDataSource.getParticipations().map { joinedProgramParticipantModel ->
            OptionalValue(joinedProgramParticipantModel.data.find { it?.pelroLix?.id == pelroLixModel.id })
        }
            .onErrorReturnItem(OptionalValue())
            .subscribeOn(Schedulers.io())
    }
}
