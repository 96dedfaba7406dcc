/*
 * Holds one message, where only id and completed are required, and order, when present, is
 * annotated to stay between 0 and 9999999999999.
 */
package talrolix

import androidx.annotation.IntRange
import domain.DomainModel

data class TalroLixMessageDomainModel(
    val id: String,
    var title: String?,
    var lead: String?,
    val description: String?,
    val imageUri: String?,
    val importance: Double?,
    val completed: Boolean,
    val success: Boolean?,
    @IntRange(from = 0L, to = 9999999999999L) val order: Long?
) : DomainModel
