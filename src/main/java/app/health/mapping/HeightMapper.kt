/*
 * Writes a body measurement's height into a health data record and reads one record back as a
 * single SHeight.
 */
package app.health.mapping

import app.rx.DateMapper
import com.fenveria.connections.samsunghealth.model.samsung.SCustomData
import com.fenveria.connections.samsunghealth.model.samsung.SHeight
import com.fenveria.network.model.BodyNetwork
import com.samsung.android.sdk.healthdata.HealthData

class HeightMapper: HealthDataMapper<SHeight, BodyNetwork>() {
    override val startTimeKey = "start_time"
    val timeOffsetKey = "time_offset"

    /**
     * Returns the stored value without dividing by 100. A missing custom blob gives null instead
     * of reaching SCustomData.create.
     */
    override fun parse(data: HealthData): List<SHeight> {
        return listOf(
                SHeight(
                        data.getString("datauuid"),
                        data.getLong(startTimeKey),
                        data.getFloat("height"),
                        data.getBlob("custom")?.let { SCustomData.create(it) }
                )
        )
    }

    override fun toHealthData(source: BodyNetwork, uuid: String): HealthData {
        return HealthData().apply {
            // Scales by 100, so a height of 1.82 is stored as 182.0.
            putFloat("height", source.height * 100f)
            putLong(startTimeKey, source.time.time)
            putLong(timeOffsetKey, DateMapper.timeOffset(source.time.time))
            setSourceDevice(uuid)
            putBlob("custom", SCustomData(source.id).toByteArray())
        }
    }

    override fun describe() = "com.samsung.health.height"
}
