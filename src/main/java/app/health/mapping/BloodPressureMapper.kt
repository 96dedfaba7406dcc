/*
 * Converts blood pressure records between the health SDK's HealthData and app models. parse reads
 * one stored record into a single-item list, and toHealthData builds a writable record from a
 * network reading.
 */
package app.health.mapping

import app.rx.DateMapper
import com.fenveria.connections.samsunghealth.model.samsung.SBloodPressure
import com.fenveria.connections.samsunghealth.model.samsung.SCustomData
import com.fenveria.network.model.BloodPressureNetwork
import com.samsung.android.sdk.healthdata.HealthData

class BloodPressureMapper : HealthDataMapper<SBloodPressure, BloodPressureNetwork>() {

    override fun parse(data: HealthData) = listOf(
        SBloodPressure(
            uuid = data.getString("datauuid"),
            startTime = data.getLong(startTimeKey),
            systolic = data.getFloat("systolic"),
            diastolic = data.getFloat("diastolic"),
            mean = data.getFloat("mean"),
            pulse = data.getInt("pulse"),
            custom = SCustomData.create(data.getBlob("custom"))
        )
    )

    override fun toHealthData(source: BloodPressureNetwork, uuid: String): HealthData {
        val bloodPressure = HealthData()
        bloodPressure.putFloat("systolic", source.systolic)
        bloodPressure.putFloat("diastolic", source.diastolic)
        // mean is always written as 0, and pulse is not written at all.
        bloodPressure.putFloat("mean", 0f)
        bloodPressure.putLong(startTimeKey, source.time.time)
        bloodPressure.putLong(timeOffsetKey, DateMapper.timeOffset(source.time.time))
        // Each written record is tagged with the device uuid passed in.
        bloodPressure.setSourceDevice(uuid)
        // The custom blob keeps the network id, which parse reads back through SCustomData.create.
        bloodPressure.putBlob("custom", SCustomData(id = source.id).toByteArray())
        return bloodPressure
    }

    override fun describe() = "com.samsung.health.blood_pressure"
    override val startTimeKey = "start_time"
    val timeOffsetKey = "time_offset"
}
