/*
 * Maps Samsung Health weight records to SWeight, and WeightNetwork back to records. Body fat is a
 * percentage in the record and a mass on the SDK side, and each direction converts it.
 */
package app.health.mapping

import app.rx.DateMapper
import com.fenveria.connections.samsunghealth.model.samsung.SCustomData
import com.fenveria.connections.samsunghealth.model.samsung.SWeight
import com.fenveria.network.model.WeightNetwork
import com.samsung.android.sdk.healthdata.HealthData

class WeightMapper : HealthDataMapper<SWeight, WeightNetwork>() {

    override fun describe(): String = "com.samsung.health.weight"

    override val startTimeKey = "start_time"

    open fun getTimeOffsetKey(): String = "time_offset"

    override fun parse(data: HealthData): List<SWeight> {
        val weightList = mutableListOf<SWeight>()
        val weight = data.getFloat("weight")
        val fatPercentage = data.getFloat("body_fat")
        // Percentage to mass: weight 80 and body_fat 25 give 25 / 100 * 80 = 20. A result of
        // exactly zero is passed on as null, not 0.
        val fatMass = fatPercentage / 100 * weight

        weightList.add(
                SWeight(data.getString("datauuid"),
                        data.getLong(startTimeKey),
                        data.getFloat("weight"),
                        if (fatMass == 0f) null else fatMass,
                        SCustomData.create(data.getBlob("custom"))
                )
        )

        return weightList
    }

    override fun toHealthData(source: WeightNetwork, uuid: String): HealthData {
        val data = HealthData()
        data.putFloat("weight", source.mass)

        data.putLong(startTimeKey, source.time.time)
        data.putLong(getTimeOffsetKey(), DateMapper.toTimeOffset(source.time.time))

        val fatMass = source.fatMass
        if (fatMass != null)
            // Mass back to percentage, the inverse of parse: fatMass 20 and mass 80 give 20 / 80 *
            // 100 = 25. With no fat mass the body_fat key is not written.
            data.putFloat("body_fat", fatMass.toFloat() / source.mass * 100)

        data.setSourceDevice(uuid)
        data.putBlob("custom", SCustomData(source.id).toByteArray())
        return data
    }
}
