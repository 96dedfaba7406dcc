/*
 * Declares a repository contract that streams summary and page collections as RxJava Observables
 * and returns a dashboard model for a delta query as a Single. It also takes selection, filter,
 * refresh and page commands.
 */
package app.model

import repository.Repository
import domain.DomainModelCollection
import io.reactivex.Observable
import io.reactivex.Single

interface MineRixService : Repository {
    fun observeSummary(): Observable<DomainModelCollection>
    fun setSelectedIndex(index: Int)

    fun observePage(page: Int): Observable<DomainModelCollection>
    fun observeDeltas(types: List<Int>): Single<DashboardDomainModel>
    fun setDeltaFilter(types: List<Int>)
    fun refresh()
    fun selectPage(page: Int)
}
