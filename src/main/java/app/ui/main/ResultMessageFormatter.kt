/*
 * Picks link text for a count result: empty when count is negative or available is at most 0,
 * linkSee for a count of 0, else linkUpdate; count 3 with available 0 gives empty.
 */
package app.ui.main

import android.content.Context
import app.ids.ResourceIdsTwo
import assessment.category.CountResult

class ResultMessageFormatter {
    fun formatResultMessage(countResult: CountResult, context: Context): String {
        return when {
            countResult.count < 0 -> ""
            countResult.available <= 0 -> ""
            countResult.count == 0 -> {
                context.getString(ResourceIdsTwo.linkSee)
            }

            else -> {
                context.getString(ResourceIdsTwo.linkUpdate)
            }
        }
    }
}
