package app.health.mapping

import com.fenveria.connections.samsunghealth.model.samsung.SCustomData
import com.fenveria.connections.samsunghealth.model.samsung.SSleepStage
import com.samsung.android.sdk.healthdata.HealthData

class SleepStageMapper : SleepMapper<SSleepStage>() {
    override fun parse(data: HealthData): List<SSleepStage> {
        // Checked first so excluded records never build a stage object.
        if (data.h("stage") == 40001) {
            // Entries of stage 40001 are not imported
            return emptyList()
        }

        // One HealthData record always maps to exactly one stage here.
        return listOf(
            SSleepStage(
                uuid = data.l("datauuid"),
                startTime = data.j(startTimeKey),
                endTime = data.j("end_time"),
                timeOffset = data.j(timeOffsetKey),
                sleepId = data.l("sleep_id"),
                stage = data.h("stage"),
                customData = SCustomData.create(data.c("custom"))
            )
        )
    }
}
