/*
 * Groups per-type deltas with their summed total and a date string.
 */
package deltas

data class MineRixDeltaDetailsDomainModel(
    val deltaList: List<MineRixDeltaDomainModel>,
    val totalDelta: Int,
    val date: String
)
