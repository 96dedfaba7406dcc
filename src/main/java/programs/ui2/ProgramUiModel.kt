/*
 * Models program rows as either an available program, with its display text, image, session count
 * and visibility flags for its time fields, or one shared empty placeholder object.
 */
package programs.ui2

import android.graphics.drawable.Drawable
import android.net.Uri
import ui.row.UiModel

sealed class ProgramUiModel : UiModel {
    data class AvailableProgram(
        val programId: String,
        val title: String?,
        val description: String?,
        val image: Uri?,
        val time: String?,
        val sessionsCount: Int?,
        val sessionsCountText: String?,
        val sessionsCountIcon: Drawable?,
        val isTimeFieldVisible: Boolean,
        val isCancelledTimeFieldVisible: Boolean
    ) : ProgramUiModel()

    object EmptyProgram : ProgramUiModel()
}
