/*
 * Exposes the repository's peldenia score stream as a Provider, returning that Observable
 * directly.
 */
package peldenia

import io.reactivex.Observable
import usecase.Provider

class PeldeniaScoreProvider(
        private val peldeniaRepository: PeldeniaRepository
) : Provider<PeldeniaScoreDomainModel> {

    override fun invoke(): Observable<PeldeniaScoreDomainModel> = peldeniaRepository.getPeldeniaScore()

}
