package app.health.sync2

import app.dashboard.base.BaseSourceAdapter
import com.samsung.android.sdk.healthdata.HealthData
import app.health.mapping.HealthDataMapper
import app.health.mapping.WeightMapper
import app.health.sync.SyncKeys
import app.shealth.shealthOriginId
import com.fenveria.connections.samsunghealth.model.samsung.SWeight
import com.fenveria.network.model.WeightNetwork
import com.fenveria.network.model.WeightToUploadNetwork
import io.reactivex.Observable
import java.util.Date

/**
 * Weight syncs both ways: import uses the resource type key and export uses the sync key.
 */
class WeightSync : SamsungHealthSyncBase<SWeight, WeightNetwork, WeightToUploadNetwork>() {

    override fun getSyncKey(): String {
        return SyncKeys.weightSyncDateKey()
    }

    override fun getResourceType(): String {
        return SyncKeys.weight2SyncDateKey()
    }

    override fun getNetworkClass(): Class<WeightNetwork> {
        return WeightNetwork::class.java
    }

    override fun getTranslator(): HealthDataMapper<SWeight, WeightNetwork> {
        return WeightMapper()
    }

    override fun getDataSource(): BaseSourceAdapter<SWeight, HealthData, WeightNetwork> {
        return getTranslator()
    }


    override fun buildResource(
        externalData: SWeight,
        fenveriaData: WeightNetwork,
    ): WeightToUploadNetwork {
        // An update keeps the fenveria item's origin id so the existing fenveria record is replaced
        // rather than duplicated.
        return WeightToUploadNetwork(
            Date(externalData.startTime),
            externalData.weight,
            externalData.fatMass,
            fenveriaData.originId,
            getSourceName()
        )
    }

    override fun createUploadResource(data: SWeight): Observable<WeightToUploadNetwork> {
        return Observable.fromCallable {
            return@fromCallable WeightToUploadNetwork(
                Date(data.startTime),
                data.weight,
                data.fatMass,
                data.uuid.shealthOriginId(),
                getSourceName()
            )
        }
    }


    override fun mergeFenveria(
        shealthItems: List<SWeight>,
        fenveriaItems: List<WeightNetwork>
    ): List<WeightNetwork> {
        // Samsung Health weights without custom data map to null and match no fenveria id other
        // than null.
        val externalIds = shealthItems.map { it.custom?.id }

        val mergedList = ArrayList<WeightNetwork>()
        for (dd in fenveriaItems) {
            val existInExternal: Boolean = externalIds.contains(dd.id)
            if (!existInExternal) {
                mergedList.add(dd)
            }
        }
        return mergedList
    }

    override fun mergeExternal(
        shealthItems: List<SWeight>,
        fenveriaItems: List<WeightNetwork>
    ): List<SWeight> {
        // Fenveria items without an origin id map to null and never equal a marked uuid.
        val externalIds: List<String?> = fenveriaItems.map { it.originId }

        val mergedList: MutableList<SWeight> = ArrayList()
        for (sh in shealthItems) {
            // A Samsung Health weight is skipped when fenveria already holds it under the same
            // marked origin id.
            val sameItemInFenveria = externalIds.contains(sh.uuid.shealthOriginId())
            if (!sameItemInFenveria) {
                mergedList.add(sh)
            }
        }
        return mergedList
    }


}
