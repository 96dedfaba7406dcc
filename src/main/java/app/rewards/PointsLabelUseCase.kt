/*
 * Use case that forwards the reward shop link request to the points repository.
 */
package app.rewards

class PointsLabelUseCase(private val pointsRepository: PointsRepository) {

    fun getRewardShopLink() = pointsRepository.getRewardShopLink()
}
