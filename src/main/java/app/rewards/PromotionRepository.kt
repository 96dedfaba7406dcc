/*
 * Repository that fetches one available program for a landing string and a login flag.
 */
package app.rewards

import app.programs9.BannerContainer
import io.reactivex.Single

interface PromotionRepository {

    fun getPromotion(landing: String, logged: Boolean): Single<BannerContainer.AvailableProgram>
}
