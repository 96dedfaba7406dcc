package app.health.sync2

import app.extradata.SampleApi
import app.health.sync.HealthDataRepository
import app.health.sync.SyncKeys
import app.shealth.removeShealthOriginId
import com.fenveria.connections.samsunghealth.model.samsung.BaseShealthModel
import com.fenveria.network.model.BaseSourceNetwork
import com.fenveria.network.model.SampleNetwork
import com.samsung.android.sdk.healthdata.HealthDataResolver
import com.samsung.android.sdk.healthdata.HealthDataStore
import io.reactivex.Completable
import io.reactivex.Observable

/**
 * Samples only flow from Samsung Health to fenveria, so the members used for the opposite direction
 * throw IllegalAccessException instead of returning a value.
 */
abstract class SamsungHealthSampleSync<SShealthModelType : BaseShealthModel, BaseSourceNetworkType : BaseSourceNetwork> :
    SamsungHealthSyncBase<SShealthModelType, BaseSourceNetworkType, SampleNetwork>() {

    override fun getSyncKey(): String = throw java.lang.IllegalAccessException("can not syncToFenveria samples from fenveria to samsung")

    override fun getNetworkClass(): Class<BaseSourceNetworkType> = throw java.lang.IllegalAccessException("can not syncToFenveria samples from fenveria to samsung")

    override fun mergeExternal(
        externalItems: List<SShealthModelType>,
        fenveriaItems: List<BaseSourceNetworkType>
    ): List<SShealthModelType> {
        // simply upload every sample that comes from Samsung Health
        return externalItems
    }

    override fun mergeFenveria(
        externalItems: List<SShealthModelType>,
        fenveriaItems: List<BaseSourceNetworkType>
    ): List<BaseSourceNetworkType> {
        // ids kept in the custom data of the Samsung Health items
        val externalIds = externalItems.map { it.custom?.id }
        val mergedList: MutableList<BaseSourceNetworkType> = ArrayList()
        for (dd in fenveriaItems) {
            // A fenveria item is kept only when no Samsung Health item carries its id in custom
            // data, so nothing already in Samsung Health is written back.
            val itemInFenveria = externalIds.contains(dd.id)
            if (!itemInFenveria) {
                mergedList.add(dd)
            }
        }
        return mergedList
    }

    override fun createUploadResource(data: SShealthModelType): Observable<SampleNetwork> {
        throw java.lang.IllegalAccessException("can not syncToFenveria samples from fenveria to samsung")
    }

    override fun buildResource(externalData: SShealthModelType, fenveriaData: BaseSourceNetworkType): SampleNetwork {
        throw java.lang.IllegalAccessException("Can not update samples")
    }

    /**
     * Converts the SShealthModelType to a SampleNetwork object that can be uploaded to fenveria.
     *
     * Used for converting the list of data received from Samsung Health to native model of FenveriaAndroid.
     */
    abstract fun toSampleNetwork(data: SShealthModelType): SampleNetwork

    /**
     * Saves id of the received samples to the preferences
     */
    private fun saveOrigins(list: List<SampleNetwork>) {
        val ids: MutableList<String> = ArrayList()

        for (network in list) {
            network.originId?.let {
                // The Samsung Health origin marker is stripped so the stored ids match the raw
                // Samsung Health uuid.
                ids.add(it.removeShealthOriginId())
            }
        }
        //We save origin IDs under the id prefix and the resource type
        SyncKeys.addIds(this.idPrefix + this.getResourceType(), ids)
    }

    override fun syncToFenveria(dataStore: HealthDataStore, link: String): Completable {
        var uploadStartTime = SyncKeys.getLongValue(getResourceType())
        // Zero means no timestamp was ever saved, and the default start time is used instead.
        val startFromZero = (uploadStartTime == 0L)
        //If lastSyncDate is zero, there's no timestamp saved yet.
        if (startFromZero) {
            uploadStartTime = getDefaultStartTime()
        }
        val uploadEndTime = System.currentTimeMillis()

        val filter: HealthDataResolver.Filter
        // The start time filter is only added on the first run; later runs rely on the time window
        // passed to the repository.
        if (startFromZero) {
            filter = HealthDataResolver.Filter.and(
                getNotFenveriaFilter(),
                HealthDataResolver.Filter.greaterThanEquals(getTranslator().startTimeKey, uploadStartTime)
            )
        } else {
            filter = getNotFenveriaFilter()
        }

        return HealthDataRepository
            .getDataAsObservable(dataStore, uploadStartTime, uploadEndTime, filter, getTranslator())
            .map { data -> this.toSampleNetwork(data) }
            .toList()
            .flatMapCompletable { list ->
                if (list.isNotEmpty()) {
                    // Origins are saved only after the upload completes, so a failed upload
                    // records no ids.
                    return@flatMapCompletable SampleApi.uploadSamples(list)
                        .doOnComplete { saveOrigins(list) }
                }
                Completable.complete()
            }
            .doOnComplete { SyncKeys.setTimestamp(uploadEndTime, getResourceType()) }
            .andThen(Completable.defer {
                Completable.complete()
            })

    }


}
