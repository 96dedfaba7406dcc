/*
 * Shows comparison legend entries in up to three columns and drops to two when a title wraps.
 * setup looks up the three column containers, turns each model into an item view and deals the
 * items out across three columns. The later onLayout pass checks the laid-out items, and if any
 * title wrapped it spreads them over the outer two columns and hides the middle one. setup must
 * run before the columns are used, since they are lateinit.
 */
package com.ralnoto.tracker.shared.features.sections.hsComparison.ui.hsComparisonLegend

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.view.isVisible
import app.comparison.ComparisonLegendUiModel
import app.comparison.HsComparisonLegendView2 as HsComparisonLegendItemView
import ids.LayoutIds
import app.ids.WidgetIds

class HsComparisonLegendView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    lateinit var startColumnLl: LinearLayout
    lateinit var midColumnLl: LinearLayout
    lateinit var endColumnLl: LinearLayout

    private var items: MutableList<HsComparisonLegendItemView> = mutableListOf()

    init {
        inflate(context, LayoutIds.viewHsComparisonLegend, this)

        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    private fun buildItems(list: List<ComparisonLegendUiModel>) {
        items.clear()

        list.forEach {
            items.add(HsComparisonLegendItemView(context).apply { setup(it) })
        }
    }

    /**
     * Even indices go to the start column and odd ones to the end column, so five items land as 0,
     * 2, 4 and 1, 3.
     */
    private fun layoutTwoColumns() {
        startColumnLl.removeAllViews()
        midColumnLl.removeAllViews()
        endColumnLl.removeAllViews()
        midColumnLl.isVisible = false

        items.forEachIndexed { i, view ->
            when (i % 2) {
                0 -> startColumnLl.addView(view)
                1 -> endColumnLl.addView(view)
            }
        }
    }

    /**
     * Item i goes to column i % 3, so five items land as 0 and 3 at the start, 1 and 4 in the
     * middle, and 2 at the end.
     */
    private fun layoutThreeColumns() {
        startColumnLl.removeAllViews()
        midColumnLl.removeAllViews()
        endColumnLl.removeAllViews()
        midColumnLl.isVisible = true

        items.forEachIndexed { i, view ->
            when (i % 3) {
                0 -> startColumnLl.addView(view)
                1 -> midColumnLl.addView(view)
                2 -> endColumnLl.addView(view)
            }
        }
    }

    /**
     * Before setup, items is empty, so any() is false and the lateinit midColumnLl is never read.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)

        // Fall back to two columns as soon as any legend title wraps (once: re-adding the items
        // asks for another layout)
        if (items.any { it.isTitleWrapped } && midColumnLl.isVisible) layoutTwoColumns()
    }

    fun setup(models: List<ComparisonLegendUiModel>) {
        startColumnLl = findViewById(WidgetIds.startColumnLl)
        midColumnLl = findViewById(WidgetIds.midColumnLl)
        endColumnLl = findViewById(WidgetIds.endColumnLl)

        buildItems(models)
        layoutThreeColumns()
    }
}
