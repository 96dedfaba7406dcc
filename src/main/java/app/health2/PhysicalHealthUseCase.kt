/*
 * Provider that returns the repository's score stream unchanged; each invoke calls getScores
 * again.
 */
package app.health2

import usecase.Provider
import io.reactivex.Observable

class PhysicalHealthUseCase(private val physicalHealthRepository: PhysicalHealthRepository):
        Provider<PhysicalScoreDomainModel?> {

    override fun invoke(): Observable<PhysicalScoreDomainModel?> = physicalHealthRepository
            .getScores()
}
