/*
 * Combines a stream of score labels with the current user to build greeting models. combineLatest
 * emits only after both sources have emitted once. After that it emits again whenever either
 * source changes, and each pair goes through combineHealthAndUser. Upstream subscription runs on
 * the io scheduler, and downstream delivery runs on computation.
 */
package app.healthscore9

import com.ralnoto.tracker.shared.network.models.UserModel
import api2.ScoreService
import api2.UserService
import domain.DomainModel
import healthscore.greeting.GaldeVikGreetingDomainModel
import healthscore.greeting.GaldeVikGreetingRepository
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class HealthScoreSectionsImpl(
    private var healthScoreEmitterDataSource: ScoreService,
    private val userDataSource: UserService
) : GaldeVikGreetingRepository {

    override fun observeGreeting(): Observable<DomainModel> {
        return Observable.combineLatest<String, UserModel, DomainModel>(
            healthScoreEmitterDataSource.getScoreLabel(),
            userDataSource.getUser().toObservable(),
            ::combineHealthAndUser
        )
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
    }

    private fun combineHealthAndUser(
        healthScore: String,
        user: UserModel
    ): GaldeVikGreetingDomainModel {
        return GaldeVikGreetingDomainModel(
            name = user.name?.run { firstName ?: displayName },
            hs = healthScore.toIntOrNull()
        )
    }
}
