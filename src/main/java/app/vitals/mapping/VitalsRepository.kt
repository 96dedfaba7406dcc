/*
 * Supplies the three vitals streams, one per section source: bloodworks, heart rates and physical
 * body values, each an Observable of its own domain model.
 */
package app.vitals.mapping

import repository.Repository
import io.reactivex.Observable
import app.domain.BloodworksDomainModel
import app.domain.BodyPhysicalValuesDomainModel
import app.domain.HeartrateDomainModel

interface VitalsRepository: Repository {

    fun bloodworks(): Observable<BloodworksDomainModel>

    fun heartRates(): Observable<HeartrateDomainModel>

    fun bodyPhysicalValues(): Observable<BodyPhysicalValuesDomainModel>
}
