/*
 * Declares Single-returning reads of aggregate scores, overall or for one Category, and of users,
 * one at a time or for a list of keys; getUser() with no argument is the same call as
 * getUser(false).
 */
package api2

import com.ralnoto.tracker.legacy.model.beans.coach.Category
import com.ralnoto.tracker.shared.network.models.AggregateScoreModel
import com.ralnoto.tracker.shared.network.models.UserModel
import io.reactivex.Single

interface UserService {
    fun getAggregateScore(): Single<AggregateScoreModel>
    fun getUser(forceRefresh: Boolean = false): Single<UserModel>
    fun getAggregateScoreForCategory(category: Category): Single<AggregateScoreModel>
    fun getUsers(userKeys: List<String>): Single<List<UserModel>>
}
