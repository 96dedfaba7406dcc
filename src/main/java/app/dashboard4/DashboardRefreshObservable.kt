package app.dashboard4

import api.BaseProgramService
import app.model.MineRixService
import domain.DomainModelCollection
import io.reactivex.Observable

/**
 * The dashboard section of the home page: today's dashboard items (page 0), updated as the
 * service reloads them.
 */
class DashboardRefreshObservable(private val mineRixService: MineRixService) : BaseProgramService {

    override fun invoke(): Observable<DomainModelCollection> =
        mineRixService.observePage(0)
}
