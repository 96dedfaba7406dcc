/*
 * Single-based check whether a category is among the worst; getsWorst defaults to 2.
 */
package categories

import io.reactivex.Single

interface CategoryWorstRepository {
    fun isCategoryAmongWorst(category: String, getsWorst: Int = 2): Single<Boolean>
}
