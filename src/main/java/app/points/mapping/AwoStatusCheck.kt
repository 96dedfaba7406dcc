/*
 * Emits true when the fetched user's awoJoinedStatus equals "joined" or "started", and subscribes
 * on the io scheduler.
 */
package app.points.mapping

import api2.UserService
import app.rewards.CheckAwoRepository
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class AwoStatusCheck(private val userDataSource: UserService) : CheckAwoRepository {

    private val awoStatuses: List<String> =
        listOf("joined", "started")

    override fun checkAwo(): Single<Boolean> {
        return userDataSource.getUser(true)
            .map { r ->
                return@map awoStatuses.any {
                    // A null custom block or null status matches neither entry, so the result is
                    // false.
                    it == r.custom?.awoJoinedStatus
                }
            }.subscribeOn(Schedulers.io())
    }
}
