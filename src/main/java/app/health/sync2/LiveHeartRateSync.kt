/*
 * Turns live exercise data samples from the external health source into "heart" upsert samples,
 * tracked under the exercise live data sync key.
 */
package app.health.sync2

import app.health.mapping.HealthDataMapper
import app.health.mapping.LiveDataMapper
import app.health.sync.SyncKeys
import app.shealth.shealthOriginId
import com.fenveria.connections.samsunghealth.model.samsung.SLiveData
import com.fenveria.network.model.BaseSourceNetwork
import com.fenveria.network.model.HeartRateSampleNetwork
import com.fenveria.network.model.SampleNetwork
import java.util.Date

class LiveHeartRateSync : SamsungHealthSampleSync<SLiveData, BaseSourceNetwork>() {

    override fun getTranslator(): HealthDataMapper<SLiveData, BaseSourceNetwork> = LiveDataMapper()

    /**
     * Each sample is a single instant, so endTime is null; a missing heart rate stays null instead
     * of failing, and any other value loses its fraction.
     */
    override fun toSampleNetwork(data: SLiveData): SampleNetwork = HeartRateSampleNetwork(
        operation = "upsert",
        type = sampleType,
        source = getSourceName(),
        originId = data.uuid.shealthOriginId(),
        time = Date(data.startTime),
        endTime = null,
        heartRate = data.heartRate?.toInt()
    )

    val sampleType get() = "heart"

    override fun getResourceType() = SyncKeys.exerciseLiveDataSyncDateKey()
}
