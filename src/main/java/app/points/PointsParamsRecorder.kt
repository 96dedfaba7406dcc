package app.points

import app.rewards.PointsRepository

class PointsParamsRecorder(private val pointsRepository: PointsRepository) {

    /**
     * Passes the month string as-is; empty or duplicate values are not checked here.
     */
    fun selectMonth(month: String) {
        pointsRepository.selectMonth(month)
    }
}
