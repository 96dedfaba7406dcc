/*
 * Feeds the base details fragment the week summary from the activity-scoped MineRixViewModel, the
 * same LiveData its host observes.
 */
package app.ui.summary

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import app.minerix.MineRixViewModel

class WeekSummaryContentFragment : MineRixDetailsFragment() {

    override val deltas: LiveData<MineRixDeltaDetailsUiModel?>
        get() = ViewModelProvider(requireActivity())
            .get(MineRixViewModel::class.java)
            .weekSummaryLiveData

}
