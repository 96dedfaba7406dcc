package app.rewards

import repository.Repository
import domain.DomainModelCollection
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Keys passed to getHistoryForMonth, filterFrequency, selectMonth and filterHistory are plain
 * strings; the shown code never validates them.
 */
interface PointsRepository : Repository {

    fun getRewardShopLink(): Single<String>

    fun getPoints(): Observable<DomainModelCollection>

    fun getHistoryForMonth(month: String): Observable<DomainModelCollection>

    fun filterFrequency(key: String)

    fun filterHistory(subCategoriesNames: List<String>)

    fun selectMonth(month: String)
}
