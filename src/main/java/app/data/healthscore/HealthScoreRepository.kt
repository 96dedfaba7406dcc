/*
 * Declares the health score queries as RxJava Singles, each addressed by a path: a date-ranged
 * history, a limited list, the latest entry and a delta request.
 */
package app.data.healthscore

import com.ralnoto.tracker.shared.network.features.healthscore.models.HealthScoreModel
import io.reactivex.Single

interface HealthScoreRepository {
    fun getHealthScoreHistory(
        path: String,
        dateFrom: String,
        dateBefore: String,
    ): Single<List<HealthScoreModel>>

    fun getHealthScoresLimited(path: String, limit: Int): Single<List<HealthScoreModel>>

    fun getLatestHealthScore(path: String): Single<HealthScoreModel>

    fun getHealthScoreDelta(path: String, delta: Int): Single<HealthScoreModel>
}
