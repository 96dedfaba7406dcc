package app.goals7

import app.api.SportsDataSource
import com.ralnoto.tracker.legacy.utils.AppLog

class FilterAvailableGoalsUseCase(
    private val availableGoalsRepository: SportsDataSource
) {

    /**
     * Filter the available goals by category on the [availableGoalsRepository].
     *
     * @param category the category to filter
     */
    fun filterByCategory(
        category: String?
    ) {
        // A null category is only logged, and the repository cache is left as it is.
        if (category == null) {
            AppLog.logDebug("FilterAvailableGoalsUseCase: can't filter on null category")
        } else {
            // Filtering here means clearing the repository cache for this category.
            availableGoalsRepository.clearCache(category)
        }
    }

}
