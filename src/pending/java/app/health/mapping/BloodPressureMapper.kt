package app.health.mapping

import app.rx.toOffset
import com.fenveria.connections.samsunghealth.model.samsung.SBloodPressure
import com.fenveria.connections.samsunghealth.model.samsung.SCustomData
import com.fenveria.network.model.BloodPressureNetwork
import com.samsung.android.sdk.healthdata.HealthData

class BloodPressureMapper : HealthDataMapper<SBloodPressure, BloodPressureNetwork>() {

    override fun parse(data: HealthData) = listOf(
        SBloodPressure(
            uuid = data.l("datauuid"),
            startTime = data.j(startTimeKey),
            systolic = data.e("systolic"),
            diastolic = data.e("diastolic"),
            mean = data.e("mean"),
            pulse = data.h("pulse"),
            customData = SCustomData.create(data.c("custom"))
        )
    )

    override fun toHealthData(source: BloodPressureNetwork, uuid: String): HealthData {
        val bloodPressure = HealthData()
        bloodPressure.p("systolic", source.systolic)
        bloodPressure.p("diastolic", source.diastolic)
        // Mean is not sent by the source, so zero is written to fill the field.
        bloodPressure.p("mean", 0f)
        bloodPressure.s(startTimeKey, source.time.time)
        // The offset comes from the same timestamp, keeping start time and offset consistent.
        bloodPressure.s(timeOffsetKey, source.time.time.toOffset())
        bloodPressure.u(uuid)
        // The server id goes in the custom blob so parse can read it back via SCustomData.
        bloodPressure.m("custom", SCustomData(id = source.id).toByteArray())
        return bloodPressure
    }

    override fun describe() = "com.samsung.health.blood_pressure"
    override val startTimeKey = "start_time"
    val timeOffsetKey = "time_offset"
}
