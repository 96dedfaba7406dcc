/*
 * Emits true when at least one loyalty campaign exists.
 */
package app.points.mapping

import app.points2.PointsRepository
import app.rewards.EarningModelRepository
import io.reactivex.Single

class PointsCheck(private val pointsDataSource: PointsRepository) : EarningModelRepository {

    override fun checkEarningModel(): Single<Boolean> {

        // A limit of 1 is enough because only emptiness is checked, and it keeps the response
        // small.
        return pointsDataSource.getLoyaltyCampaigns(
            mutableMapOf(
                "limit" to "1"
            )
        )
            .map { r -> r.data.isNotEmpty() }
    }
}
