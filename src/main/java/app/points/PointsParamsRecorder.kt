package app.points

import app.rewards.PointsRepository

class PointsParamsRecorder(private val pointsRepository: PointsRepository) {

    /**
     * Stores the params string as-is; empty or duplicate values are not checked here.
     */
    fun storeParams(params: String) {
        pointsRepository.selectMonth(params)
    }
}
