/*
 * Presents seven day summaries in a pager moved by previous and next buttons, with a title and an
 * empty state fed from the activity-scoped MineRixViewModel. Pager positions are numbered opposite
 * to the LiveData list, so both the observer and PageChangeListener read titles at count -
 * position - 1. Button enablement is set by the observer on each emission and by the listener on
 * each page change.
 */
package app.ui.summary

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.minerix.MineRixViewModel
import app.ids.ResourceIdsOne
import app.ids.ResourceIdsTwo
import app.ids.WidgetIds
import com.ralnoto.tracker.shared.common.ui.DynamicHeightNoSwipeFragmentViewPager

class MineRixPagerFragment : Fragment() {
    private var pagerAdapter: WeekPagerAdapter? = null

    /**
     * The ViewModel is looked up afresh on every read from the activity's ViewModelProvider, so
     * this fragment and its listener share one MineRixViewModel. Reading it while the fragment is
     * detached throws from requireActivity.
     */
    private val deltas: LiveData<List<MineRixDeltaDetailsUiModel>?>
        get() {
            val viewModel =
                ViewModelProvider(requireActivity()).get(MineRixViewModel::class.java)
            return viewModel.daySectionsLiveData
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(ResourceIdsOne.summaryPagerLayout, container, false)

        // The button named right moves to the previous page and left moves to the next, as the
        // click listeners below show.
        val right = view.findViewById<View>(WidgetIds.previousButton)
        val left = view.findViewById<View>(WidgetIds.nextButton)
        val title = view.findViewById<TextView>(WidgetIds.titleText)
        val empty = view.findViewById<TextView>(WidgetIds.emptyText)
        val pager = view.findViewById<DynamicHeightNoSwipeFragmentViewPager>(WidgetIds.summaryPager)

        pagerAdapter = if (activity != null) {
            WeekPagerAdapter(childFragmentManager)
        } else {
            null
        }
        pager.adapter = pagerAdapter

        // With seven pages, titles read list indexes 0 to 6, and the last page shows entry 0. A
        // null list or a missing adapter shows the empty state and disables both buttons.
        deltas.observe(viewLifecycleOwner) {
            if (it != null && pagerAdapter != null) {
                pager.visibility = View.VISIBLE
                empty.visibility = View.GONE
                left.isEnabled = pager.currentItem < pagerAdapter!!.count - 1
                right.isEnabled = pager.currentItem > 0
                title.text = it[pagerAdapter!!.count - pager.currentItem - 1].title
            } else {
                empty.visibility = View.VISIBLE
                pager.visibility = View.GONE
                left.isEnabled = false
                right.isEnabled = false
                title.text = getString(ResourceIdsTwo.noDataTitle)
            }
        }

        pager.addOnPageChangeListener(PageChangeListener(
            nextButton = left,
            previousButton = right,
            pager = pager,
            fragment = this,
            titleView = title
        ))
        right.setOnClickListener {
            pager.currentItem = pager.currentItem - 1
        }
        left.setOnClickListener {
            pager.currentItem = pager.currentItem + 1
        }

        // Starts on the last page without animation. The observer above first fires once the view
        // lifecycle starts, which is after this jump, so its title matches that page.
        if (pagerAdapter != null) {
            pager.setCurrentItem(pagerAdapter!!.count - 1, false)
        }

        return view
    }

    override fun onResume() {
        super.onResume()
        view?.requestLayout()
    }

    private class WeekPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        /**
         * Pages are built eagerly and in reverse: position 0 holds day index 6 and position 6
         * holds day index 0.
         */
        private val pages = (0 until count).map { DaySummaryFragment.newInstance(count - it - 1) }

        override fun getItem(position: Int): Fragment {
            return pages[position]
        }

        override fun getCount(): Int {
            return 7
        }
    }

    class PageChangeListener(
        private val nextButton: View,
        private val previousButton: View,
        private val pager: DynamicHeightNoSwipeFragmentViewPager,
        private val fragment: MineRixPagerFragment,
        private val titleView: TextView
    ) : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {}

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        /**
         * With no adapter the upper bound becomes -1, so any position above zero counts as the
         * last. The title is blank when the list is null.
         */
        override fun onPageSelected(position: Int) {
            when {
                position <= 0 -> {
                    nextButton.isEnabled = true
                    previousButton.isEnabled = false
                }
                position >= (pager.adapter?.count ?: 0) - 1 -> {
                    nextButton.isEnabled = false
                    previousButton.isEnabled = true
                }
                else -> {
                    nextButton.isEnabled = true
                    previousButton.isEnabled = true
                }
            }

            val adapter = fragment.pagerAdapter
            if (adapter != null) {
                titleView.text = fragment.deltas.value?.get(adapter.count - position - 1)?.title ?: ""
            }

            pager.requestLayout()
        }
    }
}
