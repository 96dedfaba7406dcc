/*
 * Unpacks an id and a force-refresh flag, fetches details from the repository on the computation
 * scheduler, and exposes the single result as an Observable.
 */
package pelrolix

import usecase.ParamUseCase
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class PelroLixDetailsFetcher(
        private val pelroLixDetailsRepository: PelroLixRepository
): ParamUseCase<Pair<String, Boolean>, PelroLixDetails >{

    override fun execute(params: Pair<String, Boolean>): Observable<PelroLixDetails> {

        val (pelroLixId, forceRefresh) = params
        return pelroLixDetailsRepository.fetchDetails(pelroLixId, forceRefresh)
                .subscribeOn(Schedulers.computation())
                .toObservable()
    }
}
