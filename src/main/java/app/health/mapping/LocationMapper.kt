/*
 * Reads the location_data blob that ExerciseMapper.toHealthData writes into exercise records and
 * returns one SLocationData per point. Writing is refused with NOT_ALLOWED.
 */
package app.health.mapping

import com.fenveria.connections.samsunghealth.model.samsung.SLocationData
import com.fenveria.core.error.FenveriaSdkException
import com.fenveria.core.error.ResourceErrorType
import com.fenveria.network.model.BaseSourceNetwork
import com.samsung.android.sdk.healthdata.HealthData
import com.samsung.android.sdk.healthdata.HealthDataUtil

class LocationMapper: HealthDataMapper<SLocationData, BaseSourceNetwork>() {
    override val startTimeKey = "start_time"

    @Throws(FenveriaSdkException::class)
    override fun toHealthData(source: BaseSourceNetwork, uuid: String): HealthData {
        throw FenveriaSdkException(ResourceErrorType.NOT_ALLOWED)
    }

    override fun parse(data: HealthData): List<SLocationData> {
        val modelList = ArrayList<SLocationData>()
        // No blob means an empty list. Each point's uuid is the record's datauuid joined with its
        // position, so the third point of record "abc" becomes "abc|2".
        data.getBlob("location_data")?.let { model ->
            HealthDataUtil.getStructuredDataList(model, SLocationData::class.java).forEachIndexed { index, locationData ->
                locationData.uuid = data.getString("datauuid") + "|" + index.toString()
                modelList.add(locationData)
            }
        }

        return modelList
    }

    override fun describe() = "com.samsung.health.exercise"
}
