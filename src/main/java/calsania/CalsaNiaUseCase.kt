/*
 * Exposes the repository's CalsaNia stream as a Provider, returning the same Observable so every
 * emission and error passes through unchanged.
 */
package calsania

import io.reactivex.Observable
import usecase.Provider

class CalsaNiaUseCase(
    private val calsaNiaRepository: CalsaNiaRepository
) : Provider<CalsaNiaDomainModel> {

    override fun invoke(): Observable<CalsaNiaDomainModel> {
        return calsaNiaRepository.fetchCalsaNia()
    }
}
