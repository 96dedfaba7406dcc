/*
 * Carries nullable delta details: a seven-day list, plus single last-week and last-month entries.
 */
package deltas

import domain.DomainModel

data class MineRixDomainModel(
    val deltaDetailsLastSevenDays: List<MineRixDeltaDetailsDomainModel>?,
    val deltaDetailsLastWeek: MineRixDeltaDetailsDomainModel?,
    val deltaDetailsLastMonth: MineRixDeltaDetailsDomainModel?,
) : DomainModel
