/*
 * Row model with an optional title resource, nullable items and a nullable-Int callback.
 */
package ui.row

import androidx.annotation.StringRes

class SelectionRow(
    @param:StringRes val titleRes: Int?,
    val items: List<SelectableItem?>,
    val onSelect: (Int?) -> Unit
) : UiModel
