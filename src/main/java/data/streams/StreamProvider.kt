package data.streams

import app.domain.BloodworksDomainModel
import app.domain.BodyPhysicalValuesDomainModel
import app.domain.HeartrateDomainModel
import io.reactivex.Single

/**
 * Each function returns a Single, so it emits one value or an error per subscription.
 */
interface StreamProvider {
    fun observeSnapshot(): Single<HeartrateDomainModel>
    fun observeProgress(): Single<BodyPhysicalValuesDomainModel>
    fun observeSummaries(): Single<BloodworksDomainModel>
    fun observeHistory(): Single<BloodworksDomainModel>
}
