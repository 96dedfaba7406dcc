/*
 * Turns one sleep stage record into a single SSleepStage, or into nothing when the stage is 40001.
 * The start time key and time offset key come from SleepMapper.
 */
package app.health.mapping

import com.fenveria.connections.samsunghealth.model.samsung.SCustomData
import com.fenveria.connections.samsunghealth.model.samsung.SSleepStage
import com.samsung.android.sdk.healthdata.HealthData

class SleepStageMapper : SleepMapper() {
    override fun parse(data: HealthData): List<SSleepStage> {
        if (data.getInt("stage") == 40001) {
            // Entries of stage 40001 are not imported
            return emptyList()
        }

        // Start time, end time, time offset and sleep id are copied as stored, and custom is
        // rebuilt from the blob.
        return listOf(
            SSleepStage(
                uuid = data.getString("datauuid"),
                startTime = data.getLong(startTimeKey),
                endTime = data.getLong("end_time"),
                timeOffsset = data.getLong(timeOffsetKey),
                sleepId = data.getString("sleep_id"),
                stage = data.getInt("stage"),
                custom = SCustomData.create(data.getBlob("custom"))
            )
        )
    }
}
