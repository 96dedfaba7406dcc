/*
 * Row model pairing a live diet string with an edit callback that takes a Context.
 */
package app.diet3

import android.content.Context
import androidx.lifecycle.MutableLiveData
import ui.row.UiModel

class DietItemModel(val dietLiveData: MutableLiveData<String>, val onEditClick: (context: Context) -> Unit) : UiModel
