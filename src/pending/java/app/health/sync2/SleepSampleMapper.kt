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
    /**
     * The getter builds a new SleepStageMapper on every access, so getDataSource also returns a
     * fresh instance each time.
     */
    override val translator: HealthDataMapper<SSleepStage, SleepNetwork>
        get() = SleepStageMapper()

    /**
     * Each stage is sent as an upsert and always marked ASLEEP, whatever stage the Samsung record
     * holds.
     */
    override fun toSampleNetwork(data: SSleepStage): SampleNetwork = SleepSampleNetwork(
        type = "upsert",
        sampleType = getSampleType(),
        originId = data.uuid.shealthOriginId(),
        sourceName = sourceName,
        startDate = Date(data.startTime),
        endDate = Date(data.endTime),
        sleepState = SleepSampleNetwork.State.ASLEEP.state
    )

    override fun getDataSource() = this.translator

    override fun getSampleType() = "sleep"
}
