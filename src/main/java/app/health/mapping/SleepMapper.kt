/*
 * Base for read-only sleep stage mappers: it fixes the keys and type string, rejects writing, and
 * leaves parse to subclasses.
 */
package app.health.mapping

import com.fenveria.connections.samsunghealth.model.samsung.SSleepStage
import com.fenveria.core.error.FenveriaSdkException
import com.fenveria.core.error.ResourceErrorType
import com.fenveria.network.model.SleepNetwork
import com.samsung.android.sdk.healthdata.HealthData

abstract class SleepMapper: HealthDataMapper<SSleepStage, SleepNetwork>() {
    override val startTimeKey = "start_time"
    val timeOffsetKey = "time_offset"

    @Throws(FenveriaSdkException::class)
    override fun toHealthData(source: SleepNetwork, uuid: String): HealthData {
        // Every subclass inherits this refusal unless it overrides toHealthData.
        throw FenveriaSdkException(ResourceErrorType.NOT_ALLOWED)
    }

    override fun describe() = "com.samsung.health.sleep_stage"
}
