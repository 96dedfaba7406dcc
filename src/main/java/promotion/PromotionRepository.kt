/*
 * Contract for fetching available programs for the given tabs and category as an RxJava Single.
 */
package promotion

import app.programs9.BannerContainer
import io.reactivex.Single

interface PromotionRepository {
    fun getPromotions(tabs: Array<String>, category: String): Single<List<BannerContainer.AvailableProgram>>
}
