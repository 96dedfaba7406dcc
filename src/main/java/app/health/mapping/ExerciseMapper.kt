/*
 * Converts one exercise between the network model and a health data record, in both directions.
 * toHealthData fills a HealthData from a MoveNetwork. It turns the activity name into a numeric
 * code through exerciseTypeCode and packs per-sample heart rate and position into two JSON blobs.
 * parse reads one record back as a single SExercise and unpacks only the live data blob.
 * activityName turns a code back into a name, but it is not an exact inverse because several names
 * share a code. LocationMapper unpacks the location blob written here, and its describe returns
 * the same type string.
 */
package app.health.mapping

import app.rx.DateMapper
import com.fenveria.connections.samsunghealth.model.samsung.SCustomData
import com.fenveria.connections.samsunghealth.model.samsung.SExercise
import com.fenveria.connections.samsunghealth.model.samsung.SLiveData
import com.fenveria.connections.samsunghealth.model.samsung.SLocationData
import com.fenveria.network.model.MoveNetwork
import com.samsung.android.sdk.healthdata.HealthData
import com.samsung.android.sdk.healthdata.HealthDataUtil

class ExerciseMapper: HealthDataMapper<SExercise, MoveNetwork>() {
    override val startTimeKey = "start_time"
    val timeOffsetKey = "time_offset"

    override fun toHealthData(source: MoveNetwork, uuid: String): HealthData {

        // Computed once because it sets both the exercise_type value and whether a custom type
        // string is added below.
        val exerciseType = exerciseTypeCode(source.activity)

        return HealthData().apply {
            putLong(startTimeKey, source.time.time)
            // End time, energy, duration and the other optional fields are each written only when
            // non-null, so an absent value leaves its key unset rather than storing zero.
            source.endTime?.let { putLong("end_time", it.time) }
            putLong(timeOffsetKey, DateMapper.timeOffset(source.time.time))
            // Energy is divided by 4184 (1000 × 4.184), so an energy of 418400 is stored as a
            // calorie value of 100.
            source.energy?.let { putFloat("calorie", it.toFloat() / (1000 * 4.184f)) }
            // toInt truncates before the value is scaled by 1000, so a duration of 90 is stored as
            // 90000 and any fractional part is lost.
            source.duration?.let { putLong("duration", it.toInt() * 1000L) }
            putInt("exercise_type", exerciseType)

            // Zero is the fallback for any activity name that exerciseTypeCode does not list, so
            // such records also carry the raw name, e.g. "parkour" gives
            // "com.fenveria.exercise.parkour".
            if (exerciseType == 0) {
                putString("exercise_custom_type", "com.fenveria.exercise.${source.activity}")
            }

            source.distance?.let { putFloat("distance", it.toFloat()) }
            source.ascent?.let { putFloat("altitude_gain", it.toFloat()) }
            source.descent?.let { putFloat("altitude_loss", it.toFloat()) }
            source.speed?.let { putFloat("mean_speed", it.toFloat()) }
            // The mean heart rate is cut to a whole number before storing, so 72.8 is written as
            // 72.0.
            source.heartRate?.let { putFloat("mean_heart_rate", it.toInt().toFloat()) }
            setSourceDevice(uuid)
            // Carries the network record's id in the custom blob so that parse can rebuild it
            // through SCustomData.create.
            putBlob("custom", SCustomData(source.id).toByteArray())

            // Both blobs are written only when there is at least one sample. If samples exist but
            // none has a heart rate or coordinates, empty lists are still serialized.
            if (source.samples.isNotEmpty()) {
                val liveData = ArrayList<SLiveData>()
                val locationData = ArrayList<SLocationData>()
                // One sample can land in both lists, in one, or in neither. Heart rate decides the
                // live data entry, and a latitude and longitude pair decides the location entry.
                source.samples.forEach {
                    if (it.heartRate != null) {
                        // Only time, heart rate, power, speed and distance come from the sample;
                        // the other fields get fixed empty or zero values.
                        liveData.add(SLiveData("", it.time.time, it.heartRate?.toFloat(), 0f, 0, it.power, it.speed, it.distance, SCustomData("")))
                    }
                    if (it.lat != null && it.lng != null) {
                        locationData.add(SLocationData(it.time.time, it.lat!!, it.lng!!, it.elevation, null, "", SCustomData("")))
                    }
                }
                // parse below reads live_data back, while only LocationMapper reads location_data.
                putBlob("live_data", HealthDataUtil.getJsonBlob(liveData))
                putBlob("location_data", HealthDataUtil.getJsonBlob(locationData))
            }
        }
    }

    /**
     * Always returns a list holding exactly one SExercise built from the single record.
     */
    override fun parse(data: HealthData): List<SExercise> {
        val exerciseList = ArrayList<SExercise>()

        // A missing live_data blob yields an empty sample list rather than null, so SExercise
        // always receives a list.
        val liveDataByteArray = data.getBlob("live_data")
        val liveDataList: List<SLiveData> = liveDataByteArray?.run {
            HealthDataUtil.getStructuredDataList(liveDataByteArray, SLiveData::class.java)
        } ?: emptyList()

        exerciseList.add(
                SExercise(data.getString("datauuid"),
                        data.getLong(startTimeKey),
                        data.getLong("end_time"),
                        data.getLong("duration"),
                        data.getInt("exercise_type"),
                        data.getString("exercise_custom_type"),
                        data.getFloat("distance"),
                        data.getFloat("altitude_gain"),
                        data.getFloat("altitude_loss"),
                        data.getFloat("mean_speed"),
                        data.getFloat("mean_heart_rate"),
                        data.getString("deviceuuid"),
                        liveDataList,
                        SCustomData.create(data.getBlob("custom"))
                )
        )

        return exerciseList
    }

