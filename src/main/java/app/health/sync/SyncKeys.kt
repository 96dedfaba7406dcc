/*
 * Singleton PrefsStore that holds the preference key strings for health-data sync: a connected
 * flag, a connection date, an overall sync date, a global-sync-in-progress marker, a worker id,
 * and one last-sync-date key per data type. The five overrides map the generic key slots of
 * PrefsStore onto the first five of these keys. Plain getters expose the per-type keys to other
 * code. Every getter returns the key string itself, never a stored value.
 */
package app.health.sync

import app.prefs.PrefsStore

/**
 * Being an object, one instance and one set of keys is shared by the whole process.
 */
object SyncKeys : PrefsStore() {
    /**
     * Each stored value is found by its exact key string, so changing a literal here means values
     * saved under the old string are no longer read back.
     */
    private val connectedKey = "com.fenveria.samsung.connected"
    private val connectionDateKey = "com.fenveria.samsung.connection_date"
    private val syncDateKey = "com.fenveria.samsung.sync_date"
    private val globalSyncInProgressKey = "com.fenveria.samsung.is_global_sync_in_progress"
    private val weightSyncDateKey = "com.fenveria.samsung.weight_sync_date"
    /**
     * Each "2" key is distinct from its plain counterpart, so the two sync dates for a type are
     * stored and advanced independently.
     */
    private val weight2SyncDateKey = "com.fenveria.samsung.weight2_sync_date"
    private val bloodPressureSyncDateKey = "com.fenveria.samsung.bloodpressure_sync_date"
    private val bloodPressure2SyncDateKey = "com.fenveria.samsung.bloodpressure2_sync_date"
    private val stepsSyncDateKey = "com.fenveria.samsung.steps_sync_date"
    private const val steps2SyncDateKey = "com.fenveria.samsung.steps2_sync_date"
    private val heightSyncDateKey = "com.fenveria.samsung.height_sync_date"
    private val height2SyncDateKey = "com.fenveria.samsung.height2_sync_date"
    private val exerciseSyncDateKey = "com.fenveria.samsung.exercise_sync_date"
    private val exercise2SyncDateKey = "com.fenveria.samsung.exercise2_sync_date"
    private val heartRateSyncDateKey = "com.fenveria.samsung.heartrate_sync_date"
    private val heartRate2SyncDateKey = "com.fenveria.samsung.heartrate2_sync_date"
    /**
     * Heart-rate pack data keeps its own sync date, separate from both heart-rate keys.
     */
    private val heartRatePackSyncDateKey = "com.fenveria.samsung.heartrate_pack_sync_date"
    private val exerciseLiveDataSyncDateKey = "com.fenveria.samsung.exercise_live_data_sync_date"
    private val exerciseLocationDataSyncDateKey = "com.fenveria.samsung.exercise_location_data_sync_date"
    private val sleepStageDataSyncDateKey = "com.fenveria.samsung.sleep_stage_data_sync_date"
    private val sleepSyncDateKey = "com.fenveria.samsung.sleep_sync_date"
    private val sleep2SyncDateKey = "com.fenveria.samsung.sleep2_sync_date"
    private val hdlcSyncDateKey = "com.fenveria.samsung.hdlc_sync_date"
    private val ldlcSyncDateKey = "com.fenveria.samsung.ldlc_sync_date"
    private val triglycerideSyncDateKey = "com.fenveria.samsung.triglyceride_sync_date"
    private val hba1cSyncDateKey = "com.fenveria.samsung.hba1c_sync_date"
    private val albuminSyncDateKey = "com.fenveria.samsung.albumin_sync_date"
    private val glucoseSyncDateKey = "com.fenveria.samsung.glucose_sync_date"
    private const val bloodworkSyncDateKey = "com.fenveria.samsung.bloodwork_sync_date"
    private val glucose2SyncDateKey = "com.fenveria.samsung.glucose2_sync_date"
    private val hdlc2SyncDateKey = "com.fenveria.samsung.hdlc2_sync_date"
    private val ldlc2SyncDateKey = "com.fenveria.samsung.ldlc2_sync_date"
    private val triglyceride2SyncDateKey = "com.fenveria.samsung.triglyceride2_sync_date"
    private val hba1c2SyncDateKey = "com.fenveria.samsung.hba1c2_sync_date"
    private val albumin2SyncDateKey = "com.fenveria.samsung.albumin2_sync_date"
    /**
     * Returned by idKey, so the worker id lives under this string.
     */
    private val workerIdKey = "com.fenveria.samsung.worker_id"

    /**
     * Callers use these keys to read or write the last sync date per type; the getter only hands
     * out the name.
     */
    fun hba1cSyncDateKey(): String = hba1cSyncDateKey
    fun hdlc2SyncDateKey(): String = hdlc2SyncDateKey
    fun hdlcSyncDateKey(): String = hdlcSyncDateKey
    fun ldlc2SyncDateKey(): String = ldlc2SyncDateKey
    fun ldlcSyncDateKey(): String = ldlcSyncDateKey
    fun triglyceride2SyncDateKey(): String = triglyceride2SyncDateKey
    fun triglycerideSyncDateKey(): String = triglycerideSyncDateKey
    fun exercise2SyncDateKey(): String = exercise2SyncDateKey
    fun exerciseLiveDataSyncDateKey(): String = exerciseLiveDataSyncDateKey
    fun exerciseLocationDataSyncDateKey(): String = exerciseLocationDataSyncDateKey
    fun exerciseSyncDateKey(): String = exerciseSyncDateKey
    fun heartRate2SyncDateKey(): String = heartRate2SyncDateKey
    fun heartRatePackSyncDateKey(): String = heartRatePackSyncDateKey
    fun heartRateSyncDateKey(): String = heartRateSyncDateKey
    fun height2SyncDateKey(): String = height2SyncDateKey
    fun heightSyncDateKey(): String = heightSyncDateKey
    fun sleepStageDataSyncDateKey(): String = sleepStageDataSyncDateKey
    fun sleepSyncDateKey(): String = sleepSyncDateKey
    fun sleep2SyncDateKey(): String = sleep2SyncDateKey
    fun stepsSyncDateKey(): String = stepsSyncDateKey
    fun weight2SyncDateKey(): String = weight2SyncDateKey
    fun weightSyncDateKey(): String = weightSyncDateKey

    /**
     * The connected flag backs the base class's flag slot and the connection date backs its
     * timestamp slot.
     */
    override fun flagKey() = connectedKey
    override fun timestampKey() = connectionDateKey
    /**
     * The overall sync date fills the last-timestamp slot, apart from the per-type dates.
     */
    override fun lastTimestampKey() = syncDateKey
    /**
     * The cache slot is backed by the global-sync-in-progress key, so anything PrefsStore keeps
     * under cacheKey is stored under that name.
     */
    override fun cacheKey() = globalSyncInProgressKey
    override fun idKey() = workerIdKey

    /**
     * Blood pressure, like the other types, has a plain key and a "2" key, each with its own
     * getter.
     */
    fun bloodPressure2SyncDateKey(): String = bloodPressure2SyncDateKey
    fun bloodPressureSyncDateKey(): String = bloodPressureSyncDateKey
    fun albumin2SyncDateKey(): String = albumin2SyncDateKey
    fun albuminSyncDateKey(): String = albuminSyncDateKey
    fun glucose2SyncDateKey(): String = glucose2SyncDateKey
    fun glucoseSyncDateKey(): String = glucoseSyncDateKey
    fun hba1c2SyncDateKey(): String = hba1c2SyncDateKey
}
