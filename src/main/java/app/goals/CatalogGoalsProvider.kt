/*
 * Gates a category on its score count: a positive count passes the request to the next source,
 * while zero or less ends the chain with an empty collection.
 */
package app.goals

import app.api.ScoreRepository
import domain.DomainModelCollection
import io.reactivex.Single

class CatalogGoalsProvider(
    private val catalogGoalsRepository: ScoreRepository,
    private val next: CategoryGoalsSource
) : CategoryGoalsSource {

    override fun getGoals(goalsCategory: String): Single<DomainModelCollection> = catalogGoalsRepository
        .getScoreCount(goalsCategory)
        .flatMap {
            if (it > 0) {
                next.getGoals(goalsCategory)
            } else Single.just(DomainModelCollection())
        }
}
