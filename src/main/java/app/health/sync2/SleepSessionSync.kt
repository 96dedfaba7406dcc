/*
 * Turns Samsung Health sleep sessions into sleep samples for upload, and leaves the sleep state
 * label to subclasses through getSleepState. The inherited syncToFenveria reads sessions through
 * SleepMapper2, uses getResourceType as the key for its saved timestamp and received origin ids,
 * and passes each session through toSampleNetwork.
 */
package app.health.sync2

import app.dashboard.base.BaseSourceAdapter
import com.samsung.android.sdk.healthdata.HealthData
import app.health.mapping.HealthDataMapper
import app.health.mapping.SleepMapper2
import app.health.sync.SyncKeys
import app.shealth.shealthOriginId
import com.fenveria.connections.samsunghealth.model.samsung.SSleep
import com.fenveria.network.model.SampleNetwork
import com.fenveria.network.model.SleepNetwork
import com.fenveria.network.model.SleepSampleNetwork
import java.util.Date

abstract class SleepSessionSync : SamsungHealthSampleSync<SSleep, SleepNetwork>() {

    override fun getSyncKey(): String {
        return SyncKeys.sleepSyncDateKey()
    }

    /**
     * A new SleepMapper2 is created on each call, so getDataSource also returns a fresh mapper
     * each time.
     */
    override fun getTranslator(): HealthDataMapper<SSleep, SleepNetwork> {
        return SleepMapper2()
    }

    override fun getDataSource(): BaseSourceAdapter<SSleep, HealthData, SleepNetwork> {
        return getTranslator()
    }

    override fun getNetworkClass(): Class<SleepNetwork> {
        return SleepNetwork::class.java
    }

    open fun getSampleType(): String {
        return "sleep"
    }

    /**
     * Uses the sleep session import key, kept apart from the sleep stage key used by
     * SleepStageSync2 and from the export key of getSyncKey.
     */
    override fun getResourceType(): String {
        return SyncKeys.sleep2SyncDateKey()
    }

    abstract fun getSleepState(): String

    /**
     * Each sample is an upsert keyed by the session uuid in marked origin-id form, with start and
     * end milliseconds turned into Dates.
     */
    override fun toSampleNetwork(data: SSleep): SampleNetwork {
        return SleepSampleNetwork(
            "upsert", getSampleType(), data.uuid.shealthOriginId(), getSourceName(),
            Date(data.startTime), Date(data.endTime), getSleepState()
        )
    }


}
