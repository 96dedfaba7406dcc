/*
 * Repository whose earning-model check yields a single Boolean result.
 */
package app.rewards

import repository.Repository
import io.reactivex.Single

interface EarningModelRepository : Repository {

    fun checkEarningModel() : Single<Boolean>
}
