/*
 * Exposes the healthscore repository's user update stream as a Provider of UserModel, passing
 * those updates through unchanged.
 */
package sections

import com.ralnoto.tracker.shared.network.models.UserModel
import healthscore.wheel.HealthScoreUpdateRepository
import io.reactivex.Observable
import usecase.Provider

class HealthscoreUserProvider(
        private val healthscoreUpdateRepository: HealthScoreUpdateRepository
) : Provider<UserModel> {

    override fun invoke(): Observable<UserModel> {
        return healthscoreUpdateRepository.observeUserUpdates()
    }
}
