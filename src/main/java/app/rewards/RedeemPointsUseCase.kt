package app.rewards

/**
 * Redeeming returns nothing, so callers get no success or failure signal here.
 */
class RedeemPointsUseCase(private val pointsRepository: PointsRepository) {

    fun redeem(key: String) = pointsRepository.redeemKey(key)
}
