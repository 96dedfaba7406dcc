/*
 * Connects to the Samsung Health data store, asks for read and write permissions on the chosen
 * data types, reports the grant result per type and can schedule periodic background sync through
 * WorkManager. connect() stores the callbacks, fills pendingPermissions, builds a new
 * HealthDataStore bound to connectionListener and starts the connection. On connect,
 * ConnectionListener requests pendingPermissions and sends the result to permissionResultCallback,
 * which either raises an error or calls deliverResults. deliverResults reports a per-type map,
 * turns on SyncKeys, schedules work when an interval is set and then disconnects the store.
 * disconnect() undoes the sync state by turning SyncKeys off, cancelling the work and clearing
 * SyncKeys.
 */
package app.health.sync

import android.annotation.SuppressLint
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.fenveria.connections.samsunghealth.SyncSamsungWorker
import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult
import com.samsung.android.sdk.healthdata.HealthDataStore
import com.samsung.android.sdk.healthdata.HealthPermissionManager
import com.samsung.android.sdk.healthdata.HealthResultHolder
import health.error.ErrorMapper
import health.error.ErrorType2
import health.error.HealthException
import events.EventBus
import events.EventLevel
import events.FenveriaEvent
import app.extradata.SdkCore
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Each instance keeps the state of one connect attempt; connect() must run before any listener
 * callback, since those callbacks read the lateinit fields it assigns.
 */
class SamsungHealthManager {

    /**
     * Each constant maps to a Samsung Health data type name through typeToName in the companion.
     */
    enum class DataType {
        STEP_COUNT,
        EXERCISE,
        SLEEP,
        SLEEP_STAGE,
        HEIGHT,
        WEIGHT,
        HEART_RATE,
        BLOOD_GLUCOSE,
        BLOOD_PRESSURE,
        HDLC,
        LDLC,
        TRIGLYCERIDE,
        HBA1C,
        ALBUMIN
    }

    @SuppressLint("StaticFieldLeak")
    private lateinit var store: HealthDataStore
    private lateinit var permissionManager: HealthPermissionManager
    /**
     * Assigned only in connect(); deliverResults calls it without a null check.
     */
    private lateinit var onSuccess: ((data: Map<DataType, Boolean>) -> Unit)
    private var onError: ((HealthException) -> Unit)? = null
    private var permissions: List<DataType>? = null
    /**
     * A value of 0 or less means no background work is scheduled when results are delivered.
     */
    private var backgroundSyncInterval: Long = 0
    private var backgroundSyncUnit: TimeUnit = TimeUnit.HOURS

    /**
     * The permission keys asked for on the next onConnected; being a HashSet, a type listed twice
     * in connect() still yields one key per permission type.
     */
    private val pendingPermissions = HashSet<HealthPermissionManager.PermissionKey>()

    private val connectionListener = ConnectionListener()
    private val permissionResultCallback =
        object : HealthResultHolder.ResultListener<HealthPermissionManager.PermissionResult> {

            override fun onResult(result: HealthPermissionManager.PermissionResult) {
                val resultMap = result.resultMap

                // Order matters: a single true value takes the first branch even when other
                // entries are false, so the empty check only runs when nothing was granted.
                when {
                    resultMap.containsValue(true) -> {
                        EventBus.post(FenveriaEvent(EventLevel.LOG, "SamsungHealth permission Granted"))
                        deliverResults(resultMap)
                    }
                    resultMap.isEmpty() -> {
                        EventBus.post(FenveriaEvent(EventLevel.ERROR, "SamsungHealth permission error"))
                        onError?.invoke(HealthException(ErrorType2.PERMISSION_ERROR))
                    }
                    else -> {
                        // An all-false map is not an error; it still reaches onSuccess, so every
                        // reported type maps to false.
                        EventBus.post(FenveriaEvent(EventLevel.LOG, "All SamsungHealth permissions are disabled"))
                        deliverResults(resultMap)
                    }
                }
            }
        }

    /**
     * Order: report to the caller, mark sync enabled, schedule work if requested, then drop the
     * store connection.
     */
    private fun deliverResults(resultMap: Map<HealthPermissionManager.PermissionKey, Boolean>) {
        onSuccess(resultMap.mapByDataType())
        SyncKeys.setEnabled(true)
        if (backgroundSyncInterval > 0) {
            scheduleBackgroundSync()
        }
        store.disconnectService()
    }

