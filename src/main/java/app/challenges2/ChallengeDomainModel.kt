/*
 * Holds one challenge's display data; ranking is a pair of nullable integers.
 */
package app.challenges2

import domain.DomainModel

data class ChallengeDomainModel(
    val imageUri: String?,
    val collection: String,
    val title: String?,
    val ranking: Pair<Int?, Int?>,
    val endDate: String,
    val link: String
) : DomainModel
