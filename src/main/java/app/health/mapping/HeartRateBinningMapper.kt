/*
 * Reads heart rate records that carry a binning_data blob and splits that blob into separate
 * entries; writing is refused. It reports the same type string as HeartRateMapper.
 */
package app.health.mapping

import com.fenveria.connections.samsunghealth.model.samsung.SHeartRateBinningData
import com.fenveria.core.error.FenveriaSdkException
import com.fenveria.core.error.ResourceErrorType
import com.fenveria.network.model.BaseSourceNetwork
import com.samsung.android.sdk.healthdata.HealthData
import com.samsung.android.sdk.healthdata.HealthDataUtil

class HeartRateBinningMapper: HealthDataMapper<SHeartRateBinningData, BaseSourceNetwork>() {
    override val startTimeKey = "start_time"

    @Throws(FenveriaSdkException::class)
    override fun toHealthData(source: BaseSourceNetwork, uuid: String): HealthData {
        // Always fails with NOT_ALLOWED, so this mapper is read-only.
        throw FenveriaSdkException(ResourceErrorType.NOT_ALLOWED)
    }

    override fun parse(data: HealthData): List<SHeartRateBinningData> {
        val modelList = ArrayList<SHeartRateBinningData>()
        // Without the blob the result is empty. Otherwise each entry's uuid is the record's
        // datauuid plus its index, e.g. "abc|0" and "abc|1", which keeps entries from one record
        // distinct.
        data.getBlob("binning_data")?.let { model ->
            HealthDataUtil.getStructuredDataList(model, SHeartRateBinningData::class.java).forEachIndexed { index, heartRateBinningData ->
                heartRateBinningData.uuid = data.getString("datauuid") + "|" + index.toString()
                modelList.add(heartRateBinningData)
            }
        }

        return modelList
    }

    override fun describe() = "com.samsung.health.heart_rate"
}