    /**
     * Shared with LocationMapper, so both mappers read the same record type.
     */
    override fun describe() = "com.samsung.health.exercise"

    /**
     * Several names share one code, e.g. karate, judo, tai_chi and kickboxing all give 7003, and
     * freestyle, crawl, breast_stroke and butterfly all give 14001. A null or unlisted name
     * returns 0.
     */
    private fun exerciseTypeCode(activity: String?): Int {
        return when (activity) {
            "walking" -> 1001
            "running" -> 1002

            "cycling" -> 11007
            "kitesurfing" -> 14008
            "rowing_machine" -> 14010
            "sailing" -> 14004
            "windsurfing" -> 14011
            "indoor_cycling" -> 15003

            "orienteering" -> 13005
            "climbing" -> 13002
            "mountain_biking" -> 13004
            "mountain_hiking" -> 13001

            "golf" -> 3001

            "baseball" -> 2001
            "basketball" -> 4003
            "soccer" -> 4004
            "tennis" -> 6002
            "badminton" -> 6003
            "tabletennis" -> 6004
            "volleyball" -> 5001
            "beach_volleyball" -> 5002

            "squash" -> 6001
            "racquetball" -> 6005
            "american_football" -> 4006
            "boxing" -> 7002
            "cricket" -> 2003
            "field_hockey" -> 4001
            "handball" -> 4005

            "pilates" -> 9001
            "yoga" -> 9002
            "stretching" -> 10001
            "ballet" -> 8001
            "hip_hop" -> 8002
            "zumba" -> 8002
            "salsa" -> 8002
            "formation_dance" -> 8002
            "ballroom_dance" -> 8003

            "aerobics" -> 12001
            "snow_shoe_walking" -> 16009
            "skipping" -> 10002
            "water_aerobics" -> 14002
            "abdominal_training" -> 10023
            "circuit_training" -> 10007
            "stepper" -> 15001
            "treadmill" -> 15005
            "cross_trainer" -> 15006
            "jiu_jitsu" -> 7003
            "kayaking" -> 14007
            "karate" -> 7003
            "muay_thai_boxing" -> 7003
            "kickboxing" -> 7003
            "general_martial_arts" -> 7003
            "taekwondo" -> 7003
            "kung_fu" -> 7003
            "brazilian_jiu_jitsu" -> 7003
            "aikido" -> 7003
            "judo" -> 7003
            "kendo" -> 7003

            "skiing_crosscountry" -> 16001
            "iceskating" -> 16004
            "inline_skating" -> 11001
            "skitouring" -> 16002
            "scuba_diving" -> 14005

            "riding" -> 11005
            "water_skiing" -> 14013

            "skiing_downhill" -> 16008

            "tai_chi" -> 7003
            "touch_rugby" -> 4002

            "freestyle" -> 14001
            "crawl" -> 14001
            "breast_stroke" -> 14001
            "butterfly" -> 14001

            "snowboarding" -> 16007

            else -> 0
        }
    }

    // Maps a Samsung Health exercise type code back to an activity name
    fun activityName(exerciseType: Int): String {
        // Each code maps back to a single name, so a round trip can change the name. Zumba is
        // written as 8002 and read back as hip_hop, and judo comes back as general_martial_arts.
        // Code 0, used for custom activities, falls to general_workout_session.
        return when (exerciseType) {
            1001 -> "walking"
            1002 -> "running"
            5001 -> "volleyball"
            5002 -> "beach_volleyball"
            7002 -> "boxing"
            7003 -> "general_martial_arts"
            9001 -> "pilates"
            9002 -> "yoga"
            10001 -> "stretching"
            10002 -> "skipping"
            13001 -> "mountain_hiking"
            13002 -> "climbing"
            13004 -> "mountain_biking"
            13005 -> "orienteering"
            14001 -> "freestyle"
            14002 -> "water_aerobics"
            2001 -> "baseball"
            2003 -> "cricket"
            3001 -> "golf"
            4001 -> "field_hockey"
            4002 -> "touch_rugby"
            4003 -> "basketball"
            4004 -> "soccer"
            4005 -> "handball"
            4006 -> "american_football"
            8001 -> "ballet"
            8002 -> "hip_hop"
            8003 -> "ballroom_dance"
            10007 -> "circuit_training"
            10023 -> "abdominal_training"
            // Codes 10025, 15002 and, below, 15004 appear only here; exerciseTypeCode never
            // produces them.
            10025, 15002 -> "all_over_body_workout"
            11001 -> "inline_skating"
            11005 -> "riding"
            11007 -> "cycling"
            12001 -> "aerobics"
            14004 -> "sailing"
            14005 -> "scuba_diving"
            14007 -> "kayaking"
            14008 -> "kitesurfing"
            14010, 15004 -> "rowing_machine"
            14011 -> "windsurfing"
            14013 -> "water_skiing"
            15001 -> "stepper"
            15003 -> "indoor_cycling"
            15005 -> "treadmill"
            15006 -> "cross_trainer"
            16001 -> "skiing_crosscountry"
            16002 -> "skitouring"
            16004 -> "iceskating"
            16007 -> "snowboarding"
            16008 -> "skiing_downhill"
            16009 -> "snow_shoe_walking"
            6001 -> "squash"
            6002 -> "tennis"
            6003 -> "badminton"
            6004 -> "tabletennis"
            6005 -> "racquetball"
            else -> "general_workout_session"
        }
    }
}
