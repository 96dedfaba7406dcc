/*
 * One wheel sector's key, optional value and progress, and style attribute.
 */
package wheel2

import androidx.annotation.AttrRes
import app.wheel2.WheelSectorKey

data class WheelSectorUiModel(
    val key: WheelSectorKey,
    val value: Int?,
    val progress: Float?,
    @AttrRes val styleAttribute: Int,
)
