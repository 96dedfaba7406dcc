/*
 * Looks up the colour for the enabled-and-pressed state, or the given default if no state matches.
 */
package ui3

import android.content.res.ColorStateList
import androidx.annotation.ColorInt

fun ColorStateList.colorForEnabledPressed(@ColorInt default: Int): Int =
    getColorForState(intArrayOf(android.R.attr.state_enabled, android.R.attr.state_pressed), default)
