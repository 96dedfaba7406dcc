/*
 * Turns binned heart rate records from the external health source into "heart" upsert samples that
 * span each bin's start and end time, tracked under the heart rate pack sync key.
 */
package app.health.sync2

import app.health.mapping.HeartRateBinningMapper
import app.health.mapping.HealthDataMapper
import app.health.sync.SyncKeys
import app.shealth.shealthOriginId
import com.fenveria.connections.samsunghealth.model.samsung.SHeartRateBinningData
import com.fenveria.network.model.BaseSourceNetwork
import com.fenveria.network.model.HeartRateSampleNetwork
import com.fenveria.network.model.SampleNetwork
import java.util.Date

class HeartRateBinningSync : SamsungHealthSampleSync<SHeartRateBinningData, BaseSourceNetwork>() {

    override fun getTranslator(): HealthDataMapper<SHeartRateBinningData, BaseSourceNetwork> = HeartRateBinningMapper()

    /**
     * The heart rate is converted with toInt, dropping any fraction, and the origin id is derived
     * from the record's uuid.
     */
    override fun toSampleNetwork(data: SHeartRateBinningData): SampleNetwork = HeartRateSampleNetwork(
        operation = "upsert",
        type = sampleType,
        source = getSourceName(),
        originId = data.uuid.shealthOriginId(),
        time = Date(data.startTime),
        endTime = Date(data.endTime),
        heartRate = data.heartRate.toInt()
    )

    val sampleType get() = "heart"

    override fun getResourceType() = SyncKeys.heartRatePackSyncDateKey()
}
