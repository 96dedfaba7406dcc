/*
 * Maps sleep stage records from the external health source into sleep upsert samples through the
 * inherited stage sync, using its own mapper.
 */
package app.health.sync2

import app.health.mapping.HealthDataMapper
import app.health.mapping.SleepStageMapper2
import app.shealth.shealthOriginId
import com.fenveria.connections.samsunghealth.model.samsung.SSleepStage
import com.fenveria.network.model.SampleNetwork
import com.fenveria.network.model.SleepNetwork
import com.fenveria.network.model.SleepSampleNetwork
import java.util.Date

class SleepStageSync : SleepStageSync2() {

    override fun getTranslator(): HealthDataMapper<SSleepStage, SleepNetwork> = SleepStageMapper2()

    /**
     * Every stage is sent with the bed state and spans the stage's start and end time; the type
     * comes from getSampleType.
     */
    override fun toSampleNetwork(data: SSleepStage): SampleNetwork = SleepSampleNetwork(
            operation = "upsert",
            type = getSampleType(),
            source = getSourceName(),
            originId = data.uuid.shealthOriginId(),
            time = Date(data.startTime),
            endTime = Date(data.endTime),
            state = SleepSampleNetwork.State.BED.getState()
    )
}
