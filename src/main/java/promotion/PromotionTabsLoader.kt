/*
 * Fetches promotion programs for two earning info tabs and sorts them so the first tab's program
 * comes before the second's. The single list from the repository is flattened into an Observable
 * and collected again with toSortedList, so callers still get a Single.
 */
package promotion

import app.programs9.ProgramType
import app.programs9.BannerContainer
import io.reactivex.Single

class PromotionTabsLoader(private val promotionRepository: PromotionRepository) {

    /**
     * Repository errors pass through unchanged, and an empty list yields an empty sorted list.
     */
    fun loadSortedTabs(): Single<List<BannerContainer.AvailableProgram>> =
        promotionRepository.getPromotions(
            tabs = arrayOf(EARNING_INFO_TAB_1, EARNING_INFO_TAB_2),
            category = ProgramType.PROMOTION.value
        )
            .toObservable()
            .flatMapIterable { it }
            .toSortedList { first, second ->
                // The first earning info tab goes before the second; any other pair counts as equal.
                val firstKey = first.key
                val secondKey = second.key
                // Example: for keys [tab_2, tab_1] the comparator returns 1, so the result is
                // [tab_1, tab_2].
                when {
                    firstKey == EARNING_INFO_TAB_1 && secondKey == EARNING_INFO_TAB_2 -> -1
                    firstKey == EARNING_INFO_TAB_2 && secondKey == EARNING_INFO_TAB_1 -> 1
                    else -> 0
                }
            }

    companion object {
        /**
         * These keys are both sent as the requested tabs and matched against each program's key
         * when sorting.
         */
        private const val EARNING_INFO_TAB_1 = "earning_info_tab_1"
        private const val EARNING_INFO_TAB_2 = "earning_info_tab_2"
    }
}
