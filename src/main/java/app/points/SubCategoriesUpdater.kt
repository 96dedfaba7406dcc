/*
 * Forwards the chosen subcategory names to the repository, which filters its points history by
 * them.
 */
package app.points

import app.rewards.PointsRepository

class SubCategoriesUpdater(private val pointsRepository: PointsRepository) {

    fun updateSubCategories(subCategoriesNames: List<String>) {
        pointsRepository.filterHistory(subCategoriesNames)
    }
}
