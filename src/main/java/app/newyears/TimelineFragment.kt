/*
 * Shows weekly timeline charts in a ViewPager2 whose swiping is turned off, so the page changes
 * only through the previous and next buttons or when new data arrives. The previous button asks
 * the activity-scoped view model to load an older week. Each emission of the weekly list replaces
 * the adapter's data and reselects the page that was showing, found by its id (the first value's
 * timestamp). A pending offset can shift that choice one week back. The title, the button states
 * and the loading overlay are refreshed both there and in the page callback.
 */
package app.newyears

import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.R
import app.minerix.MineRixViewModel
import ui3.TemplateFormatter
import java.text.SimpleDateFormat
import locale.LocaleProvider

class TimelineFragment : Fragment() {
    private var adapter: WeekPagerAdapter? = null

    private lateinit var loadingOverlayView: View
    /**
     * Pending shift applied once when the next weekly list arrives; set to 1 when the previous
     * button starts a load that has not finished yet.
     */
    private var offset: Int = 0

    private val timelineLiveData: LiveData<TimelineUiModel>
        get() = viewModel.timelineLiveData

    private val weeksLiveData: LiveData<List<TimelineUiModel>>
        get() = viewModel.weeklySectionsLiveData

    private val loadingLiveData: LiveData<Boolean>
        get() = viewModel.loadingLiveData

    /**
     * Scoped to the activity, so each access returns the same instance that other fragments of
     * that activity share.
     */
    private val viewModel: MineRixViewModel
        get() = requireActivity().run {
            ViewModelProvider(this).get(MineRixViewModel::class.java)
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_timeline, container, false)

        val prev = view.findViewById<View>(R.id.timelinePrevWeekButton)
        val next = view.findViewById<View>(R.id.timelineNextWeekButton)
        loadingOverlayView = view.findViewById<View>(R.id.timelineWeekLoadingContainerFl)
        val header = view.findViewById<TextView>(R.id.timelineWeekTitle)
        val viewPager = view.findViewById<ViewPager2>(R.id.timelineWeekPager)

        // Pages change only in code, through the buttons and the week observer.
        viewPager.isUserInputEnabled = false
        adapter = WeekPagerAdapter(this).apply {
            viewPager.adapter = this
        }

        prev.setOnClickListener {
            // This local hides the field. For 5 weeks with page 4 shown it is 1, and with page 0
            // shown it is 5.
            val offset = (adapter?.itemCount ?: 0) - viewPager.currentItem
            if (viewModel.loadWeek(offset)) {
                loadingOverlayView.isGone = true
                viewPager.setCurrentItem(viewPager.currentItem - 1)
            } else {
                loadingOverlayView.isVisible = true
                // Makes the next weekly list select the week just before the one shown now.
                this.offset = 1
            }
        }

        next.setOnClickListener {
            viewPager.setCurrentItem(viewPager.currentItem + 1)
        }

        // The empty callback only keeps this LiveData observed while the view exists.
        timelineLiveData.observe(viewLifecycleOwner) { _ -> }

        weeksLiveData.observe(viewLifecycleOwner) { items ->
            adapter?.apply {
                // Read before setWeeks, while the adapter still holds the old list, so the shown
                // week can be found again in the new one.
                val previousItemId = getItemId(viewPager.currentItem)
                setWeeks(items)
                notifyDataSetChanged()
                val itemPositionById =
                    items.indexOfFirst { (it.values.first()).date.time == previousItemId }
                val itemCount = itemCount
                // a pending offset is applied once, when the shifted week is in range
                val position = when {
                    itemPositionById != -1 ->
                        if (itemPositionById - this@TimelineFragment.offset in items.indices) {
                            val shifted = itemPositionById - this@TimelineFragment.offset
                            this@TimelineFragment.offset = 0
                            shifted
                        } else {
                            itemPositionById
                        }
                    // If the shown week is gone, this falls back to the last week; with 5 weeks
                    // that is page 4.
                    itemCount > 0 -> itemCount - 1
                    else -> 0
                }
                viewPager.setCurrentItem(position, true)
                header.text = adapter?.formatWeekTitle(position) ?: ""

                // disable prev if all values are fetched and we're at 0
                val weeksAvailableToTheRight = (adapter?.itemCount ?: 0) - position
                // Only the last page leaves exactly 1; for 5 weeks, position 4 gives 5 - 4 = 1,
                // which disables next.
                val enoughDataToTheRight = weeksAvailableToTheRight != 1

                next.isEnabled = enoughDataToTheRight
                prev.isEnabled =
                    if (isAllValuesFetched() == true && viewPager.currentItem == 0) false else true
            }
            loadingOverlayView.isGone = true
        }

