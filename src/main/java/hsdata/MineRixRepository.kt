package hsdata

import domain.DomainModel
import io.reactivex.Single

/**
 * The health score summary section (MineRix): the user's score with its summaries.
 */
interface MineRixRepository {
    fun loadSummaries(): Single<DomainModel>
}
