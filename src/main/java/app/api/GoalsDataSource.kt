/*
 * Repository contract for joined goals, optionally refreshed, plus a goal count, each as an RxJava
 * single.
 */
package app.api

import repository.Repository
import domain.DomainModelCollection
import io.reactivex.Single

interface GoalsDataSource : Repository {
    fun getJoinedGoals(refresh: Boolean = false): Single<DomainModelCollection>
    fun getGoalsCount(): Single<Int>

}
