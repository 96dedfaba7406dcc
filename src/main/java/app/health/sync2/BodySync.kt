/*
 * Syncs height readings from the external health source with the server's body records. The merge
 * methods drop records already present on the other side by matching identifiers. The build
 * methods combine a reading with profile fields (date of birth, sex, sharing) taken either from a
 * matched server record or from a freshly fetched body.
 */
package app.health.sync2

import app.extradata.SampleApi
import app.health.mapping.HealthDataMapper
import app.health.mapping.HeightMapper
import app.health.sync.SyncKeys
import app.mapper.SharingMapper
import app.rx.DateMapper
import app.shealth.shealthOriginId
import com.fenveria.connections.samsunghealth.model.samsung.SHeight
import com.fenveria.network.model.BodyNetwork
import com.fenveria.network.model.BodyToUploadNetwork
import io.reactivex.Observable
import java.util.Date

class BodySync : SamsungHealthSyncBase<SHeight, BodyNetwork, BodyToUploadNetwork>() {

	override fun getTranslator(): HealthDataMapper<SHeight, BodyNetwork> = HeightMapper()

	/**
	 * Keeps only readings whose origin id, derived from their uuid, matches no server record's
	 * originId, so readings already uploaded are skipped.
	 */
	override fun mergeExternal(externalItems: List<SHeight>, fenveriaItems: List<BodyNetwork>): List<SHeight> {
		val shealthIds = fenveriaItems.map { it.originId }

		return externalItems.filter { externalItem ->
			!shealthIds.contains(externalItem.uuid.shealthOriginId())
		}
	}

	/**
	 * Keeps server records whose id is not set as the custom id of any external reading.
	 */
	override fun mergeFenveria(externalItems: List<SHeight>, fenveriaItems: List<BodyNetwork>): List<BodyNetwork> {
		val shealthIds = externalItems.map { it.custom?.id }

		return fenveriaItems.filter { fenveriaItem ->
			!shealthIds.contains(fenveriaItem.id)
		}
	}

	/**
	 * Time and height come from the reading, with height divided by 100; originId and the profile
	 * fields are copied from the matched server record.
	 */
	override fun buildResource(externalData: SHeight, fenveriaData: BodyNetwork) = BodyToUploadNetwork(
		time = Date(externalData.startTime),
		dateOfBirth = fenveriaData.dateOfBirth,
		sex = fenveriaData.sex,
		height = externalData.height / 100,
		originId = fenveriaData.originId,
		source = getSourceName(),
		sharing = fenveriaData.sharing
	)

	/**
	 * Emits one upload for each body emitted by getBodies; its date of birth is formatted as a
	 * string, and a null sharing stays null.
	 */
	override fun createUploadResource(data: SHeight): Observable<BodyToUploadNetwork> =
		SampleApi.getBodies()
			.map {
				BodyToUploadNetwork(
					time = Date(data.startTime),
					dateOfBirth = DateMapper.toDateString(it.dateOfBirth),
					sex = it.sex,
					height = data.height / 100,
					originId = data.uuid.shealthOriginId(),
					source = getSourceName(),
					sharing = it.sharing?.let { sharing -> SharingMapper.toSharingNetwork(sharing) }
				)
			}

	override fun getSyncKey() = SyncKeys.height2SyncDateKey()

	override fun getResourceType() = SyncKeys.heightSyncDateKey()

	override fun getNetworkClass() = BodyNetwork::class.java
}
