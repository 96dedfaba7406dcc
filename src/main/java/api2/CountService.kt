/*
 * Declares two counts for a CoachCategory, entries and completed ones, each delivered once as a
 * Single<Int>.
 */
package api2

import app.category.CoachCategory
import io.reactivex.Single

interface CountService {

    fun countEntries(category: CoachCategory): Single<Int>
    fun countCompleted(category: CoachCategory): Single<Int>
}
