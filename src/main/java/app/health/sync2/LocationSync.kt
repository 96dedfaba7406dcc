/*
 * Turns exercise location samples from the external health source into "location" upsert samples,
 * tracked under the exercise location data sync key.
 */
package app.health.sync2

import app.health.mapping.HealthDataMapper
import app.health.mapping.LocationMapper
import app.health.sync.SyncKeys
import app.shealth.shealthOriginId
import com.fenveria.connections.samsunghealth.model.samsung.SLocationData
import com.fenveria.network.model.BaseSourceNetwork
import com.fenveria.network.model.LocationSampleNetwork
import com.fenveria.network.model.SampleNetwork
import java.util.Date

class LocationSync : SamsungHealthSampleSync<SLocationData, BaseSourceNetwork>() {

    override fun getTranslator(): HealthDataMapper<SLocationData, BaseSourceNetwork> = LocationMapper()

    /**
     * Each point is a single instant with a null endTime. Latitude, longitude, altitude and
     * accuracy map to lat, lng, elevation and horizontalAccuracy, and the origin id is derived
     * from the sample's uuid.
     */
    override fun toSampleNetwork(data: SLocationData): SampleNetwork = LocationSampleNetwork(
        operation = "upsert",
        type = sampleType,
        source = getSourceName(),
        originId = data.uuid.shealthOriginId(),
        time = Date(data.startTime),
        endTime = null,
        lat = data.latitude,
        lng = data.longitude,
        elevation = data.altitude,
        horizontalAccuracy = data.accuracy
    )

    val sampleType get() = "location"

    override fun getResourceType() = SyncKeys.exerciseLocationDataSyncDateKey()
}
