/*
 * Hosts the month summary screen: a title, an empty-state text and a container holding
 * MonthSummaryContentFragment. The month LiveData comes from the activity-scoped MineRixViewModel,
 * the same instance the child fragment reads, so both see one value. Each emission goes to
 * bindMonthSummary, which switches between the content and the empty text.
 */
package app.ui.summary

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import app.R
import app.minerix.MineRixViewModel
import ui3.TemplateFormatter

class MonthSummaryFragment: Fragment() {

    private val monthSummary: LiveData<MineRixDeltaDetailsUiModel?>
        get() = ViewModelProvider(requireActivity())
            .get(MineRixViewModel::class.java)
            .monthSummaryLiveData

    /**
     * Null data shows the empty text, hides the container and titles the card with the 30-day
     * template; any other value shows the container under its own title.
     */
    private fun bindMonthSummary(
        emptyView: TextView,
        contentContainer: FragmentContainerView,
        titleTv: TextView,
        data: MineRixDeltaDetailsUiModel?
    ) {
        if (data != null) {
            emptyView.visibility = View.GONE
            contentContainer.visibility = View.VISIBLE
            titleTv.text = data.title
        } else {
            emptyView.visibility = View.VISIBLE
            contentContainer.visibility = View.GONE
            titleTv.text = TemplateFormatter.format(
                titleTv.context.getString(R.string.hs_summary_last_days_amount),
                "day_count" to "30"
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val layout = inflater.inflate(R.layout.fl_month_summary, container, false)

        val emptyView = layout.findViewById<TextView>(R.id.summary_month_empty_tv)
        val title = layout.findViewById<TextView>(R.id.summary_month_title)
        val contentContainer = layout.findViewById<FragmentContainerView>(R.id.month_summary_content_container)

        // The content fragment is added once, in the child manager, and kept across view recreation.
        if (childFragmentManager.findFragmentById(R.id.month_summary_content_container) == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.month_summary_content_container, MonthSummaryContentFragment())
                .commit()
        }

        // Observing with viewLifecycleOwner drops the observer when the view is destroyed, so a
        // recreated view gets a fresh one and stale views are not updated.
        monthSummary.observe(viewLifecycleOwner) { data ->
            bindMonthSummary(emptyView, contentContainer, title, data)
        }

        return layout
    }
}
