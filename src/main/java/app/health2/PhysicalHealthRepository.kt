/*
 * Source of physical scores, emitted as an Observable of nullable models.
 */
package app.health2

import io.reactivex.Observable

interface PhysicalHealthRepository {

    fun getScores() : Observable<PhysicalScoreDomainModel?>
}
