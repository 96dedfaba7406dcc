/*
 * Holds one period's delta rows, total, display title and whether a version delta appeared.
 */
package app.ui.summary

data class MineRixDeltaDetailsUiModel(
    val deltas: List<SummaryDelta>,
    val totalDelta: Int,
    val title: String,
    val versionChanged: Boolean
)
