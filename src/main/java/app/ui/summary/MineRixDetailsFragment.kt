/*
 * Shows a total score delta and a paged list of per-item deltas for a LiveData that subclasses
 * supply. onCreateView injects dependencies, wires a RecyclerView to DeltaPageAdapter and routes
 * each emission to applyDelta. applyDelta hands the deltas to the adapter and writes the styled
 * total. The adapter slices the deltas into pages of itemsPerPage, and each page binds into a
 * holder with five MineRixDeltaView slots. Page views report layout changes to measureItems, which
 * recomputes itemsPerPage from how many children fit in the row width and then posts a full
 * rebind.
 */
package app.ui.summary

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.MarginLayoutParamsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di4.ComponentProvider
import app.ids.ResourceIdsOne
import app.ids.ResourceIdsTwo
import app.ids.ThemeAttrs
import app.ids.WidgetIds
import com.ralnoto.tracker.shared.features.sections.mineRix.ui.MineRixDeltaView
import javax.inject.Inject
import theme.ThemeHelper
import ui3.TemplateFormatter
import ui3.setForegroundColor as applyColor
import ui3.setTypeface as applyTypeface
import kotlin.math.abs

abstract class MineRixDetailsFragment : Fragment() {
    @Inject
    lateinit var brandManager: ThemeHelper

    /**
     * Injection must run before DeltaPageAdapter is built below. The adapter receives
     * brandManager, and reading the lateinit property before injection throws.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        (requireActivity().applicationContext as ComponentProvider).component.inject(
            this
        )

        val view = inflater.inflate(ResourceIdsOne.summaryDetailsLayout, container, false)

        val deltas = view.findViewById<RecyclerView>(WidgetIds.deltaList)
        val resultDelta = view.findViewById<TextView>(WidgetIds.resultDeltaText)
        val versionDeltaInfo = view.findViewById<TextView>(WidgetIds.versionDeltaInfo)

        val pageAdapter = DeltaPageAdapter(brandManager)

        deltas.adapter = pageAdapter
        deltas.layoutManager = LinearLayoutManager(context)

        // Observing through viewLifecycleOwner ties the subscription to this view instance, so
        // emissions stop when the view is destroyed.
        this.deltas.observe(viewLifecycleOwner) {
            applyDelta(pageAdapter, this, resultDelta, versionDeltaInfo, it)
        }

        return view
    }

    /**
     * Subclasses supply this source. A null emission reaches applyDelta and leaves the list and
     * both texts as they were.
     */
    abstract val deltas: LiveData<MineRixDeltaDetailsUiModel?>

