/*
 * Unpacks the pair into the landing string (first) and the login flag (second).
 */
package app.rewards

class PromotionUseCase(private val promotionRepository: PromotionRepository) {

    fun getPromotion(params: Pair<String,Boolean>) = promotionRepository.getPromotion(params.first, params.second)
}
