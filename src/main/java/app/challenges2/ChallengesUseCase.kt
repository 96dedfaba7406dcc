/*
 * Turns the repository's challenges into one list for the screen, emitted through an Observable
 * built from a single Single result. Non-empty challenges get the challenge summary appended; with
 * none, the empty-state item stands in, followed by the summary only when that item is visible.
 */
package app.challenges2

import api.BaseProgramService
import app.challenges3.ChallengesRepository
import domain.DomainModelCollection
import io.reactivex.Observable
import io.reactivex.Single

internal class ChallengesUseCase(
  private val repository: ChallengesRepository
) : BaseProgramService {

  override fun invoke(): Observable<DomainModelCollection> {
    // Each emitted collection starts with a ChallengePlaceholder, and null items are dropped after
    // it.
    return repository
      .getChallenges()
      .flatMap { challenges ->
        // Without any challenges, the empty state is shown instead
        if (challenges.isEmpty()) {
          repository.getChallengesEmptyState()
            .flatMap { emptyState ->
              if (emptyState.visible) {
                Single.just(listOf(emptyState).plus(repository.getChallengeSummary()))
              } else {
                // A hidden empty state is still emitted, just without the summary.
                Single.just(listOf(emptyState))
              }
            }
        } else {
          Single.just(challenges.plus(repository.getChallengeSummary()))
        }
      }
      .map { items -> DomainModelCollection(listOf(ChallengePlaceholder()).plus(items.filterNotNull())) }
      .toObservable()
  }
}
