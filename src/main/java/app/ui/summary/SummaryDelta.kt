/*
 * Pairs a change direction with the drawable shown for one summary row.
 */
package app.ui.summary

import androidx.annotation.DrawableRes

class SummaryDelta(val status: ChangeDirection, @DrawableRes val iconRes: Int) {
    enum class ChangeDirection { INCREASED, DECREASED, UNCHANGED }
}
