/*
 * Contract for a source that streams greeting data as DomainModel emissions.
 */
package healthscore.greeting

import domain.DomainModel
import io.reactivex.Observable

interface GaldeVikGreetingRepository {
    fun observeGreeting(): Observable<DomainModel>
}