    /**
     * The isNullOrEmpty guard keeps UUID.fromString from being handed an empty string, which it
     * rejects; the unique-name cancel runs either way.
     */
    private fun cancelBackgroundSync() {
        if (!SyncKeys.storedId.isNullOrEmpty())
            WorkManager.getInstance(SdkCore.getContextOrThrow())
                .cancelWorkById(UUID.fromString(SyncKeys.storedId))
        WorkManager.getInstance(SdkCore.getContextOrThrow())
            .cancelUniqueWork("samsung_health_periodic_background_sync_unique_name")
    }

    // A data type counts as granted as soon as any of its permissions is granted.
    private fun Map<HealthPermissionManager.PermissionKey, Boolean>.mapByDataType(): Map<DataType, Boolean> {
        // Holds at most one entry per DataType, even though a type can have both a READ and a
        // WRITE key.
        val results = mutableMapOf<DataType, Boolean>()
        // Builds a name-to-type lookup that matches the companion's nameToType.
        val nameToTypes = typeToName.entries.associate { it.value to it.key }

        // The !! throws if the result holds a data type name missing from typeToName. The first
        // value seen for a type is stored, and a later value replaces it only when it is true.
        // With EXERCISE READ=false and then WRITE=true, the stored value goes false then true;
        // with WRITE=true and then READ=false, it stays true.
        forEach { (permissionName, isRead) ->
            val type = nameToTypes[permissionName.dataType]!!
            if (!results.containsKey(type) || (results[type] != isRead && isRead)) {
                results[type] = isRead
            }
        }
        return results
    }

    /**
     * Every DataType can be read, so each requested type gets a READ key.
     */
    private val readTypes = listOf(
        DataType.STEP_COUNT,
        DataType.EXERCISE,
        DataType.SLEEP,
        DataType.SLEEP_STAGE,
        DataType.HEIGHT,
        DataType.WEIGHT,
        DataType.HEART_RATE,
        DataType.BLOOD_GLUCOSE,
        DataType.BLOOD_PRESSURE,
        DataType.HDLC,
        DataType.LDLC,
        DataType.TRIGLYCERIDE,
        DataType.HBA1C,
        DataType.ALBUMIN
    )

    /**
     * Twelve types, with STEP_COUNT and SLEEP_STAGE left out, so those two only ever get READ
     * keys.
     */
    private val writeTypes = listOf(
        DataType.EXERCISE,
        DataType.SLEEP,
        DataType.HEIGHT,
        DataType.WEIGHT,
        DataType.HEART_RATE,
        DataType.BLOOD_GLUCOSE,
        DataType.BLOOD_PRESSURE,
        DataType.HDLC,
        DataType.LDLC,
        DataType.TRIGLYCERIDE,
        DataType.HBA1C,
        DataType.ALBUMIN
    )

    /**
     * Returns right after starting the connection; the outcome comes later through onSuccess or
     * onError from the listener callbacks.
     */
    fun connect(
        permissions: List<DataType>,
        backgroundSyncInterval: Long,
        backgroundSyncTimeUnit: TimeUnit,
        onSuccess: ((data: Map<DataType, Boolean>) -> Unit),
        onError: ((HealthException) -> Unit)?,
    ) {
        // The old store is disconnected before it is replaced, so calling connect() twice leaves
        // only the newest store in use.
        if (::store.isInitialized) store.disconnectService()
        store = HealthDataStore(SdkCore.getContextOrThrow(), connectionListener)

        this.backgroundSyncInterval = backgroundSyncInterval
        this.backgroundSyncUnit = backgroundSyncTimeUnit
        this.permissions = permissions
        this.onSuccess = onSuccess
        this.onError = onError

        pendingPermissions.clear()
        // Example: [STEP_COUNT, HEIGHT] yields three keys: step_count READ, height READ and height
        // WRITE.
        permissions.forEach { type ->
            if (readTypes.contains(type)) {
                // pendingPermissions is cleared above, so only keys for this call's types are
                // requested.
                pendingPermissions.add(
                    HealthPermissionManager.PermissionKey(typeToName[type],
                        HealthPermissionManager.PermissionType.READ)
                )
            }

            if (writeTypes.contains(type)) {
                pendingPermissions.add(
                    HealthPermissionManager.PermissionKey(typeToName[type],
                        HealthPermissionManager.PermissionType.WRITE)
                )
            }
        }
        // Must be built on the new store before connectService, because onConnected uses
        // permissionManager.
        permissionManager = HealthPermissionManager(store)

        store.connectService()
    }

