/*
 * Fetches a goal's calendar status through the data source's getPlayerStats call, subscribed on
 * the IO scheduler; a null key yields an error Single without touching the source.
 */
package goals

import goal.domain.CalendarStatus
import app.api.SportsDataSource
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class FetchAvailableGoal(
    private val availableGoalsRepository: SportsDataSource
) {

    fun getAvailableGoal(goalKey: String?): Single<CalendarStatus> {
        if (goalKey == null) return Single.error(Exception("goalKey is null"))
        return availableGoalsRepository.getPlayerStats(goalKey)
            .subscribeOn(Schedulers.io())
    }

}
