/*
 * Exposes the repository's health score section stream as a use case. Disposing the returned
 * stream calls the repository's cancel() through a private companion helper.
 */
package app.healthscore4

import api.BaseProgramService
import domain.DomainModelCollection
import io.reactivex.Observable

class HealthscoreSectionUseCase(
        private val healthscoreSectionRepository: HealthscoreSectionRepository
) : BaseProgramService {

    override operator fun invoke(): Observable<DomainModelCollection> =
            healthscoreSectionRepository.observeSection().doOnDispose { cancelSection(this) }

    companion object {

        private fun cancelSection(useCase: HealthscoreSectionUseCase) {
            useCase.healthscoreSectionRepository.cancel()
        }

    }
}
