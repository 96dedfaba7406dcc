/*
 * Domain item carrying an optional title string resource id.
 */
package app.support

import androidx.annotation.StringRes
import domain.DomainModel

class StringResItem(@param:StringRes val titleRes: Int?) : DomainModel {
    constructor() : this(null)
}
