/*
 * Adapts Samsung Health blood pressure readings to the shared sync base by supplying the
 * translator, sync keys, network class and upload payloads. The two merge methods filter in
 * opposite directions. One keeps device readings whose origin id no server record already carries.
 * The other keeps server records that no device reading points back to through its custom id.
 */
package app.health.sync2

import app.health.mapping.HealthDataMapper
import app.health.sync.SyncKeys
import app.shealth.shealthOriginId
import com.fenveria.connections.samsunghealth.model.samsung.SBloodPressure
import com.fenveria.network.model.BloodPressureNetwork
import com.fenveria.network.model.BloodPressureToUploadNetwork
import io.reactivex.Observable
import java.util.Date

class BloodPressureMapper : SamsungHealthSyncBase<SBloodPressure, BloodPressureNetwork, BloodPressureToUploadNetwork>() {
    override fun getTranslator(): HealthDataMapper<SBloodPressure, BloodPressureNetwork> =
        app.health.mapping.BloodPressureMapper()

    /**
     * Time and both pressures come from the device reading, but the origin id comes from the
     * server record, and a null id becomes an empty string.
     */
    override fun buildResource(externalData: SBloodPressure, fenveriaData: BloodPressureNetwork) =
        BloodPressureToUploadNetwork(
            Date(externalData.startTime),
            externalData.systolic,
            externalData.diastolic,
            fenveriaData.originId ?: "",
            getSourceName()
        )

    /**
     * Unlike buildResource, the origin id here is derived from the reading's own uuid.
     * fromCallable delays building the payload until subscription.
     */
    override fun createUploadResource(data: SBloodPressure) =
        Observable.fromCallable {
            BloodPressureToUploadNetwork(
                time = Date(data.startTime),
                systolic = data.systolic,
                diastolic = data.diastolic,
                originId = data.uuid.shealthOriginId(),
                source = getSourceName()
            )
        }


    override fun getSyncKey() = SyncKeys.bloodPressure2SyncDateKey()

    override fun getDataSource() = getTranslator()

    override fun getResourceType() = SyncKeys.bloodPressureSyncDateKey()

    /**
     * For example, readings with uuids A and B against server origin ids [shealthOriginId of A]
     * keep only B. The list of server origin ids is rebuilt for each reading.
     */
    override fun mergeExternal(externalItems: List<SBloodPressure>, fenveriaItems: List<BloodPressureNetwork>) =
        externalItems.filterNot { item -> fenveriaItems.map(BloodPressureNetwork::originId).contains(item.uuid.shealthOriginId()) }

    /**
     * A server record survives unless some device reading's custom id equals its id. A reading
     * with a null custom contributes a null id to the list.
     */
    override fun mergeFenveria(externalItems: List<SBloodPressure>, fenveriaItems: List<BloodPressureNetwork>) =
        fenveriaItems.filterNot { item -> externalItems.map(SBloodPressure::custom).map { custom -> custom?.id }.contains(item.id) }

    override fun getNetworkClass() = BloodPressureNetwork::class.java
}
