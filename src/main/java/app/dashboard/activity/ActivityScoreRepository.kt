/*
 * Declares the source from which the activity score stream is observed.
 */
package app.dashboard.activity

import io.reactivex.Observable

interface ActivityScoreRepository {
    fun getActivityScore(): Observable<ActivityScoreDomainModel>
}
