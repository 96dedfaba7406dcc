/*
 * Pages through a list of TimelineUiModel series with a ViewPager2 whose swiping is off, so only
 * the previous and next buttons move it. The list comes from the activity-scoped MineRixViewModel
 * through weeksLiveData. On each delivery the adapter is refilled and the pager returns to the
 * page whose first timestamp matches the one shown before. The previous button asks the view model
 * to load more data. If loadMonth reports false, an overlay is shown and pendingPageOffset makes
 * the next delivery land one page earlier. onResume calls loadMonth(0) each time.
 */
package app.newyears

import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.minerix.MineRixViewModel
import app.ids.R
import locale.LocaleProvider
import ui3.TemplateFormatter
import java.text.SimpleDateFormat

class TimelinePagerFragment : Fragment() {

    private var pagerAdapter: WeekPagerAdapter? = null
    /**
     * Number of pages to step back once requested data arrives; the previous button sets it to 1,
     * and it is cleared only once applied.
     */
    private var pendingPageOffset = 0
    /**
     * Looked up on each access; ViewModelProvider returns the same activity-scoped instance every
     * time.
     */
    private val viewModel: MineRixViewModel
        get() = ViewModelProvider(requireActivity()).get(MineRixViewModel::class.java)

    private val selectedWeekLiveData: LiveData<TimelineUiModel> get() = viewModel.timelineLiveData

    private val weeksLiveData: LiveData<List<TimelineUiModel>> get() = viewModel.monthlySectionsLiveData

    private val loadingLiveData: LiveData<Boolean> get() = viewModel.loadingLiveData

