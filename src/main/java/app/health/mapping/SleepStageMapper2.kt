/*
 * Turns one sleep stage record into a single SSleepStage, reading times through key names
 * inherited from SleepMapper.
 */
package app.health.mapping

import com.fenveria.connections.samsunghealth.model.samsung.SCustomData
import com.fenveria.connections.samsunghealth.model.samsung.SSleepStage
import com.samsung.android.sdk.healthdata.HealthData

class SleepStageMapper2: SleepMapper() {
    /**
     * Unlike the exercise and heart rate mappers, this one reads the time offset back, along with
     * sleep_id and the integer stage.
     */
    override fun parse(data: HealthData): List<SSleepStage> {
        return listOf(
                SSleepStage(
                        data.getString("datauuid"),
                        data.getLong(startTimeKey),
                        data.getLong("end_time"),
                        data.getLong(timeOffsetKey),
                        data.getString("sleep_id"),
                        data.getInt("stage"),
                        SCustomData.create(data.getBlob("custom"))
                )
        )
    }
}
