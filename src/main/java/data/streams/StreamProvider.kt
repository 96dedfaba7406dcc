package data.streams

import app.domain.BloodworksDomainModel
import app.domain.BodyPhysicalValuesDomainModel
import app.domain.HeartrateDomainModel
import io.reactivex.Single

/**
 * Each property is a Single, so it emits one value or an error per subscription.
 */
interface StreamProvider {
    val snapshot: Single<HeartrateDomainModel>
    val progress: Single<BodyPhysicalValuesDomainModel>
    val summaries: Single<BloodworksDomainModel>
    val legacySummaries: Single<BloodworksDomainModel>
}
