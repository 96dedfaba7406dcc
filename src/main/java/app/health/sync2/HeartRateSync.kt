/*
 * Syncs heart rate readings from the external health source with the server's heart rate records.
 * Readings whose uuid-derived origin id is already on the server are skipped, and server records
 * claimed by a reading's custom id are dropped. Each remaining reading becomes an upload whose
 * resting value is the reading's heart rate.
 */
package app.health.sync2

import app.health.mapping.HeartRateMapper
import app.health.mapping.HealthDataMapper
import app.health.sync.SyncKeys
import app.shealth.shealthOriginId
import com.fenveria.connections.samsunghealth.model.samsung.SHeartRate
import com.fenveria.network.model.HeartRateNetwork
import com.fenveria.network.model.HeartRateToUploadNetwork
import io.reactivex.Observable
import java.util.Date

class HeartRateSync : SamsungHealthSyncBase<SHeartRate, HeartRateNetwork, HeartRateToUploadNetwork>() {

	override fun getTranslator(): HealthDataMapper<SHeartRate, HeartRateNetwork> = HeartRateMapper()

	override fun mergeExternal(externalItems: List<SHeartRate>, fenveriaItems: List<HeartRateNetwork>): List<SHeartRate> {
		val shealthIds = fenveriaItems.map { it.originId }

		return externalItems.filter { externalItem ->
			!shealthIds.contains(externalItem.uuid.shealthOriginId())
		}
	}

	override fun mergeFenveria(externalItems: List<SHeartRate>, fenveriaItems: List<HeartRateNetwork>): List<HeartRateNetwork> {
		val fenveriaIds = externalItems.map { it.custom?.id }

		return fenveriaItems.filter { fenveriaItem ->
			!fenveriaIds.contains(fenveriaItem.id)
		}
	}

	/**
	 * For a matched pair only originId comes from the server record; time and value come from the
	 * reading.
	 */
	override fun buildResource(externalData: SHeartRate, fenveriaData: HeartRateNetwork) = HeartRateToUploadNetwork(
		time = Date(externalData.startTime),
		resting = externalData.heartRate,
		originId = fenveriaData.originId,
		source = getSourceName()
	)

	/**
	 * fromCallable defers building the upload until subscription, and the origin id is derived
	 * here from the reading's uuid.
	 */
	override fun createUploadResource(data: SHeartRate) =
		Observable.fromCallable {
			HeartRateToUploadNetwork(
				time = Date(data.startTime),
				resting = data.heartRate,
				originId = data.uuid.shealthOriginId(),
				source = getSourceName()
			)
		}

	override fun getSyncKey() = SyncKeys.heartRateSyncDateKey()

	override fun getResourceType() = SyncKeys.heartRate2SyncDateKey()

	override fun getNetworkClass() = HeartRateNetwork::class.java
}
