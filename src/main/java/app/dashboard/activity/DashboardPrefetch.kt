/*
 * Streams dashboard deltas from the service in a fixed order and delivers them on the main thread.
 * When the subscriber disposes, the service request is cancelled.
 */
package app.dashboard.activity

import app.model.DashboardDomainModel
import app.model.MineRixService
import usecase.Provider
import io.reactivex.Observable
import schedulers.AppSchedulers

class DashboardPrefetch(private var dashboardRepository: MineRixService) :
    Provider<DashboardDomainModel> {

    companion object {

        /**
         * A fixed sequence passed unchanged to observeDeltas on every invoke.
         */
        private val ORDER = listOf(2, 3, 1, 4, 5, 6)
    }

    /**
     * Cancels through the given instance's service. It is only called with this, from the dispose
     * hook.
     */
    private fun cancelRequest(prefetch: DashboardPrefetch) {
        prefetch.dashboardRepository.cancel()
    }

    override fun invoke(): Observable<DashboardDomainModel> {
        return dashboardRepository.observeDeltas(ORDER)
            .observeOn(AppSchedulers.mainThread())
            .doOnDispose { cancelRequest(this) }
            .toObservable()
    }
}
