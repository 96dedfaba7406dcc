/*
 * Exposes the repository's diet options section as an Observable for Provider callers.
 */
package app.diet2

import domain.DomainModelCollection
import usecase.Provider

class DietOptionsSectionSource(private val repository: DietRepository) : Provider<DomainModelCollection> {
    override operator fun invoke() = repository.getDietOptionsSection().toObservable()
}
