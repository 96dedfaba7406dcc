/*
 * Reads exercise records into live data samples and refuses writes; toHealthData always throws a
 * NOT_ALLOWED error.
 */
package app.health.mapping

import com.fenveria.connections.samsunghealth.model.samsung.SLiveData
import com.fenveria.core.error.FenveriaSdkException
import com.fenveria.core.error.ResourceErrorType
import com.fenveria.network.model.BaseSourceNetwork
import com.samsung.android.sdk.healthdata.HealthData
import com.samsung.android.sdk.healthdata.HealthDataUtil

class LiveDataMapper : HealthDataMapper<SLiveData, BaseSourceNetwork>() {

    override fun parse(data: HealthData): List<SLiveData> {
        val result = arrayListOf<SLiveData>()
        // A record without a live_data blob gives an empty list.
        data.getBlob("live_data")?.let {
            val liveDataList = HealthDataUtil.getStructuredDataList(it, SLiveData::class.java)
            for (i in liveDataList.indices) {
                val liveData = liveDataList[i]
                // All samples share the parent record's uuid, so the index suffix keeps each one
                // distinct; for example, parent uuid abc yields abc|0 and abc|1.
                liveData.uuid = data.getString("datauuid") + "|$i"
                result.add(liveData)
            }
        }
        return result
    }

    @Throws(FenveriaSdkException::class)
    override fun toHealthData(source: BaseSourceNetwork, uuid: String): HealthData {
        throw FenveriaSdkException(ResourceErrorType.NOT_ALLOWED)
    }

    override fun describe() = "com.samsung.health.exercise"
    override val startTimeKey = "start_time"
}
