/*
 * Supplies the activity score as an observable by passing each call straight to the repository,
 * with no caching or mapping.
 */
package app.dashboard.activity

import usecase.Provider
import io.reactivex.Observable

class ActivityScorePrefetch(private val activityScoreRepository: ActivityScoreRepository) : Provider<ActivityScoreDomainModel> {
    override fun invoke(): Observable<ActivityScoreDomainModel> {
        return activityScoreRepository.getActivityScore()
    }
}
