/*
 * Shows one day's summary by picking the entry at a stored index from the day list in the
 * activity-scoped MineRixViewModel. newInstance puts the index in the arguments, and onCreate
 * copies it into daysAgoCount. The notNull delegate throws on read until then, so deltas must not
 * be read before onCreate.
 */
package app.ui.summary

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModelProvider
import app.minerix.MineRixViewModel
import kotlin.properties.Delegates

class DaySummaryFragment : MineRixDetailsFragment() {

    private var daysAgoCount by Delegates.notNull<Int>()

    override val deltas: LiveData<MineRixDeltaDetailsUiModel?>
        get() = ViewModelProvider(requireActivity())
                .get(MineRixViewModel::class.java)
                .daySectionsLiveData
                .map { selectDay(it) }

    /**
     * getOrNull yields null for a null list or an out-of-range index, such as index 7 of seven
     * days.
     */
    private fun selectDay(dayList: List<MineRixDeltaDetailsUiModel>?) =
        dayList?.getOrNull(daysAgoCount)

    companion object Factory {

        fun newInstance(dayIndex: Int): DaySummaryFragment =
            DaySummaryFragment().apply {
                arguments = Bundle().apply {
                    putInt("DAY_INDEX_PARAM", dayIndex)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { daysAgoCount = it.getInt("DAY_INDEX_PARAM") }
    }
}
