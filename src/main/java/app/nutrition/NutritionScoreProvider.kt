/*
 * Serves nutrition scores as a Provider by returning the repository's observable stream unchanged
 * on each invocation.
 */
package app.nutrition

import usecase.Provider
import io.reactivex.Observable

class NutritionScoreProvider(private val nutritionScoreRepository: NutritionScoreRepository): Provider<NutritionScoreDomainModel> {

    override fun invoke(): Observable<NutritionScoreDomainModel> {
        return nutritionScoreRepository.getNutritionScores()
    }
}
