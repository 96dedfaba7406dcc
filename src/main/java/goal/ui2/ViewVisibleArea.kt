/*
 * Orders views by their visible fraction so the most visible one can be picked.
 */
package goal.ui2

import android.view.View

data class ViewVisibleArea(val view: View, private val area: Float) : Comparable<ViewVisibleArea> {
    override fun compareTo(other: ViewVisibleArea): Int {
        return area.compareTo(other.area)
    }
}
