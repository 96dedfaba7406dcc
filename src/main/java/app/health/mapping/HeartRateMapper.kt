/*
 * Turns a heart rate network object into one health data record and reads such a record back as a
 * single SHeartRate. The resting value becomes the stored heart rate, and the network id travels
 * in the custom blob.
 */
package app.health.mapping

import app.rx.DateMapper
import com.fenveria.connections.samsunghealth.model.samsung.SCustomData
import com.fenveria.connections.samsunghealth.model.samsung.SHeartRate
import com.fenveria.network.model.HeartRateNetwork
import com.samsung.android.sdk.healthdata.HealthData

class HeartRateMapper: HealthDataMapper<SHeartRate, HeartRateNetwork>() {
    override val startTimeKey = "start_time"
    val timeOffsetKey = "time_offset"

    override fun toHealthData(source: HeartRateNetwork, uuid: String): HealthData {
        return HealthData().apply {
            putFloat("heart_rate", source.resting.toFloat())
            // The beat count is fixed at zero, and start and end share one instant, so each record
            // describes a single point in time.
            putInt("heart_beat_count", 0)
            putLong(startTimeKey, source.time.time)
            putLong("end_time", source.time.time)
            putLong(timeOffsetKey, DateMapper.timeOffset(source.time.time))
            setSourceDevice(uuid)
            putBlob("custom", SCustomData(source.id).toByteArray())
        }
    }

    /**
     * Always returns exactly one element, reading heart_rate as an Int.
     */
    override fun parse(data: HealthData): List<SHeartRate> {
        return listOf(
                SHeartRate(
                        data.getString("datauuid"),
                        data.getLong(startTimeKey),
                        data.getLong("end_time"),
                        data.getInt("heart_rate"),
                        SCustomData.create(data.getBlob("custom"))
                )
        )
    }

    override fun describe() = "com.samsung.health.heart_rate"
}
