/*
 * Shows yearly timeline sections as pages of a ViewPager2 that moves only through its previous and
 * next buttons, with a label showing the current page's date range. Years come from the
 * activity-scoped view model's LiveData and are copied into the nested pager adapter, which keys
 * each page by the epoch milliseconds of its first value. A previous click asks the view model to
 * load a year first. When that call returns false, a loading overlay covers the pager and a
 * pending offset lets the next years update restore the position shifted back one page.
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
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.minerix.MineRixViewModel
import app.ids.LayoutIds
import app.ids.StringIds
import app.ids.WidgetIds
import locale.LocaleProvider
import java.text.SimpleDateFormat

class NewYearsFragment : Fragment() {
  private var pagerAdapter: NewYearsPagerAdapter? = null
  private lateinit var loadingOverlayView: View
  /**
   * Pages to step back once the next years list arrives. A previous click whose load did not
   * finish sets it to 1, and it is cleared only when the shifted position falls inside the new
   * list.
   */
  private var pendingOffset: Int = 0

  /**
   * Scoped to the activity, so each access returns the same instance for as long as the activity's
   * view model store keeps it.
   */
  private val viewModel: MineRixViewModel
    get() = ViewModelProvider(requireActivity()).get(MineRixViewModel::class.java)
  private val availabilityLiveData: LiveData<Boolean>
    get() = viewModel.loadingLiveData
  private val selectedYearLiveData: LiveData<TimelineUiModel>
    get() = viewModel.timelineLiveData
  private val yearsLiveData: LiveData<List<TimelineUiModel>>
    get() = viewModel.yearlySectionsLiveData

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    val view = inflater.inflate(LayoutIds.fragmentNewYears, container, false)
    val previousButton = view.findViewById<View>(WidgetIds.previousButton)
    val nextButton = view.findViewById<View>(WidgetIds.nextButton)
    loadingOverlayView = view.findViewById(WidgetIds.loadingContainer)
    val label = view.findViewById<TextView>(WidgetIds.rangeLabel)
    val pager = view.findViewById<ViewPager2>(WidgetIds.yearsPager)

    // Swiping is off, so only the buttons and the years observer change pages.
    pager.isUserInputEnabled = false

    val adapter = NewYearsPagerAdapter(this)
    pagerAdapter = adapter
    pager.adapter = adapter

    // define listeners
    previousButton.setOnClickListener { onPreviousClicked(pager, it) }
    nextButton.setOnClickListener { onNextClicked(pager, it) }

    // Subscribe to events LiveData from the view model
    // no-op observer, only keeps the selected year LiveData active
    selectedYearLiveData.observe(viewLifecycleOwner) {}
    yearsLiveData.observe(viewLifecycleOwner) { years ->
      pagerAdapter?.run {
        // Read before setYears replaces the list, so this is the id of the page shown before the
        // update, or -1 if there was none.
        val currentYearTimestamp = getItemId(pager.currentItem)

        setYears(years)
        notifyDataSetChanged()
        // Finds the old page in the new list. For example, the old page now at index 3 with
        // pendingOffset 1 selects index 2 and clears the offset. At index 0 the shift would give
        // -1, so index 0 is kept and the offset stays pending. A page that is gone falls back to
        // 0.
        var position =
          years.indexOfFirst { it.values.firstOrNull()?.date?.time == currentYearTimestamp }
        if (position != -1) {
          // take in account the pending offset when it stays within the new items
          if (position - pendingOffset in years.indices) {
            position -= pendingOffset
            pendingOffset = 0
          }
        } else {
          position = 0
        }
        pager.setCurrentItem(position, true)
        label.text = pagerAdapter?.getRangeLabel(position) ?: ""
        // Next is disabled only on the last page, e.g. 5 items at position 4. With no items it
        // stays enabled.
        nextButton.isEnabled = (pagerAdapter?.itemCount ?: 0) - position != 1
        // Previous is disabled only on page 0 when the first year reports all its values fetched.
        previousButton.isEnabled = !hasFlaggedLastYear() || pager.currentItem != 0
      }

      // Any years update hides the overlay shown by onResume or a previous click.
      loadingOverlayView.isVisible = false
    }
    availabilityLiveData.observe(viewLifecycleOwner) { loadingOverlay ->
      if (loadingOverlay) {
        loadingOverlayView.isVisible = false
      }
    }

    // Keeps the label and buttons in step with page moves made by the buttons, not only with list
    // updates.
    pager.registerOnPageChangeCallback(
      YearPageChangeCallback(label, this, nextButton, previousButton, pager),
    )

    return view
  }

  override fun onResume() {
    super.onResume()
    // A false result shows the overlay until the years LiveData emits.
    if (!viewModel.loadYear(0)) {
      loadingOverlayView.isVisible = true
    }
  }

  private fun onPreviousClicked(pager: ViewPager2, view: View) {
    // The index passed is the number of pages from the current one to the end, e.g. 4 pages at
    // position 1 gives 3. On success the pager moves back at once. Otherwise the move waits for
    // the years observer through pendingOffset.
    if (viewModel.loadYear((pagerAdapter?.itemCount ?: 0) - pager.currentItem)) {
      loadingOverlayView.isVisible = false
      pager.currentItem = pager.currentItem - 1
    } else {
      loadingOverlayView.isVisible = true

      // remember the pending offset for the live data update
      pendingOffset = 1
    }
  }

  private class YearPageChangeCallback(
    private val label: TextView,
    private val fragment: NewYearsFragment,
    private val nextButton: View,
    private val previousButton: View,
    private val pager: ViewPager2,
  ) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
      label.text = fragment.pagerAdapter?.getRangeLabel(position) ?: ""
      nextButton.isEnabled = (fragment.pagerAdapter?.itemCount ?: 0) - position != 1
      previousButton.isEnabled =
        !(fragment.pagerAdapter?.hasFlaggedLastYear() ?: false) || pager.currentItem != 0
    }
  }

  private fun onNextClicked(pager: ViewPager2, view: View) {
    pager.currentItem = pager.currentItem + 1
  }

  /**
   * Holds its own copy of the years, so each setYears call must be followed by
   * notifyDataSetChanged, as the observer does.
   */
  private class NewYearsPagerAdapter(private val fragment: Fragment) :
    FragmentStateAdapter(fragment) {
    private val dateFormat =
      SimpleDateFormat(
        DateFormat.getBestDateTimePattern(
          LocaleProvider.getLocale(),
          fragment.getString(StringIds.rangeDateSkeleton),
        ),
        LocaleProvider.getLocale(),
      )
    private val years: MutableList<TimelineUiModel> = mutableListOf()

    /**
     * Matches the ids made by getItemId, so the adapter keeps fragments only for pages whose first
     * date is still in the list.
     */
    override fun containsItem(itemId: Long): Boolean =
      years.any { it.values.firstOrNull()?.date?.time == itemId }

    override fun createFragment(position: Int): Fragment =
      TimelineChartFragment.newInstance(years[position], 6)

    override fun getItemCount(): Int = years.size

    /**
     * Uniquely identifies the item at position for stable item keys
     *
     * The long id which identifies an item will be first data item date time in milliseconds since
     * Epoch
     */
    override fun getItemId(position: Int): Long =
      years.getOrNull(position)
        ?.values
        ?.firstOrNull()
        ?.date
        ?.time ?: -1L

    /**
     * Formats the first and last value dates of the page, but the last page ends with a fixed
     * string instead. A missing year or value leaves that side empty.
     */
    fun getRangeLabel(position: Int): String {
      val yearPrimary =
        years.getOrNull(position)?.values?.firstOrNull()?.date?.let(
          dateFormat::format,
        ) ?: ""
      val yearSecondary =
        if (position == itemCount - 1) fragment.getString(StringIds.lastPageRangeEnd)
        else
          years
            .getOrNull(position)
            ?.values
            ?.lastOrNull()
            ?.date
            ?.let(dateFormat::format) ?: ""
      return "$yearPrimary - $yearSecondary"
    }

    /**
     * False when the list is empty.
     */
    fun hasFlaggedLastYear(): Boolean = years.firstOrNull()?.allValuesFetched ?: false

    fun setYears(newYearsData: List<TimelineUiModel>) {
      years.clear()
      years.addAll(newYearsData)
    }
  }

  companion object
}
