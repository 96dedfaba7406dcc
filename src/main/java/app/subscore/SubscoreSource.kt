/*
 * Streams a CountResult for a given coach category.
 */
package app.subscore

import assessment.category.CountResult
import app.category.CoachCategory
import io.reactivex.Observable

interface SubscoreSource {
    fun observeSubscores(category: CoachCategory): Observable<CountResult>
}
