/*
 * Combines a category's completed count and entry count into one CountResult, querying on io and
 * delivering on the main thread.
 */
package app.subscore

import api2.CountService
import assessment.category.CountResult
import app.category.CoachCategory
import io.reactivex.Observable
import schedulers.AppSchedulers

class SubscoreSourceImpl(
    private val dataSource: CountService
) : SubscoreSource {

    private fun toSubscore(
        completedGoalsCount: Int,
        availableGoalsCount: Int
    ): CountResult {
        return CountResult(
            count = completedGoalsCount,
            available = availableGoalsCount
        )
    }

    override fun observeSubscores(category: CoachCategory): Observable<CountResult> {
        // zipWith emits only after both queries have produced a value, and a failure in either
        // fails the whole stream. For example, 3 completed and 10 entries give CountResult(count =
        // 3, available = 10).
        return dataSource
            .countCompleted(category)
            .zipWith(dataSource.countEntries(category), ::toSubscore)
            .subscribeOn(AppSchedulers.io())
            .observeOn(AppSchedulers.mainThread())
            .toObservable()
    }
}
