/*
 * Uploads Samsung Health step counts as step samples. The inherited syncToFenveria reads them
 * through StepCountMapper, converts each one with toSampleNetwork, and records the end time under
 * the steps key. This class does not override getSyncKey or getNetworkClass, so those calls still
 * throw and the class only imports steps.
 */
package app.health.sync2

import app.dashboard.base.BaseSourceAdapter
import com.samsung.android.sdk.healthdata.HealthData
import app.health.mapping.HealthDataMapper
import app.health.mapping.StepCountMapper
import app.health.sync.SyncKeys
import app.shealth.shealthOriginId
import com.fenveria.connections.samsunghealth.model.samsung.SStepCount
import com.fenveria.network.model.BaseSourceNetwork
import com.fenveria.network.model.SampleNetwork
import com.fenveria.network.model.StepSampleNetwork
import java.util.Date

class StepCountSync : SamsungHealthSampleSync<SStepCount, BaseSourceNetwork>() {

    override fun getResourceType(): String {
        return SyncKeys.stepsSyncDateKey()
    }

    override fun getTranslator(): HealthDataMapper<SStepCount, BaseSourceNetwork> {
        return StepCountMapper()
    }

    override fun getDataSource(): BaseSourceAdapter<SStepCount, HealthData, BaseSourceNetwork> {
        return getTranslator()
    }


    /**
     * The uuid is stored in marked origin-id form, and saveOrigins strips that form again before
     * it saves the id.
     */
    override fun toSampleNetwork(data: SStepCount): SampleNetwork {
        return StepSampleNetwork(
            "upsert",
            getSampleType(),
            data.uuid.shealthOriginId(),
            getSourceName(),
            Date(data.startTime),
            Date(data.endTime),
            data.count
        )
    }

    open fun getSampleType(): String {
        return "step"
    }

}
