package app.health.sync2

import app.extradata.SdkCore
import app.dashboard.base.BaseSourceAdapter
import app.health.mapping.HealthDataMapper
import app.health.sync.HealthDataRepository
import app.health.sync.SyncKeys
import app.prefs.PrefsStore
import app.sync.DataSyncer
import com.fenveria.connections.samsunghealth.model.samsung.BaseShealthModel
import com.fenveria.network.model.BaseSourceNetwork
import com.fenveria.network.model.BaseUploadResource
import com.samsung.android.sdk.healthdata.HealthData
import com.samsung.android.sdk.healthdata.HealthDataResolver
import com.samsung.android.sdk.healthdata.HealthDataStore
import events.FenveriaEvent
import events.EventBus
import events.EventLevel
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * This is the base class for all Samsung Health sync classes.
 */
abstract class SamsungHealthSyncBase<ShealthModelType : BaseShealthModel, W : BaseSourceNetwork, K : BaseUploadResource> :
    DataSyncer<ShealthModelType, HealthData, W, K>() {

    private val sourceName = "SamsungHealth"
    private val store = SyncKeys
    private val uuidPrefix = "samsunghealth-"
    override fun getStorage(): PrefsStore {
        return store
    }

    override fun getUuidPrefix(): String {
        return uuidPrefix
    }

    open fun getSourceName(): String {
        return sourceName
    }

    abstract fun getTranslator(): HealthDataMapper<ShealthModelType, W>

    /**
     * The data source is the translator, as the syncs that name one return it.
     */
    override fun getDataSource(): BaseSourceAdapter<ShealthModelType, HealthData, W> = getTranslator()

    /**
     * Matches records written by this app's own package, so each direction can skip data the other
     * direction wrote.
     */
    private val fenveriaDataFilter = HealthDataResolver.Filter.eq(
        "pkg_name",
        SdkCore.getContextOrThrow().packageName
    )
    private val notFenveriaDataFilter = HealthDataResolver.Filter.not(fenveriaDataFilter)
    protected fun getNotFenveriaFilter(): HealthDataResolver.Filter = notFenveriaDataFilter


    /**
     * Gets the data from Samsung Health and converts it to required type.
     * Returns an empty list when reading fails.
     * @param dataStore Samsung Health data store from which the data is read.
     * @param startTime Start time filter for the data
     * @param endTime End time filter for the data
     * @param filter Property filters for the data
     * @param translator The actual mapper implementation which converts Samsung Health data to other subtype
     *  such as fenveria model.
     */
    open fun getSamples(
        dataStore: HealthDataStore,
        startTime: Long,
        endTime: Long,
        filter: HealthDataResolver.Filter,
        translator: HealthDataMapper<ShealthModelType, W>
    ): Observable<List<ShealthModelType>> {

        // A read failure becomes an empty list, so export continues with nothing to write instead
        // of failing.
        return HealthDataRepository.getDataAsList(
            dataStore,
            startTime,
            endTime,
            filter,
            translator
        )
            .onErrorReturn(EmptyListOnError)
    }

    open fun syncToFenveria(dataStore: HealthDataStore, link: String): Completable {
        //If lastSyncDate is zero, there's no timestamp saved yet.
        val startTimeFromFenveria = SyncKeys.getLongValue(this.getResourceType())
        var uploadStartTime = startTimeFromFenveria
        val startFromZero = (uploadStartTime == 0L)

        if (startFromZero) {
            uploadStartTime = getDefaultStartTime()
            // The default start time is stored right away, before the import runs.
            lastSyncTime = uploadStartTime
        }
        val uploadEndTime = System.currentTimeMillis()

        // Unlike the sample sync, the first run here uses a strictly greater start time, so a
        // record starting exactly at the default start is left out.
        val filter = if (startFromZero) {
            //Fetch from healthdata only the data that did not originate in fenveria api.
            HealthDataResolver.Filter.and(
                notFenveriaDataFilter,
                HealthDataResolver.Filter.greaterThan(getTranslator().startTimeKey, uploadStartTime)
            )
        } else {
            notFenveriaDataFilter
        }


        return importData(
            HealthDataRepository.getDataAsList(dataStore, uploadStartTime, uploadEndTime, filter, getTranslator()),
            link
        ).andThen(
            Completable.defer {
                val isList = lastModel is List<*>
                Completable.complete()
            }
        )
    }


    /**
     * Fetches the data from fenveria and uploads it to the external data store.
     */
    fun syncToExternal(dataStore: HealthDataStore, link: String): Completable {
        //If lastSyncDate is zero, there's no timestamp saved yet.
        val startTimeFromFenveria = SyncKeys.getLongValue(this.getSyncKey())
        var uploadStartTime = startTimeFromFenveria
        val startFromZero = (uploadStartTime == 0L)

        if (startFromZero) {
            uploadStartTime = getDefaultStartTime()
        }
        val uploadEndTime = System.currentTimeMillis()

        val filter: HealthDataResolver.Filter = if (startFromZero) {
            //Fetch from healthdata only the data that this app wrote.
            HealthDataResolver.Filter.and(
                this.fenveriaDataFilter,
                HealthDataResolver.Filter.greaterThanEquals(getTranslator().startTimeKey, uploadStartTime)
            )
        } else {
            this.fenveriaDataFilter
        }

        return fetchPaginated(getSamples(dataStore, uploadStartTime, uploadEndTime, filter, getTranslator()), link)
            .flatMapCompletable { list ->
                if (getTranslator().getReady()) {
                    HealthDataRepository.writeDataSequentially(dataStore, list, getTranslator())
                } else {
                    HealthDataRepository.writeData(dataStore, list, getTranslator())
                }
            }
            .doOnComplete { SyncKeys.setTimestamp(uploadEndTime, this.getSyncKey()) }.onErrorResumeNext {
                EventBus.post(
                    FenveriaEvent(
                        EventLevel.ERROR,
                        "Export ${getTranslator().describe()} failed. Reason: \n$it"
                    )
                )
                Completable.complete()
            }
    }

    /**
     * Returns an empty list when reading from Samsung Health fails
     */
    private object EmptyListOnError : Function<Throwable, List<Nothing>> {
        override fun apply(t: Throwable): List<Nothing> {
            return emptyList()
        }

    }


}
