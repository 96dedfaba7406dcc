/*
 * Syncs Samsung Health lab blood values through the shared sync base, with one instance per
 * LabTestType. The type held in value selects the sync and resource keys, and the injected
 * translator builds every upload payload. getSamples reads each lab data type permitted by
 * readPermission from the store, one at a time, and merges the results into a single list. The
 * merge methods pair device and server items by origin id and custom id.
 */
package app.health.sync2

import app.health.mapping.HealthDataMapper
import app.health.sync.HealthDataRepository
import app.health.sync.SamsungHealthManager
import app.health.sync.SamsungHealthManager.DataType
import app.health.sync.SyncKeys
import app.shealth.shealthOriginId
import com.fenveria.connections.samsunghealth.model.samsung.SBloodValue
import com.fenveria.network.model.BloodWorkNetwork
import com.fenveria.network.model.BloodWorkToUploadNetwork
import com.samsung.android.sdk.healthdata.HealthDataResolver
import com.samsung.android.sdk.healthdata.HealthDataStore
import io.reactivex.Observable

/**
 * value selects only the keys and the type passed to the translator. Reading in getSamples covers
 * all permitted lab types, whatever value is.
 */
class BloodWorkMapper(private val value: LabTestType, private val translator: app.health.mapping.BloodWorkMapper) :
    SamsungHealthSyncBase<SBloodValue, BloodWorkNetwork, BloodWorkToUploadNetwork>() {

    override fun getTranslator() = translator

    /**
     * Only the secondary constructor assigns this. Calling getSamples on an instance built with
     * the primary constructor throws UninitializedPropertyAccessException.
     */
    lateinit var readPermission: List<SamsungHealthManager.DataType>

    fun getType() = value

    /**
     * This constructor fixes value to HDLC, so its instances report HDLC sync and resource keys.
     */
    constructor(translator: app.health.mapping.BloodWorkMapper, readPermission: List<DataType>) : this(LabTestType.HDLC, translator) {
        this.readPermission = readPermission
    }

    /**
     * fenveriaData is not used, so this gives the same result as createUploadResource, only built
     * eagerly.
     */
    override fun buildResource(externalData: SBloodValue, fenveriaData: BloodWorkNetwork) =
        translator.toBloodWorkNetwork(externalData, value, getSourceName())

    override fun createUploadResource(data: SBloodValue): Observable<BloodWorkToUploadNetwork> =
        Observable.fromCallable {
            translator.toBloodWorkNetwork(data, value, getSourceName())
        }

    /**
     * The when is an exhaustive expression, so a new LabTestType constant needs a branch here and
     * in getResourceType.
     */
    override fun getSyncKey() = when (value) {
            LabTestType.HDLC -> SyncKeys.hdlcSyncDateKey()
            LabTestType.LDLC -> SyncKeys.ldlcSyncDateKey()
            LabTestType.TRIGLYCERIDE -> SyncKeys.triglycerideSyncDateKey()
            LabTestType.HBA1C -> SyncKeys.hba1cSyncDateKey()
            LabTestType.ALBUMIN -> SyncKeys.albuminSyncDateKey()
            LabTestType.GLUCOSE -> SyncKeys.glucoseSyncDateKey()
        }

    // Reads each lab value type only when its read permission was granted; LDLC is read under the HDLC permission.
    override fun getSamples(dataStore: HealthDataStore, startTime: Long, endTime: Long, filter: HealthDataResolver.Filter, translator: HealthDataMapper<SBloodValue, BloodWorkNetwork>): Observable<List<SBloodValue>> {
        // Each lab type is read with a fresh BloodWorkMapper built from the store's data type name
        // and a short label, not with the translator parameter.
        val hdlcItems = if (readPermission.contains(DataType.HDLC)) {
            HealthDataRepository.getDataAsList(dataStore, startTime, endTime, filter,
                app.health.mapping.BloodWorkMapper("com.samsung.health.hdlc", "hdlc"))
        } else {
            // Emits one empty list and completes, so the concatenation below still gets an
            // emission for every lab type.
            Observable.fromArray(listOf<SBloodValue>())
        }

        val ldlcItems = if (readPermission.contains(DataType.HDLC)) {
            HealthDataRepository.getDataAsList(dataStore, startTime,
                endTime, filter, app.health.mapping.BloodWorkMapper("com.samsung.health.ldlc", "ldlc"))
        } else {
            Observable.fromArray(listOf<SBloodValue>())
        }

        val triglycerideItems = if (readPermission.contains(DataType.TRIGLYCERIDE)) {
            HealthDataRepository.getDataAsList(dataStore, startTime,
                endTime, filter, app.health.mapping.BloodWorkMapper("com.samsung.health.triglyceride",
                    "triglyceride"))
        } else {
            Observable.fromArray(listOf<SBloodValue>())
        }

        val hba1cItems = if (readPermission.contains(DataType.HBA1C)) {
            HealthDataRepository.getDataAsList(dataStore, startTime, endTime, filter, app.health.mapping.BloodWorkMapper("com.samsung.health.hba1c", "hba1c"))
        } else {
            Observable.fromArray(listOf<SBloodValue>())
        }

        val albuminItems = if (readPermission.contains(DataType.ALBUMIN)) {
            HealthDataRepository.getDataAsList(dataStore, startTime,
                endTime, filter, app.health.mapping.BloodWorkMapper("com.samsung.health.albumin", "albumin"))
        } else {
            Observable.fromArray(listOf<SBloodValue>())
        }

        val glucoseItems = if (readPermission.contains(DataType.BLOOD_GLUCOSE)) {
            HealthDataRepository.getDataAsList(dataStore, startTime, endTime, filter, app.health.mapping.BloodWorkMapper("com.samsung.health.blood_glucose", "glucose"))
        } else {
            Observable.fromArray(listOf<SBloodValue>())
        }

        // concatWith subscribes to each source only after the previous one completes. toList then
        // gathers the six lists, and flatten joins them in this order. For example, 2 HDL-C, 0
        // LDL-C and 3 glucose items give 5 values, HDL-C first. An error from any read fails the
        // whole result.
        return hdlcItems
            .concatWith(ldlcItems)
            .concatWith(triglycerideItems)
            .concatWith(hba1cItems)
            .concatWith(albuminItems)
            .concatWith(glucoseItems)
            .toList()
            .map { lists -> lists.flatten() }
            .toObservable()
    }

    /**
     * These are the "2" variants of the keys, while getSyncKey returns the plain ones.
     */
    override fun getResourceType() = when (value) {
        LabTestType.HDLC -> SyncKeys.hdlc2SyncDateKey()
        LabTestType.LDLC -> SyncKeys.ldlc2SyncDateKey()
        LabTestType.TRIGLYCERIDE -> SyncKeys.triglyceride2SyncDateKey()
        LabTestType.HBA1C -> SyncKeys.hba1c2SyncDateKey()
        LabTestType.ALBUMIN -> SyncKeys.albumin2SyncDateKey()
        LabTestType.GLUCOSE -> SyncKeys.glucose2SyncDateKey()
    }

    override fun getDataSource() = getTranslator()

    override fun getNetworkClass() = BloodWorkNetwork::class.java

    /**
     * Drops device values whose uuid-derived origin id already appears among the server records'
     * origin ids.
     */
    override fun mergeExternal(externalItems: List<SBloodValue>, fenveriaItems: List<BloodWorkNetwork>) =
        externalItems.filterNot { item -> fenveriaItems.map(BloodWorkNetwork::originId).contains(item.uuid.shealthOriginId()) }

    /**
     * Keeps only the server records whose id matches no device value's custom id.
     */
    override fun mergeFenveria(externalItems: List<SBloodValue>, fenveriaItems: List<BloodWorkNetwork>) =
        fenveriaItems.filterNot { item -> externalItems.map(SBloodValue::custom).map { custom -> custom?.id }.contains(item.id) }
}
