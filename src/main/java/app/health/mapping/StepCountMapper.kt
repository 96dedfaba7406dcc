/*
 * Reads Samsung Health step count records into SStepCount values; the mapping works in one
 * direction only, because toHealthData will not build records.
 */
package app.health.mapping

import com.fenveria.connections.samsunghealth.model.samsung.SCustomData
import com.fenveria.connections.samsunghealth.model.samsung.SStepCount
import com.fenveria.core.error.FenveriaSdkException
import com.fenveria.core.error.ResourceErrorType
import com.fenveria.network.model.BaseSourceNetwork
import com.samsung.android.sdk.healthdata.HealthData

class StepCountMapper : HealthDataMapper<SStepCount, BaseSourceNetwork>() {

    override fun describe(): String = "com.samsung.health.step_count"

    override val startTimeKey = "start_time"

    override fun toHealthData(source: BaseSourceNetwork, uuid: String): HealthData {
        // Writing step counts always fails with a NOT_ALLOWED SDK error, whatever the source.
        throw FenveriaSdkException(ResourceErrorType.NOT_ALLOWED)
    }

    /**
     * The offset is read from the fixed time_offset key, and the source device uuid comes from the
     * deviceuuid field.
     */
    override fun parse(data: HealthData): List<SStepCount> {
        return listOf(
                SStepCount(data.getString("datauuid"),
                        data.getLong(startTimeKey),
                        data.getLong("end_time"),
                        data.getString("deviceuuid"),
                        data.getInt("count"),
                        data.getLong("time_offset"),
                        SCustomData.create(data.getBlob("custom"))
                )
        )
    }
}
