/*
 * Wheel row holding value text, an optional label resource, and its sectors.
 */
package wheel2

import androidx.annotation.StringRes
import ui.row.UiModel

class WheelUiModel(val hsValue: String, @StringRes val labelRes: Int?, val sectors: List<WheelSectorUiModel>) :
    UiModel
