package app.dashboard4

import app.model.MineRixService
import domain.DomainModelCollection
import io.reactivex.Observable

/**
 * The dashboard items the user can still add (those not on the dashboard).
 */
class DashboardLoader(private val mineRixService: MineRixService) {

    operator fun invoke(): Observable<DomainModelCollection> = mineRixService.observeSummary()
}
