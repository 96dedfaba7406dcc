/*
 * Maps lab values between health SDK HealthData records and the app's blood work models. Reading
 * works per data type: the primary constructor fixes the type name and the value key, and parse
 * builds either glucose values or plain values. Writing goes through groupByUuid, which turns each
 * network entry into one record per present, permitted lab value and groups the records by type
 * name. HDL, LDL, triglyceride and albumin are multiplied by a factor on write, and
 * toBloodWorkNetwork divides by the same factor, so a written value reads back unchanged.
 */
package app.health.mapping

import app.health.sync.SamsungHealthManager
import app.health.sync2.LabTestType
import app.rx.DateMapper
import app.shealth.shealthOriginId
import com.fenveria.connections.samsunghealth.model.samsung.SBloodGlucose
import com.fenveria.connections.samsunghealth.model.samsung.SBloodValue
import com.fenveria.connections.samsunghealth.model.samsung.SCustomData
import com.fenveria.network.model.BloodWorkNetwork
import com.fenveria.network.model.BloodWorkToUploadNetwork
import com.samsung.android.sdk.healthdata.HealthData
import java.util.Date

/**
 * The meal type written on fasting glucose records; toBloodWorkNetwork uses it to tell fasting
 * readings from other glucose readings.
 */
private const val fbgMealType = 80001
/**
 * Writing multiplies by this factor and reading divides by it. An hdl of 1.5 is stored as 1.5 ×
 * 38.67 = 58.005 and reads back as 58.005 / 38.67 = 1.5. LDL uses this factor as well.
 */
private const val HDLC_FACTOR: Float = 38.67f
private const val TRIGLYCERIDE_FACTOR: Float = 88.56f
/**
 * Example: an albumin value of 40 is stored as 4.0 and reads back as 40.
 */
private const val ALBUMIN_FACTOR: Float = 0.1f

class BloodWorkMapper(private val dataType: String, private val datKey: String) : HealthDataMapper<SBloodValue, BloodWorkNetwork>() {

    /**
     * groupByUuid needs this, and only the secondary constructor sets it. Reading it before it is
     * set throws UninitializedPropertyAccessException.
     */
    lateinit var writePermission: List<SamsungHealthManager.DataType>

    /**
     * Write-side constructor; here only writePermission matters, for groupByUuid.
     */
    constructor(writePermission: List<SamsungHealthManager.DataType>) : this("", "") {
        this.writePermission = writePermission
    }

    /**
     * Always true, because enabled is a fixed true.
     */
    override fun getReady(): Boolean = enabled

    override fun describe(): String = dataType

    override fun parse(data: HealthData): List<SBloodValue> {
        // The glucose type also reads meal_type, which toBloodWorkNetwork needs to separate
        // fasting glucose from other glucose.
        return if (describe() == "com.samsung.health.blood_glucose") {
            val mealType = data.getInt("meal_type")
            listOf(
                SBloodGlucose(
                    mealType = mealType,
                    uuid = data.getString("datauuid"),
                    startTime = data.getLong(startTimeKey),
                    value = data.getFloat(datKey),
                    custom = SCustomData.create(data.getBlob("custom"))
                )
            )
        } else {
            // Every other type yields a plain value read from the key given at construction.
            listOf(
                SBloodValue(
                    uuid = data.getString("datauuid"),
                    startTime = data.getLong(startTimeKey),
                    value = data.getFloat(datKey),
                    custom = SCustomData.create(data.getBlob("custom"))
                )
            )
        }
    }

    /**
     * Each source entry can add up to seven records, one for each non-null value whose type is in
     * writePermission. Both fbg and cbg go to the glucose list. Example: an entry with hdl 1.5 and
     * a1c 6.0, under HDLC permission only, yields one hdlc record of 58.005 and no hba1c record.
     */
    override fun groupByUuid(source: List<BloodWorkNetwork>, uuid: String): Map<String, List<HealthData>> {
        val hdlcData = ArrayList<HealthData>()
        val ldlcData = ArrayList<HealthData>()
        val triglycerideData = ArrayList<HealthData>()
        val hba1cData = ArrayList<HealthData>()
        val albuminData = ArrayList<HealthData>()
        val bloodGlucoseData = ArrayList<HealthData>()
        source.forEach {
            if (it.hdl != null && writePermission.contains(SamsungHealthManager.DataType.HDLC)) {
                hdlcData += it.buildMeasurement("hdlc", uuid, it.hdl!! * HDLC_FACTOR)
            }
            if (it.ldl != null && writePermission.contains(SamsungHealthManager.DataType.LDLC)) {
                ldlcData += it.buildMeasurement("ldlc", uuid, it.ldl!! * HDLC_FACTOR)
            }
            if (it.tgl != null && writePermission.contains(SamsungHealthManager.DataType.TRIGLYCERIDE)) {
                triglycerideData += it.buildMeasurement("triglyceride", uuid, it.tgl!! * TRIGLYCERIDE_FACTOR)
            }
            if (it.a1c != null && writePermission.contains(SamsungHealthManager.DataType.HBA1C)) {
                // HbA1c is written unscaled.
                hba1cData += it.buildMeasurement("hba1c", uuid, it.a1c!!)
            }
            if (it.alb != null && writePermission.contains(SamsungHealthManager.DataType.ALBUMIN)) {
                albuminData += it.buildMeasurement("albumin", uuid, it.alb!! * ALBUMIN_FACTOR)
            }
            if (it.fbg != null && writePermission.contains(SamsungHealthManager.DataType.BLOOD_GLUCOSE)) {
                bloodGlucoseData += it.buildFbgData(uuid)
            }
            if (it.cbg != null && writePermission.contains(SamsungHealthManager.DataType.BLOOD_GLUCOSE)) {
                bloodGlucoseData += it.buildCbgData(uuid)
            }
        }
        // Only non-empty lists get an entry, so an empty source or a missing permission gives an
        // empty map. Each key is the type name its records belong to.
        return mutableMapOf<String, List<HealthData>>().apply {
            if (hdlcData.size > 0) put("com.samsung.health.hdlc", hdlcData)
            if (ldlcData.size > 0) put("com.samsung.health.ldlc", ldlcData)
            if (triglycerideData.size > 0) put("com.samsung.health.triglyceride", triglycerideData)
            if (hba1cData.size > 0) put("com.samsung.health.hba1c", hba1cData)
            if (albuminData.size > 0) put("com.samsung.health.albumin", albuminData)
            if (bloodGlucoseData.size > 0) put("com.samsung.health.blood_glucose", bloodGlucoseData)
        }
    }

