/*
 * Unpacks an (id, byKey) pair and passes both to the repository. The repository's Single is turned
 * into an Observable that emits one description or an error.
 */
package app.partner2

import io.reactivex.Observable
import usecase.ParamUseCase

class GetProgramDetailsUseCase constructor(
    private val programDetailsRepository: ProgramDetailsRepository
) : ParamUseCase<Pair<String, Boolean>, PartnerContentDescription> {
    override fun execute(params: Pair<String, Boolean>): Observable<PartnerContentDescription> {
        val (id, byKey) = params
        return programDetailsRepository.getProgramDetails(id, byKey).toObservable()
    }
}
