/*
 * Hosts the week summary screen: a title, an empty-state text and a container holding
 * WeekSummaryContentFragment. The child reads the same week LiveData from the activity-scoped
 * MineRixViewModel. Each emission reaches bindWeekSummary while this fragment's view exists.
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

class WeekSummaryFragment: Fragment() {

    private val weekSummary: LiveData<MineRixDeltaDetailsUiModel?>
        get() = ViewModelProvider(requireActivity())
            .get(MineRixViewModel::class.java)
            .weekSummaryLiveData

    /**
     * Null data means there is no week summary: the empty text shows, the container hides and the
     * title falls back to the 7-day template. A value shows the container under its own title.
     */
    private fun bindWeekSummary(
        emptyView: TextView,
        contentContainer: FragmentContainerView,
        title: TextView,
        data: MineRixDeltaDetailsUiModel?
    ) {
        if (data != null) {
            emptyView.visibility = View.GONE
            contentContainer.visibility = View.VISIBLE
            title.text = data.title
        } else {
            emptyView.visibility = View.VISIBLE
            contentContainer.visibility = View.GONE
            title.text = TemplateFormatter.format(
                title.context.getString(R.string.hs_summary_last_days_amount),
                "day_count" to "7"
            )
        }


    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val layout = inflater.inflate(R.layout.fl_week_summary, container, false)

        val emptyView = layout.findViewById<TextView>(R.id.summary_week_empty_tv)
        val title = layout.findViewById<TextView>(R.id.summary_week_title)
        val contentContainer = layout.findViewById<FragmentContainerView>(R.id.week_summary_content_container)

        // The content fragment is added through the child fragment manager when it is not already
        // present.
        if (childFragmentManager.findFragmentById(R.id.week_summary_content_container) == null) {
            // After recreation the child manager restores its own copy of the content fragment, so
            // adding one unconditionally would stack a second in the container.
            childFragmentManager.beginTransaction()
                .add(R.id.week_summary_content_container, WeekSummaryContentFragment())
                .commit()
        }

        // viewLifecycleOwner ties the observer to this view, so it stops when the view is
        // destroyed and a new view registers its own.
        weekSummary.observe(viewLifecycleOwner) { data ->
            bindWeekSummary(emptyView, contentContainer, title, data)
        }

        return layout
    }
}
