package app.rewards

/**
 * Filtering returns nothing, so callers get no success or failure signal here.
 */
class RedeemPointsUseCase(private val pointsRepository: PointsRepository) {

    fun filterFrequency(key: String) = pointsRepository.filterFrequency(key)
}
