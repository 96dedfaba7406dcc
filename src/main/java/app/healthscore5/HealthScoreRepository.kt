/*
 * Provides the activity score by fetching subscores on the IO scheduler and mapping them to a
 * domain model through SubscoresMapper.
 */
package app.healthscore5

import app.dashboard.activity.ActivityScoreDomainModel
import app.dashboard.activity.ActivityScoreRepository
import com.ralnoto.tracker.legacy.model.beans.Subscores
import io.reactivex.Observable
import schedulers.AppSchedulers
import api2.ScoreService

class HealthScoreRepository(
    private val healthScoreEmitterDataSource: ScoreService,
) : ActivityScoreRepository {
    override fun getActivityScore(): Observable<ActivityScoreDomainModel> {
        return healthScoreEmitterDataSource.getSubscores()
            .subscribeOn(AppSchedulers.io())
            .observeOn(AppSchedulers.mainThread())
            .map { mapSubscores(it) }
    }

    private fun mapSubscores(subscores: Subscores): ActivityScoreDomainModel {
        return SubscoresMapper.map(subscores)
    }
}