    private lateinit var loadingOverlayView: View

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.hs_fragment_chart_pager, container, false)

        val btnPrev = view.findViewById<View>(R.id.btnPrev)
        val btnNext = view.findViewById<View>(R.id.btnNext)
        loadingOverlayView = view.findViewById<View>(R.id.hsTimelineMonthLoadingContainerFl)
        val labelView = view.findViewById<TextView>(R.id.labelView)
        val viewPager = view.findViewById<ViewPager2>(R.id.weekPager)
        viewPager.isUserInputEnabled = false

        pagerAdapter = WeekPagerAdapter(this).apply {
            viewPager.adapter = this
        }

        btnPrev.setOnClickListener {
            val oldDataSize = pagerAdapter?.itemCount ?: 0
            // The argument is the number of pages from the current one to the end; for example,
            // with 5 pages on page 1 it is 4, and a true result is treated as "already loaded".
            val isDataAlreadyLoaded = viewModel.loadMonth(oldDataSize - viewPager.currentItem)
            if (isDataAlreadyLoaded) {
                loadingOverlayView.isVisible = false
                viewPager.currentItem = viewPager.currentItem - 1
            } else {
                loadingOverlayView.isVisible = true
                // The page change is deferred until weeksLiveData delivers the new list.
                pendingPageOffset = 1
            }
        }

        btnNext.setOnClickListener {
            viewPager.currentItem = viewPager.currentItem + 1
        }

        // The empty body only keeps timelineLiveData active for the view's lifetime.
        selectedWeekLiveData.observe(viewLifecycleOwner, Observer<TimelineUiModel> { })

        weeksLiveData.observe(viewLifecycleOwner, Observer<List<TimelineUiModel>> { items ->
            pagerAdapter?.apply {
                // Remembers the shown page by its id (its first point's timestamp), or -1 when the
                // pager is empty, before the list is replaced.
                val previousCurrentItemId = getItemId(viewPager.currentItem)
                val currentTime = previousCurrentItemId

                setWeeks(items)
                notifyDataSetChanged()
                var scrollToPage = items.indexOfFirst { week ->
                    (week.values.first().date.time == currentTime)
                }
                if (scrollToPage != -1) {
                    // For example, if the old page is now at 3 with offset 1, it moves to 2; if it
                    // is at 0, then -1 is out of range, so the pager stays put and the offset is
                    // kept.
                    val positionToCompare = scrollToPage - pendingPageOffset
                    val isReachablePage = positionToCompare in items.size - 1 downTo 0
                    if (isReachablePage) {
                        scrollToPage -= pendingPageOffset
                        pendingPageOffset = 0
                    }
                } else {
                    // If the previous page is gone, or there was none, the pager goes to the first
                    // page.
                    scrollToPage = 0
                }

                viewPager.setCurrentItem(scrollToPage, true)
                labelView.text = pagerAdapter?.getWeekLabel(scrollToPage) ?: ""
                // Next is disabled only on the last page; with 5 items on page 4, 5 - 4 = 1.
                btnNext.isEnabled = (pagerAdapter?.itemCount ?: 0) - scrollToPage != 1
                // Previous is disabled only on page 0 while hasMoreData, meaning the first week's
                // allValuesFetched, is true.
                btnPrev.isEnabled = !hasMoreData() || viewPager.currentItem != 0
            }
            loadingOverlayView.isVisible = false
        })

        loadingLiveData.observe(viewLifecycleOwner, Observer<Boolean> {
            if (it) {
                loadingOverlayView.isVisible = false
            }
        })

        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Applies the same label and button rules as the list observer whenever the page
                // changes.
                labelView.text = pagerAdapter?.getWeekLabel(position) ?: ""
                btnNext.isEnabled = (pagerAdapter?.itemCount ?: 0) - position != 1
                btnPrev.isEnabled = !(pagerAdapter?.hasMoreData() ?: false) ||
                        viewPager.currentItem != 0
            }
        })

        return view
    }

    override fun onResume() {
        super.onResume()
        // The overlay appears only when loadMonth reports false; it is hidden again when
        // weeksLiveData delivers.
        val isDataAlreadyLoaded = viewModel.loadMonth(0)
        if (!isDataAlreadyLoaded) {
            loadingOverlayView.isVisible = true
        }
    }

    /**
     * Item ids are first-point timestamps, which lets FragmentStateAdapter keep page fragments
     * across setWeeks and drop those whose week disappeared.
     */
    class WeekPagerAdapter(
        private val fragment: Fragment
    ) : FragmentStateAdapter(fragment) {

        /**
         * Calls fragment.getString during construction, so the adapter must be created while the
         * fragment is attached.
         */
        private val dateFormatter = SimpleDateFormat(
            DateFormat.getBestDateTimePattern(
                LocaleProvider.getLocale(),
                fragment.getString(R.string.iz_goal_performance_last_x_days_date_label_format)
            ),
            LocaleProvider.getLocale()
        )

        private val weeks = mutableListOf<TimelineUiModel>()
        /**
         * Asked after notifyDataSetChanged whether a retained fragment's id still matches some
         * week; find throws if a week has no values.
         */
        override fun containsItem(itemId: Long): Boolean {
            return weeks.isNotEmpty() && weeks.find { uiModel ->
                uiModel.values.first().date.time == itemId
            } != null
        }

        override fun getItemId(position: Int): Long {
            // -1 marks a position outside the list, including any position when it is empty.
            return weeks.getOrNull(position)?.values?.first()?.date?.time ?: -1
        }

        override fun createFragment(position: Int): Fragment {
            return TimelineChartFragment.newInstance(weeks[position])
        }

        override fun getItemCount() = weeks.size

        fun getWeekLabel(position: Int): String {
            // The last page always gets the fixed "30 days" template; other pages read "start -
            // end" from their first and last point dates, with empty text where a date is missing.
            return if (position == itemCount - 1) {
                TemplateFormatter.format(
                    fragment.getString(R.string.hs_timeline_last_days_amount),
                    "day_count" to "30"
                )
            } else {
                val startDate = weeks.getOrNull(position)?.values?.first()?.date
                val start = startDate?.let { dateFormatter.format(it) } ?: ""

                val endDate = weeks.getOrNull(position)?.values?.lastOrNull()?.date
                val end = endDate?.let { dateFormatter.format(it) }

                "$start - ${end ?: ""}"
            }
        }

        fun hasMoreData(): Boolean {
            // Returns the first week's allValuesFetched flag, and false when there are no weeks.
            return weeks.firstOrNull()?.allValuesFetched ?: false
        }

        fun setWeeks(newWeeksData: List<TimelineUiModel>) {
            // Only replaces the contents; the caller must call notifyDataSetChanged afterwards, as
            // the list observer does.
            weeks.clear()
            weeks.addAll(newWeeksData)
        }
    }
}
