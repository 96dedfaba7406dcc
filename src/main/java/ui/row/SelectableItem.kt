package ui.row

import androidx.annotation.StringRes

/**
 * One choice of a SelectionRow: the value reported when it is picked and its title.
 */
class SelectableItem(val value: Int, @StringRes val titleRes: Int)
