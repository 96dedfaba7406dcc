/*
 * Immutable value with optional image URI and title, integer progress range, link.
 */
package app.goals.model

import android.util.Range
import domain.DomainModel

data class ActiveGoalDomainModel internal constructor(
    val imageUri: String?,
    val title: String?,
    val progress: Range<Int>,
    val link: String
) : DomainModel
