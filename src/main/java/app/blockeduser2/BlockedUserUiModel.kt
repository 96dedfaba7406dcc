/*
 * Row data for one blocked user, with a click callback outside the constructor.
 */
package app.blockeduser2

import android.net.Uri
import ui.row.UiModel

data class BlockedUserUiModel(
        val id: String,
        val avatar: Uri?,
        val name: String,
        val buttonTitle: String,
        val isInProgress: Boolean = false
) : UiModel {
    /**
     * Because it is declared in the body, equals, hashCode and copy ignore it, and a copy starts
     * as null.
     */
    var action: (() -> Unit)? = null
}
