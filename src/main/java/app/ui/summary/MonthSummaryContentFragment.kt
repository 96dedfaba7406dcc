/*
 * Feeds the base details fragment the month summary from the activity-scoped MineRixViewModel, the
 * same LiveData its host observes.
 */
package app.ui.summary

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import app.minerix.MineRixViewModel

class MonthSummaryContentFragment : MineRixDetailsFragment() {

    override val deltas: LiveData<MineRixDeltaDetailsUiModel?>
        get() = ViewModelProvider(requireActivity())
            .get(MineRixViewModel::class.java)
            .monthSummaryLiveData

}
