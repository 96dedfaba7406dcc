package ui.row

import androidx.annotation.StringRes

/**
 * One choice of a SelectionRow: the value reported when it is picked and the title shown for it.
 */
data class SelectableItem(val value: Int, @param:StringRes val titleRes: Int)
