/*
 * Converts Samsung Health sleep records to and from the SDK's sleep types. parse turns one
 * HealthData record into a one-item list of SSleep, and toHealthData builds a record for a device
 * uuid from a SleepNetwork. Both use the same start_time and time_offset keys, so parse can read
 * back a record written here.
 */
package app.health.mapping

import com.fenveria.connections.samsunghealth.model.samsung.SCustomData
import com.fenveria.connections.samsunghealth.model.samsung.SSleep
import com.fenveria.network.model.SleepNetwork
import com.samsung.android.sdk.healthdata.HealthData
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class SleepMapper2 : HealthDataMapper<SSleep, SleepNetwork>() {

    override fun describe(): String = "com.samsung.health.sleep"

    override val startTimeKey = "start_time"

    open fun getTimeOffsetKey(): String = "time_offset"

    override fun parse(data: HealthData): List<SSleep> {
        return listOf(
                SSleep(data.getString("datauuid"),
                        data.getLong(startTimeKey),
                        data.getLong("end_time"),
                        data.getLong(getTimeOffsetKey()),
                        SCustomData.create(data.getBlob("custom"))
                )
        )
    }

    // Offset of the default time zone, taken one hour before the given time.
    fun getTimeZoneOffset(time: Long): Long {
        return TimeZone.getDefault().getOffset(time - TimeUnit.HOURS.toMillis(1)).toLong()
    }

    override fun toHealthData(source: SleepNetwork, uuid: String): HealthData {
        val data = HealthData()
        data.putLong(startTimeKey, source.time.time)
        data.putLong("end_time", source.endTime.time)
        // The offset comes from the sleep start minus one hour. A start just after a
        // daylight-saving switch therefore records the offset in force before the switch.
        data.putLong(getTimeOffsetKey(), getTimeZoneOffset(source.time.time))
        data.setSourceDevice(uuid)
        data.putBlob("custom", SCustomData(source.id).toByteArray())
        return data
    }
}
