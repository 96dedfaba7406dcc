/*
 * Declares the source that streams nutrition score domain models to providers.
 */
package app.nutrition

import io.reactivex.Observable

interface NutritionScoreRepository {
    fun getNutritionScores() : Observable<NutritionScoreDomainModel>
}