    /**
     * cancelBackgroundSync reads SyncKeys.storedId, so it runs before SyncKeys.clear.
     */
    fun disconnect() {
        if (::store.isInitialized) store.disconnectService()
        SyncKeys.setEnabled(false)
        EventBus.post(FenveriaEvent(EventLevel.LOG, "SamsungHealth disconnected"))
        cancelBackgroundSync()
        SyncKeys.clear()
    }

    /**
     * Reflects SyncKeys.isEnabled, which deliverResults sets to true even when no work was
     * scheduled because the interval was 0.
     */
    fun isBackgroundSyncEnabled() = SyncKeys.isEnabled

    private fun scheduleBackgroundSync() {
        // Work runs only with a connected network and with the battery not low, whether or not the
        // device is charging.
        val constraints = Constraints.Builder()
            .setRequiresCharging(false)
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .setRequiresBatteryNotLow(true)
            .build()

        // WorkManager raises periodic intervals below its 15-minute minimum up to that minimum.
        val workRequest =
            PeriodicWorkRequest.Builder(SyncSamsungWorker::class.java,
                backgroundSyncInterval,
                backgroundSyncUnit)
                .setConstraints(constraints)
                .build()

        // With KEEP, an existing periodic work under this unique name stays in place and this
        // request is dropped.
        WorkManager.getInstance(SdkCore.getContextOrThrow())
            .enqueueUniquePeriodicWork("samsung_health_periodic_background_sync_unique_name",
                ExistingPeriodicWorkPolicy.KEEP,
                workRequest)

        // Records this request's id even when KEEP kept an earlier one; cancelBackgroundSync also
        // cancels by the unique name, so the existing work is still cancelled.
        SyncKeys.setStoredId(workRequest.id.toString())
    }

