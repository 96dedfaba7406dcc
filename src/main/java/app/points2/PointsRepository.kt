/*
 * Contract for reading a user's loyalty data (points history, campaigns, status, wallets and first
 * earning), each delivered as an RxJava Single that emits once or fails. Most calls yield a
 * CollectionModel. The first-earning call wraps an entry that may be absent in OptionalValue,
 * because a Single cannot emit null.
 */
package app.points2

import com.fenveria.points.data.models.CampaignModel
import com.fenveria.points.data.models.PointsHistoryModel
import com.fenveria.points.data.models.PointsStatusModel
import com.fenveria.points.data.models.WalletModel
import com.ralnoto.tracker.legacy.utils.OptionalValue
import com.ralnoto.tracker.shared.network.models.CollectionModel
import io.reactivex.Single

interface PointsRepository {
    fun getPointsHistory(params: Map<String, String>): Single<CollectionModel<PointsHistoryModel>>
    fun getAllLoyaltyCampaigns(): Single<CollectionModel<CampaignModel>>
    fun getPointsStatus(): Single<CollectionModel<PointsStatusModel>>
    fun getFirstEarning(): Single<OptionalValue<PointsHistoryModel>>
    fun getWallets(params: Map<String, String>): Single<CollectionModel<WalletModel>>
    fun getLoyaltyCampaigns(params: MutableMap<String, String>): Single<CollectionModel<CampaignModel>>
}
