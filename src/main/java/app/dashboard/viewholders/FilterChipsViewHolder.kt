/*
 * Draws a row of checkable chips, one per frequency, and reports the user's choice. bind rebuilds
 * the chips from the model, marks the active frequency and attaches a listener that hands each
 * check change to handleChipChecked along with this holder. That handler maps the chip back to its
 * frequency through the chip tag. It calls the callback only when the frequency differs from
 * selectedChip, the last one reported.
 */
package app.dashboard.viewholders

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import app.deeplink2.LayoutRes2
import app.deeplink2.Styles
import app.deeplink2.ViewIds
import app.ids.AnalyticsActions
import app.score.dpToPx
import app.score.dpToPxInt
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import theme.ThemeHelper
import ui.model.FrequencyFilterUiModel
import ui.model.FrequencyUiModel
import ui3.Recyclable

class FilterChipsViewHolder (view: View) : RecyclerView.ViewHolder(view), Recyclable {

    /**
     * Last frequency passed to the callback; it starts null and bind never resets it, so it
     * survives rebinding.
     */
    private var selectedChip: FrequencyUiModel? = null
    private val filterFrequencyChipGroup = view.findViewById<ChipGroup>(ViewIds.filterFrequencyChipGroup)

    fun bind(brandManager: ThemeHelper, uiModel: FrequencyFilterUiModel, onChipClicked: (FrequencyUiModel?) -> Unit) {

        if(uiModel.frequencies.isNotEmpty()) {
            // Clearing first keeps a rebound holder from stacking new chips on top of the old
            // ones.
            filterFrequencyChipGroup.removeAllViews()
            filterFrequencyChipGroup.visibility = View.VISIBLE
            for(frequency in uiModel.frequencies) {
                val context = itemView.context
                val chip = createChip(context, brandManager, frequency)

                // The active chip is checked before its listener is set, so this initial check
                // does not invoke the callback.
                if(uiModel.activeFrequency.key == frequency.key) {
                    chip.isChecked = true
                    chip.setTextColor(brandManager.getThemeColor(context, AnalyticsActions.chipCheckedText))
                }

                val holder = this
                chip.setOnCheckedChangeListener { button, isChecked ->
                    handleChipChecked(uiModel, holder, onChipClicked, brandManager, chip, button, isChecked)
                }

                filterFrequencyChipGroup.addView(chip)
            }
        } else {
            // An empty frequency list hides the whole chip row.
            filterFrequencyChipGroup.visibility = View.GONE
        }
    }

    private fun createChip(context: Context, brandManager: ThemeHelper, frequency: FrequencyUiModel): Chip {
        val textColor = brandManager.getThemeColor(context, AnalyticsActions.chipText)
        val backgroundColor = brandManager.getThemeColor(context, AnalyticsActions.chipBackground)
        val borderColor = brandManager.getThemeColor(context, AnalyticsActions.chipBorder)

        // A state list uses its first matching entry. A checked and enabled chip therefore gets
        // its stroke in textColor, and every other chip falls to the empty catch-all entry and
        // gets borderColor.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_checked, android.R.attr.state_enabled),
            intArrayOf()
        )

        val colors = intArrayOf(textColor, borderColor, backgroundColor)
        val colorStateList = ColorStateList(states, colors)

        val chip = Chip(context)

        with(chip) {
            setTextAppearance(Styles.FilterChipText)
            text = frequency.text
            setTextStartPadding(dpToPx(15f))
            setTextEndPadding(dpToPx(15f))
            elevation = dpToPx(0f)
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                // Only a 5 dp end-side margin separates neighbouring chips.
                setMargins(dpToPxInt(0), dpToPxInt(0), dpToPxInt(5), dpToPxInt(0))
            }
            setChipBackgroundColor(ColorStateList.valueOf(backgroundColor))
            chipStrokeColor = colorStateList
            chipStrokeWidth = dpToPx(2f)
            isCheckable = true
            // With the check icon hidden, the checked state shows only through the stroke and the
            // text color.
            isCheckedIconVisible = false
            // The key stored here is how handleChipChecked finds the frequency again.
            tag = frequency.key
        }

        return chip
    }

    /**
     * The handler lives in the companion, so it reaches the holder's state through the holder
     * argument rather than through this.
     */
    companion object FACTORY {

        // Reports a newly selected frequency and highlights the checked chip
        private fun handleChipChecked(
            uiModel: FrequencyFilterUiModel,
            holder: FilterChipsViewHolder,
            onChipClicked: (FrequencyUiModel?) -> Unit,
            brandManager: ThemeHelper,
            chip: Chip,
            button: CompoundButton,
            isChecked: Boolean
        ) {
            // A tag with no matching key gives null, which is compared and reported like any other
            // value. Example: with selectedChip null, checking a chip for frequency W reports W
            // and stores it. Unchecking that same chip afterwards finds W again, so only the text
            // styling changes.
            val frequency = uiModel.frequencies.firstOrNull { it.key == chip.tag as String }

            if(frequency != holder.selectedChip) {
                onChipClicked.invoke(frequency)
                holder.selectedChip = frequency
            }

            val context = holder.itemView.context
            val checkedTextColor = brandManager.getThemeColor(context, AnalyticsActions.chipCheckedText)

            // Only a newly checked chip gets the checked text color; unchecking restores the
            // chip's text appearance.
            if (isChecked) {
                chip.setTextColor(checkedTextColor)
            } else {
                chip.setTextAppearance(Styles.FilterChipText)
            }
        }

        fun create(parent: ViewGroup): FilterChipsViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(
                LayoutRes2.item_filter_chips,
                parent, false
            )
            return FilterChipsViewHolder(v);
        }
    }
}
