package app.program.details

import io.reactivex.Observable
import usecase.ParamUseCase

class ProgramDetailsUseCase(
        private val programDetailsRepository: ProgramDetailsRepository
) : ParamUseCase<Pair<String, Boolean>, ProgramDescriptionDomainModel> {

    /**
     * load the program details
     *
     * @param params pair of the program id and the byKey flag passed on to the repository
     */
    override operator fun invoke(params: Pair<String, Boolean>): Observable<ProgramDescriptionDomainModel> {
        // The second pair value is forwarded unchanged as byKey.
        val (id, byKey) = params
        // toObservable emits the single model then completes, or only the error, to fit
        // ParamUseCase's Observable return type.
        return programDetailsRepository.loadProgramDetails(id, byKey).toObservable()
    }

}