    /**
     * Each adapter position is a page of deltas, not a single delta. The page count and each
     * page's slice both come from the shared itemsPerPage.
     */
    class DeltaPageAdapter(private val brandManager: ThemeHelper) :
        RecyclerView.Adapter<DeltaPageViewHolder>() {
        companion object Factory {
            /**
             * These fields sit in the companion, so every adapter instance shares one page size
             * and one pending flag; once the flag is set, later measurements are skipped until
             * the row width changes.
             */
            private var layoutPending = false
            private var itemsPerPage = 5

            /**
             * Runs on every layout change of a page view. It walks the children, adding each width
             * plus its start and end margins. The index of the first child whose running total
             * reaches the row width becomes the page size. Example: a 300px row with 70px children
             * and 5px margins on each side totals 80, 160, 240, 320, so index 3 gives three per
             * page.
             */
            private fun measureItems(
                widgetView: ViewGroup,
                adapter: DeltaPageAdapter,
                view: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // A measurement is skipped only when an earlier one has already overflowed and the
                // row width has not changed. Any width change forces a new measurement.
                if (layoutPending && right - left == oldRight - oldLeft) {
                    return
                }

                val viewGroup = view as ViewGroup
                val childCount = viewGroup.childCount
                var measured = 0
                for (index in 0 until childCount) {
                    val child = viewGroup.getChildAt(index)

                    // Margins count only when the layout params are MarginLayoutParams; otherwise
                    // they add zero. The Compat calls resolve start and end for the layout
                    // direction.
                    val width =
                        child.width + ((child.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                            MarginLayoutParamsCompat.getMarginStart(it)
                        } ?: 0) + ((child.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                            MarginLayoutParamsCompat.getMarginEnd(it)
                        } ?: 0)
                    measured += width

                    if (measured >= viewGroup.width) {
                        // An index of zero still gives a page size of one, so the division in
                        // getItemCount never sees zero.
                        itemsPerPage = index.coerceAtLeast(1)

                        layoutPending = true

                        // The rebind is posted to the RecyclerView instead of being run here,
                        // because RecyclerView rejects adapter notifications while it is computing
                        // a layout. The posted call runs after the current pass.
                        widgetView.post {
                            refreshAfterLayout(adapter)
                        }

                        return
                    }
                }

                // When every child fits, the page size falls back to five, the number of slots a
                // holder binds.
                itemsPerPage = 5
            }

            private fun refreshAfterLayout(adapter: DeltaPageAdapter) {
                adapter.notifyDataSetChanged()
            }
        }

        private var deltaModels: List<SummaryDelta> = listOf()
        // Ceiling division of the delta count by the page size. For example, 12 deltas at 5 per
        // page give 2 remainder 2, so 3 pages; an empty list gives 0 pages.
        override fun getItemCount(): Int {
            return if (deltaModels.size % itemsPerPage == 0) {
                deltaModels.size / itemsPerPage
            } else {
                (deltaModels.size / itemsPerPage) + 1
            }
        }

        override fun onBindViewHolder(holder: DeltaPageViewHolder, position: Int) {
            // The end is clamped to the list size, so the last page may be short. With 12 deltas
            // at 5 per page, position 2 binds indexes 10 and 11.
            val rangeEnd = (itemsPerPage * (position + 1)).coerceAtMost(deltaModels.size)

            holder.bind(
                deltaModels.subList(
                    (itemsPerPage * position),
                    rangeEnd
                ),
                brandManager
            )
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeltaPageViewHolder {
            val holder = DeltaPageViewHolder.create(parent)

            // Every created holder registers its own listener. The listener passes the
            // RecyclerView as the view on which to post the deferred rebind and passes this
            // adapter as the one to refresh.
            holder.itemView.addOnLayoutChangeListener { view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                measureItems(parent, this, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
            }

            return holder
        }

        // This notifies the adapter, so the pages are rebound with the new models.
        fun setDeltaModels(deltaModels: List<SummaryDelta>) {
            this.deltaModels = deltaModels
            notifyDataSetChanged()
        }
    }

    class DeltaPageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val views = listOf(
            view.findViewById<MineRixDeltaView>(WidgetIds.mineRixDeltaView1),
            view.findViewById<MineRixDeltaView>(WidgetIds.mineRixDeltaView2),
            view.findViewById<MineRixDeltaView>(WidgetIds.mineRixDeltaView3),
            view.findViewById<MineRixDeltaView>(WidgetIds.mineRixDeltaView4),
            view.findViewById<MineRixDeltaView>(WidgetIds.mineRixDeltaView5)
        )

        companion object {
            fun create(parent: ViewGroup): DeltaPageViewHolder {
                val view = LayoutInflater.from(parent.context)
                    .inflate(ResourceIdsOne.deltaPageItemLayout, parent, false)
                return DeltaPageViewHolder(
                    view
                )
            }
        }

        /**
         * Slots past the page's length are hidden first. Then each model fills the slot at its own
         * index with a sign, a theme colour and an icon.
         */
        fun bind(list: List<SummaryDelta>, brandManager: ThemeHelper) {
            views.forEachIndexed { index, view ->
                view.visibility = if (index >= list.size) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }

            list.forEachIndexed { index, model ->
                when (model.status) {
                    SummaryDelta.ChangeDirection.INCREASED -> views[index].showDelta(
                        "+",
                        brandManager.getThemeColorResId(itemView.context, ThemeAttrs.positiveColor)
                    )
                    SummaryDelta.ChangeDirection.DECREASED -> views[index].showDelta(
                        "-",
                        brandManager.getThemeColorResId(itemView.context, ThemeAttrs.negativeColor)
                    )
                    SummaryDelta.ChangeDirection.UNCHANGED -> views[index].hideDelta()
                    else -> { // Do nothing
                    }
                }

                views[index].setIcon(model.iconRes)
            }
        }
    }

    companion object {
        /**
         * A negative total is shown by its magnitude in the decreased template and a positive one
         * in the increased template. Each is nested into the summary template under delta_summary,
         * and zero uses a fixed string. Example: a totalDelta of -3 puts 3 into the decreased
         * text, which is coloured with the negative theme colour.
         */
        private fun applyDelta(
            adapter: DeltaPageAdapter,
            fragment: MineRixDetailsFragment,
            hsDeltaView: TextView,
            deltaInfo: TextView,
            delta: MineRixDeltaDetailsUiModel?
        ) {
            if (delta != null) {
                adapter.setDeltaModels(delta.deltas)
                if (delta.totalDelta < 0) {
                    val summary =
                        TemplateFormatter.format(
                            fragment.getString(ResourceIdsTwo.scoreDeltaDecreased),
                            "hs_delta" to abs(delta.totalDelta).toString()
                        )
                    val resultText =
                        TemplateFormatter.format(
                            fragment.getString(ResourceIdsTwo.scoreDeltaSummary),
                            "delta_summary" to summary
                        )
                    val spannableResultDelta = SpannableStringBuilder(resultText)

                    // Styling needs a context for the font and colour. Without one, the unstyled
                    // text is still assigned below. The spans run from where summary first occurs
                    // in resultText up to index resultText.length - 1.
                    fragment.context?.let {
                        val typeface = Typeface.create(
                            ResourcesCompat.getFont(
                                it, fragment.brandManager.getThemeResourceId(
                                    it,
                                    ThemeAttrs.brandBlackFont
                                )
                            ), Typeface.NORMAL
                        )
                        spannableResultDelta.applyTypeface(
                            typeface, hsDeltaView.textSize, resultText.indexOf(summary), resultText.length - 1
                        )

                        spannableResultDelta.applyColor(
                            fragment.brandManager.getThemeColor(
                                it,
                                ThemeAttrs.negativeColor
                            ), resultText.indexOf(summary), resultText.length - 1
                        )
                    }
                    hsDeltaView.text = spannableResultDelta
                } else if (delta.totalDelta > 0) {
                    val summary =
                        TemplateFormatter.format(
                            fragment.getString(ResourceIdsTwo.scoreDeltaIncreased),
                            "hs_delta" to delta.totalDelta.toString()
                        )
                    val resultText =
                        TemplateFormatter.format(
                            fragment.getString(ResourceIdsTwo.scoreDeltaSummary),
                            "delta_summary" to summary
                        )
                    val spannableResultDelta = SpannableStringBuilder(resultText)

                    // Same styling as the decreased branch, but with the positive theme colour and
                    // the total printed as it is, without abs.
                    fragment.context?.let {
                        val typeface = Typeface.create(
                            ResourcesCompat.getFont(
                                it, fragment.brandManager.getThemeResourceId(
                                    it,
                                    ThemeAttrs.brandBlackFont
                                )
                            ), Typeface.NORMAL
                        )
                        spannableResultDelta.applyTypeface(
                            typeface, hsDeltaView.textSize, resultText.indexOf(summary), resultText.length - 1
                        )

                        spannableResultDelta.applyColor(
                            fragment.brandManager.getThemeColor(
                                it,
                                ThemeAttrs.positiveColor
                            ), resultText.indexOf(summary), resultText.length - 1
                        )
                    }
                    hsDeltaView.text = spannableResultDelta
                } else if (delta.totalDelta == 0) {
                    hsDeltaView.text = fragment.getString(ResourceIdsTwo.scoreDeltaUnchanged)
                }
                // The version note's visibility is set again on every non-null emission, so it
                // follows the latest model.
                if (delta.versionChanged) {
                    deltaInfo.visibility = View.VISIBLE
                } else {
                    deltaInfo.visibility = View.GONE
                }
            }
        }
    }
}
