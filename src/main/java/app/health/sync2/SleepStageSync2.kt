/*
 * Its own resource key keeps the sleep stage import timestamp and received origin ids separate
 * from those saved for sleep sessions.
 */
package app.health.sync2

import app.health.sync.SyncKeys
import com.fenveria.connections.samsunghealth.model.samsung.SSleepStage
import com.fenveria.network.model.SleepNetwork

/**
 * Sync of the Samsung Health sleep stages as samples.
 */
abstract class SleepStageSync2 : SamsungHealthSampleSync<SSleepStage, SleepNetwork>() {
    override fun getResourceType(): String {
        return SyncKeys.sleepStageDataSyncDateKey()
    }

    open fun getSampleType(): String {
        return "sleep"
    }


}
