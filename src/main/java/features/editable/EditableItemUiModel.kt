/*
 * Carries a row's observable text value and the action run, with a context, when its edit control
 * is tapped.
 */
package features.editable

import android.content.Context
import androidx.lifecycle.MutableLiveData
import ui.row.UiModel

class EditableItemUiModel(
    val valueLiveData: MutableLiveData<String>,
    val onEditClick: Function1<Context, Unit>
) : UiModel
