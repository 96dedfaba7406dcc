/*
 * Domain item holding a title resource, label, url and subtitle, all nullable.
 */
package app.support

import androidx.annotation.StringRes
import domain.DomainModel

class ActionItem(
    @param:StringRes @field:StringRes val titleRes: Int?,
    val label: String?,
    val url: String?,
    val subtitle: String?
) :
    DomainModel {
    constructor() : this(null, null, null, null)
}
