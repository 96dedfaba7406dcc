/*
 * Turns Samsung Health sleep stages into generic sleep samples for upload. Each stage becomes an
 * upsert spanning its start time to its end time.
 */
package app.health.sync2

import app.health.mapping.HealthDataMapper
import app.health.mapping.SleepStageMapper
import app.shealth.shealthOriginId
import com.fenveria.connections.samsunghealth.model.samsung.SSleepStage
import com.fenveria.network.model.SampleNetwork
import com.fenveria.network.model.SleepNetwork
import com.fenveria.network.model.SleepSampleNetwork
import java.util.Date

class SleepSampleMapper : SleepStageSync2() {
    override fun getTranslator(): HealthDataMapper<SSleepStage, SleepNetwork> = SleepStageMapper()

    /**
     * The state is always ASLEEP, whatever the stage. The origin id comes from the stage uuid, so
     * uploading the same stage again carries the same id.
     */
    override fun toSampleNetwork(data: SSleepStage): SampleNetwork = SleepSampleNetwork(
        operation = "upsert",
        type = getSampleType(),
        originId = data.uuid.shealthOriginId(),
        source = getSourceName(),
        time = Date(data.startTime),
        endTime = Date(data.endTime),
        state = SleepSampleNetwork.State.ASLEEP.getState()
    )

    override fun getDataSource() = getTranslator()

    override fun getSampleType() = "sleep"
}
