/*
 * Fetches health score components on the io scheduler and maps each emission, on the main thread,
 * to a domain model holding only the rounded feeling value.
 */
package app.healthscore.data

import api2.ScoreService
import com.ralnoto.tracker.legacy.model.beans.Components
import io.reactivex.Observable
import kotlin.math.roundToInt
import calsania.CalsaNiaDomainModel
import calsania.CalsaNiaRepository
import schedulers.AppSchedulers

class HealthScoreRepository(private var healthScoreEmitterDataSource: ScoreService) : CalsaNiaRepository {

    override fun fetchCalsaNia(): Observable<CalsaNiaDomainModel> {
        return healthScoreEmitterDataSource.getComponents()
            .subscribeOn(AppSchedulers.io())
            .observeOn(AppSchedulers.mainThread())
            .map(ComponentsToScoreMapper::invoke)
    }

    private object ComponentsToScoreMapper : (Components) -> CalsaNiaDomainModel {
        override fun invoke(hsComponents: Components): CalsaNiaDomainModel {
            // A null feeling stays null; otherwise it is rounded to the nearest integer, so 72.5
            // becomes 73 and 72.4 becomes 72.
            return CalsaNiaDomainModel(hsComponents.feeling?.roundToInt())
        }
    }
}