        loadingLiveData.observe(viewLifecycleOwner) { if (it) loadingOverlayView.isGone = true }

        // keeps the title and the arrow buttons in sync with the selected week
        viewPager.registerOnPageChangeCallback(
            PageChangeListener(
                header,
                this,
                next,
                prev,
                viewPager
            )
        )

        return view
    }

    override fun onResume() {
        super.onResume()

        // Page 0 is requested on each resume, and the overlay is shown while loadWeek reports no
        // data ready.
        if (!viewModel.loadWeek(page = 0)) {
            loadingOverlayView.isVisible = true
        }
    }

    /**
     * Holds the fragment rather than the adapter, so each callback reads the fragment's current
     * adapter.
     */
    private class PageChangeListener(
        private val title: TextView,
        private val fragment: TimelineFragment,
        private val next: View,
        private val prev: View,
        private val pager: ViewPager2
    ) : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            title.text = fragment.adapter?.formatWeekTitle(position) ?: ""

            val weeksAvailableToTheRight = (fragment.adapter?.itemCount ?: 0) - position
            val enoughDataToTheRight = weeksAvailableToTheRight != 1

            next.isEnabled = enoughDataToTheRight
            prev.isEnabled =
                if (fragment.adapter?.isAllValuesFetched() == true && pager.currentItem == 0) false else true
        }
    }

    private class WeekPagerAdapter(fragment: Fragment) :
        FragmentStateAdapter(fragment) {
        private val fragment = fragment
        /**
         * Turns the skeleton string into a pattern for the locale, so the order and punctuation of
         * the day and month follow that locale.
         */
        private val formatter =
            SimpleDateFormat(
                DateFormat.getBestDateTimePattern(
                    LocaleProvider.getLocale(),
                    fragment.getString(R.string.timeline_week_date_skeleton)
                ), LocaleProvider.getLocale()
            )
        private val list = mutableListOf<TimelineUiModel>()

        override fun getItemCount() = list.size

        override fun getItemId(position: Int): Long {
            // Ids are the first value's timestamp in milliseconds; a position outside the list
            // gives -1.
            return list.getOrNull(position)?.values?.first()?.date?.time ?: -1
        }

        override fun containsItem(itemId: Long): Boolean {
            // Must agree with getItemId so that, after notifyDataSetChanged, fragments of weeks
            // still in the list are kept and the rest are removed.
            return list.any { (it.values.first()).date.time == itemId }
        }

        override fun createFragment(position: Int): Fragment {
            return TimelineChartFragment.newInstance(list[position])
        }

        fun setWeeks(newWeeksData: List<TimelineUiModel>) {
            list.clear()
            list.addAll(newWeeksData)
        }

        fun formatWeekTitle(position: Int): String {
            // The last page always shows the last-days text with a count of 7, whatever dates it
            // holds.
            return if (position == itemCount - 1) {
                val rawText = fragment.getString(R.string.timeline_last_days_amount)
                TemplateFormatter.format(rawText, "day_count" to "7")
            } else {
                // A missing week or date gives an empty side, so the title can read " - ".
                val first = (list.getOrNull(position)?.values?.first())?.date
                val firstString = first?.run { formatter.format(first) } ?: ""
                val last = list.getOrNull(position)?.values?.last()?.date
                val lastString = last?.run { formatter.format(last) } ?: ""
                "$firstString - $lastString"
            }
        }

        fun isAllValuesFetched(): Boolean {
            // An empty list counts as not all fetched, so prev stays enabled.
            return list.lastOrNull()?.allValuesFetched ?: false
        }
    }
}