    companion object {

        /**
         * All DataType constants, in declaration order.
         */
        val dataTypes = DataType.values().asList()
        /**
         * Maps each DataType to the data type name used in PermissionKey and to read back names
         * from permission results.
         */
        private val typeToName = mapOf(
            DataType.STEP_COUNT to "com.samsung.health.step_count",
            DataType.EXERCISE to "com.samsung.health.exercise",
            DataType.SLEEP to "com.samsung.health.sleep",
            DataType.SLEEP_STAGE to "com.samsung.health.sleep_stage",
            DataType.HEIGHT to "com.samsung.health.height",
            DataType.WEIGHT to "com.samsung.health.weight",
            DataType.HEART_RATE to "com.samsung.health.heart_rate",
            DataType.BLOOD_GLUCOSE to "com.samsung.health.blood_glucose",
            DataType.BLOOD_PRESSURE to "com.samsung.health.blood_pressure",
            DataType.HDLC to "com.samsung.health.hdlc",
            DataType.LDLC to "com.samsung.health.ldlc",
            DataType.TRIGLYCERIDE to "com.samsung.health.triglyceride",
            DataType.HBA1C to "com.samsung.health.hba1c",
            DataType.ALBUMIN to "com.samsung.health.albumin"
        )

        /**
         * The names are all distinct, so the reverse map keeps all 14 entries.
         */
        val nameToType = typeToName.entries.associate { it.value to it.key }

        /**
         * Twenty-six keys: READ for all 14 types and WRITE for the 12 in writeTypes, the same set
         * connect() builds when given every DataType; connect() itself does not use it.
         */
        val permissionSet = hashSetOf(
            HealthPermissionManager.PermissionKey(typeToName[DataType.STEP_COUNT],
                HealthPermissionManager.PermissionType.READ),

            HealthPermissionManager.PermissionKey(typeToName[DataType.EXERCISE],
                HealthPermissionManager.PermissionType.READ),
            HealthPermissionManager.PermissionKey(typeToName[DataType.EXERCISE],
                HealthPermissionManager.PermissionType.WRITE),

            HealthPermissionManager.PermissionKey(typeToName[DataType.SLEEP],
                HealthPermissionManager.PermissionType.READ),
            HealthPermissionManager.PermissionKey(typeToName[DataType.SLEEP],
                HealthPermissionManager.PermissionType.WRITE),

            HealthPermissionManager.PermissionKey(typeToName[DataType.SLEEP_STAGE],
                HealthPermissionManager.PermissionType.READ),

            HealthPermissionManager.PermissionKey(typeToName[DataType.HEIGHT],
                HealthPermissionManager.PermissionType.READ),
            HealthPermissionManager.PermissionKey(typeToName[DataType.HEIGHT],
                HealthPermissionManager.PermissionType.WRITE),

            HealthPermissionManager.PermissionKey(typeToName[DataType.WEIGHT],
                HealthPermissionManager.PermissionType.READ),
            HealthPermissionManager.PermissionKey(typeToName[DataType.WEIGHT],
                HealthPermissionManager.PermissionType.WRITE),

            HealthPermissionManager.PermissionKey(typeToName[DataType.HEART_RATE],
                HealthPermissionManager.PermissionType.READ),
            HealthPermissionManager.PermissionKey(typeToName[DataType.HEART_RATE],
                HealthPermissionManager.PermissionType.WRITE),

            HealthPermissionManager.PermissionKey(typeToName[DataType.BLOOD_PRESSURE],
                HealthPermissionManager.PermissionType.READ),
            HealthPermissionManager.PermissionKey(typeToName[DataType.BLOOD_PRESSURE],
                HealthPermissionManager.PermissionType.WRITE),

            HealthPermissionManager.PermissionKey(typeToName[DataType.BLOOD_GLUCOSE],
                HealthPermissionManager.PermissionType.READ),
            HealthPermissionManager.PermissionKey(typeToName[DataType.BLOOD_GLUCOSE],
                HealthPermissionManager.PermissionType.WRITE),

            HealthPermissionManager.PermissionKey(typeToName[DataType.HDLC],
                HealthPermissionManager.PermissionType.READ),
            HealthPermissionManager.PermissionKey(typeToName[DataType.HDLC],
                HealthPermissionManager.PermissionType.WRITE),

            HealthPermissionManager.PermissionKey(typeToName[DataType.LDLC],
                HealthPermissionManager.PermissionType.READ),
            HealthPermissionManager.PermissionKey(typeToName[DataType.LDLC],
                HealthPermissionManager.PermissionType.WRITE),

            HealthPermissionManager.PermissionKey(typeToName[DataType.TRIGLYCERIDE],
                HealthPermissionManager.PermissionType.READ),
            HealthPermissionManager.PermissionKey(typeToName[DataType.TRIGLYCERIDE],
                HealthPermissionManager.PermissionType.WRITE),

            HealthPermissionManager.PermissionKey(typeToName[DataType.HBA1C],
                HealthPermissionManager.PermissionType.READ),
            HealthPermissionManager.PermissionKey(typeToName[DataType.HBA1C],
                HealthPermissionManager.PermissionType.WRITE),

            HealthPermissionManager.PermissionKey(typeToName[DataType.ALBUMIN],
                HealthPermissionManager.PermissionType.READ),
            HealthPermissionManager.PermissionKey(typeToName[DataType.ALBUMIN],
                HealthPermissionManager.PermissionType.WRITE)
        )

    }

    /**
     * An inner class, so it reads the enclosing instance's permissionManager, pendingPermissions
     * and callbacks as last set by connect().
     */
    private inner class ConnectionListener : HealthDataStore.ConnectionListener {

        override fun onConnected() {
            EventBus.post(FenveriaEvent(EventLevel.LOG, "SamsungHealth Connected"))
            try {
                // The permission outcome goes to permissionResultCallback rather than back to this
                // listener.
                permissionManager.requestPermissions(pendingPermissions, null)
                    .setResultListener(permissionResultCallback)
            } catch (e: Exception) {
                EventBus.post(FenveriaEvent(EventLevel.ERROR, e.localizedMessage))
                onError?.invoke(HealthException(ErrorType2.CONNECTION_ERROR, e))
            }
        }

        override fun onConnectionFailed(error: HealthConnectionErrorResult) {
            EventBus.post(FenveriaEvent(EventLevel.ERROR, "SHealth connection failed"))
            // ErrorMapper turns the SDK's connection error into the HealthException passed to
            // onError.
            onError?.invoke(ErrorMapper.fromSdkResult(error))
        }

        /**
         * Only logs; no caller callback fires here, so a disconnect after deliverResults adds
         * nothing to what the caller has already received.
         */
        override fun onDisconnected() {
            EventBus.post(FenveriaEvent(EventLevel.WARNING, "SHealth disconnected"))
        }
    }

}
