/*
 * Repository that answers the Awo check with a single Boolean.
 */
package app.rewards

import repository.Repository
import io.reactivex.Single

interface CheckAwoRepository : Repository {

    fun checkAwo(): Single<Boolean>
}
