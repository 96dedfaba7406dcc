/*
 * An open UI model for a program row. Subtitle, tag and action default to null, and enabled is
 * open so a subclass can override it.
 */
package programs

import android.net.Uri
import app.programs9.ProgramType
import ui.row.UiModel

open class ProgramItemModel(
    val title: String?,
    val subtitle: String? = null,
    val description: String?,
    val imageUri: Uri?,
    val label: String?,
    val position: Int?,
    open val enabled: Boolean,
    val highlighted: Boolean,
    val tag: String? = null,
    val action: ProgramType? = null
) : UiModel
