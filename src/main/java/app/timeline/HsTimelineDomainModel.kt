/*
 * Timeline values keyed by date, plus a flag telling whether all values were fetched.
 */
package app.timeline

import domain.DomainModel
import java.util.Date

data class HsTimelineDomainModel(
    val values: Map<Date, Int>,
    val allValuesFetched: Boolean
) : DomainModel