    /**
     * Blood work is written only through groupByUuid; this single-record path always throws.
     */
    override fun toHealthData(source: BloodWorkNetwork, uuid: String): HealthData {
        throw IllegalStateException()
    }

    /**
     * Turns one read value into an upload model that carries only the field for the given lab
     * type, undoing the write-side scaling. The time comes from startTime and originId comes from
     * the record uuid.
     */
    fun toBloodWorkNetwork(
        data: SBloodValue,
        value: LabTestType,
        source: String
    ) = when (value) {
        LabTestType.HDLC -> BloodWorkToUploadNetwork(
            time = Date(data.startTime),
            originId = data.uuid.shealthOriginId(),
            hdl = (data.value / HDLC_FACTOR),
            source = source
        )
        LabTestType.LDLC -> BloodWorkToUploadNetwork(
            time = Date(data.startTime),
            originId = data.uuid.shealthOriginId(),
            ldl = (data.value / HDLC_FACTOR),
            source = source
        )
        LabTestType.TRIGLYCERIDE -> BloodWorkToUploadNetwork(
            time = Date(data.startTime),
            originId = data.uuid.shealthOriginId(),
            tgl = (data.value / TRIGLYCERIDE_FACTOR),
            source = source
        )
        LabTestType.HBA1C -> BloodWorkToUploadNetwork(
            time = Date(data.startTime),
            originId = data.uuid.shealthOriginId(),
            a1c = data.value,
            source = source
        )
        LabTestType.ALBUMIN -> BloodWorkToUploadNetwork(
            time = Date(data.startTime),
            originId = data.uuid.shealthOriginId(),
            alb = (data.value / ALBUMIN_FACTOR),
            source = source
        )
        // data must be an SBloodGlucose, which parse builds for the glucose type; otherwise the
        // cast throws ClassCastException. A meal type equal to fbgMealType gives fbg, and any
        // other meal type gives cbg.
        LabTestType.GLUCOSE -> if ((data as SBloodGlucose).mealType == fbgMealType) {
            BloodWorkToUploadNetwork(
                time = Date(data.startTime),
                originId = data.uuid.shealthOriginId(),
                fbg = data.value,
                source = source
            )
        } else {
            BloodWorkToUploadNetwork(
                time = Date(data.startTime),
                originId = data.uuid.shealthOriginId(),
                cbg = data.value,
                source = source
            )
        }
    }

    /**
     * Fasting glucose records carry fbgMealType so that they read back as fbg.
     */
    private fun BloodWorkNetwork.buildFbgData(uuid: String): HealthData {
        val bloodGlucose = HealthData()
        bloodGlucose.putFloat("glucose", fbg!!)
        bloodGlucose.putInt("measurement_type", -1)
        bloodGlucose.putInt("meal_type", fbgMealType)
        bloodGlucose.putLong(startTimeKey, time.time)
        bloodGlucose.putLong(timeOffsetKey, DateMapper.timeOffset(time.time))
        bloodGlucose.setSourceDevice(uuid)
        bloodGlucose.putBlob("custom", SCustomData(id = id).toByteArray())
        return bloodGlucose
    }

    /**
     * Same as the fasting builder but without meal_type.
     */
    private fun BloodWorkNetwork.buildCbgData(uuid: String): HealthData {
        val bloodGlucose = HealthData()
        bloodGlucose.putFloat("glucose", cbg!!)
        bloodGlucose.putInt("measurement_type", -1)
        bloodGlucose.putLong(startTimeKey, time.time)
        bloodGlucose.putLong(timeOffsetKey, DateMapper.timeOffset(time.time))
        bloodGlucose.setSourceDevice(uuid)
        bloodGlucose.putBlob("custom", SCustomData(id = id).toByteArray())
        return bloodGlucose
    }

    /**
     * Shared builder for single-value lab records. It puts the value under the type's own key,
     * then adds the time, the offset, the source device and the network id in the custom blob.
     */
    private fun BloodWorkNetwork.buildMeasurement(key: String, uuid: String, value: Float): HealthData {
        val measurement = HealthData()
        measurement.putFloat(key, value)
        measurement.putLong(startTimeKey, time.time)
        measurement.putLong(timeOffsetKey, DateMapper.timeOffset(time.time))
        measurement.setSourceDevice(uuid)
        measurement.putBlob("custom", SCustomData(id = id).toByteArray())
        return measurement
    }

    override val startTimeKey = "start_time"
    val timeOffsetKey = "time_offset"
    private val enabled = true
}
