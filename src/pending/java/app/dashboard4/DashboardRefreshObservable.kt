package app.dashboard4

import api.BaseProgramService
import app.model.MineRixService
import domain.DomainModelCollection
import io.reactivex.Observable

/**
 * The dashboard section of the home page: asks the service for fresh data and passes its summary
 * stream on.
 */
class DashboardRefreshObservable(private val mineRixService: MineRixService) : BaseProgramService {

    override fun invoke(): Observable<DomainModelCollection> =
        mineRixService.observeSummary().doOnSubscribe { mineRixService.refresh() }
}
