/*
 * Renders one checkable filter chip per subcategory in a horizontal scroller and reports the
 * checked set to a callback. bind builds the chips, checks the ones listed as active, and wires
 * every click to report selectedFilters(). createChip styles each chip and installs a
 * checked-change listener that keeps the chip tagged "all" exclusive of the others; that listener
 * calls selectChip when enough other chips are checked. The chip tag holds the subcategory name,
 * and it is the only link between a chip, the "all" logic and the mapped filter list.
 */
package app.smoking.ui

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.deeplink2.LayoutRes2
import app.deeplink2.TextStyles
import app.deeplink2.ViewIds
import app.score.dpToPx
import app.score.dpToPxInt
import category.mapping.SubCategoryTypeMapper
import com.google.android.material.chip.Chip
import app.ids.AnalyticsActions
import galveren.HistoryFilterUiModel
import galveren.HistorySubCategoryTypeUiModel
import ui3.Recyclable
import theme.ThemeHelper

class FilterChipsViewHolder(
    view: View,
) : RecyclerView.ViewHolder(view),
    Recyclable {
    private val historyChips = view.findViewById<LinearLayout>(ViewIds.filterHistoryChips)
    private val scrollView = view.findViewById<HorizontalScrollView>(ViewIds.filterScrollView)

    companion object {
        fun create(parent: ViewGroup): FilterChipsViewHolder {
            val itemView =
                LayoutInflater.from(parent.context).inflate(
                    LayoutRes2.itemHistoryFilter,
                    parent,
                    false,
                )

            return FilterChipsViewHolder(itemView)
        }
    }

    fun bind(
        brandManager: ThemeHelper,
        uiModel: HistoryFilterUiModel,
        onCategoryClicked: (List<HistorySubCategoryTypeUiModel>) -> Unit,
    ) {
        // With no subcategories the row is only hidden, so chips from an earlier bind stay in the
        // layout.
        if (uiModel.subCategories.isNotEmpty()) {
            uiModel.subCategories
                .map {
                    val chip =
                        createChip(
                            itemView.context,
                            brandManager,
                            it.subcategoryLocalizedValue ?: "",
                            it.subCategoryName,
                            uiModel.subCategories.size,
                        )

                    val containsSubcategory =
                        uiModel.activeSubCategories.any { activeItem -> activeItem.subCategoryName == it.subCategoryName }

                    // If the subCategory is active, check the chip
                    if (containsSubcategory) {
                        // The checked listener is already installed here, but the chip has no
                        // parent yet, so checking it only sets its text colour and affects no
                        // other chip.
                        chip.isChecked = true
                    }

                    // The callback receives the checked state of every chip in the row, not just
                    // this one.
                    chip.setOnClickListener {
                        onCategoryClicked.invoke(selectedFilters())
                    }

                    chip
                }.toList()
                .run {
                    // Old chips are removed first so that rebinding a recycled holder does not
                    // append duplicates.
                    historyChips.removeAllViews()
                    historyChips.visibility = View.VISIBLE
                    forEach { historyChips.addView(it) }
                }
        } else {
            historyChips.visibility = View.GONE
        }
    }

    private fun createChip(
        context: Context,
        brandManager: ThemeHelper,
        text: String,
        tag: String,
        size: Int,
    ): Chip {
        val chip = Chip(context)
        chip.setTextAppearance(TextStyles.chipText)
        chip.text = text
        chip.textStartPadding = dpToPx(15F)
        chip.textEndPadding = dpToPx(15F)
        chip.elevation = dpToPx(3F)

        // A 5 dp end margin spaces neighbouring chips; the other sides are zero.
        val layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(dpToPxInt(0), dpToPxInt(0), dpToPxInt(5), dpToPxInt(0))
        chip.setLayoutParams(layoutParams)

        val chipTextSelected = brandManager.getThemeColor(context, AnalyticsActions.chipTextSelected)
        val chipTextUnselected = brandManager.getThemeColor(context, AnalyticsActions.chipTextUnselected)
        val chipTextCurrent = brandManager.getThemeColor(context, AnalyticsActions.chipTextCurrent)
        val chipColorDisabled = brandManager.getThemeColor(context, AnalyticsActions.chipColorDisabled)

        // The first entry matches a checked, enabled chip and the empty entry matches every other
        // state, so the stroke is chipTextSelected when checked and chipColorDisabled otherwise.
        val states =
            arrayOf(
                intArrayOf(android.R.attr.state_checked, android.R.attr.state_enabled),
                intArrayOf(),
            )
        val colors =
            intArrayOf(
                chipTextSelected,
                chipColorDisabled,
                chipTextUnselected,
            )
        val colorStateList = ColorStateList(states, colors)

        // The background stays chipTextUnselected in every state; only the stroke and text colour
        // follow the checked state.
        chip.setChipBackgroundColor(ColorStateList.valueOf(chipTextUnselected))
        chip.setChipStrokeColor(colorStateList)
        chip.setChipStrokeWidth(dpToPx(2F))
        chip.setElevation(dpToPx(0F))
        chip.setCheckable(true)
        chip.setCheckedIconVisible(false)
        // The tag is the subcategory name. The value "all" marks the chip that excludes the
        // others, and selectedFilters maps tags back to filters.
        chip.tag = tag

        // The "all" chip excludes the others; checking every other chip selects "all" again
        chip.setOnCheckedChangeListener { buttonView, checked ->
            if (checked) {
                // Only a change to checked reaches this point; unchecking, including the unchecks
                // made below, does nothing.
                buttonView.setTextColor(chipTextCurrent)
                val viewParent = buttonView.getParent() as? ViewGroup

                // Counts the checked chips seen so far in child order, including buttonView
                // itself. Example: size is 4 ("all" plus three chips); when the loop has seen the
                // three non-all chips checked, number reaches 3, which equals size - 1. selectChip
                // then checks "all", and the "all" chip's own listener unchecks the other three.
                var number = 0
                viewParent?.children?.forEach {
                    val chip = it as? Chip
                    chip?.run {
                        // When "all" itself becomes checked, every other chip is unchecked.
                        if (buttonView.tag == "all") {
                            if (buttonView != chip) {
                                chip.isChecked = false
                            }
                        } else {
                            if (chip.tag == "all") {
                                chip.isChecked = false
                            }
                            if (chip.isChecked) {
                                number++
                            }
                            if (number == size - 1) {
                                selectChip(buttonView as Chip)
                            }
                        }
                        chip.setTextAppearance(TextStyles.chipText)
                    }
                }
            }
        }

        return chip
    }

    /**
     * Drops child views that are not chips, unchecked chips and names the mapper turns into null;
     * the result keeps the order of the chips in the row.
     */
    private fun selectedFilters(): List<HistorySubCategoryTypeUiModel> =
        historyChips.children
            .map {
                val chip = (it as? Chip)
                chip?.run {
                    if (chip.isChecked) {
                        val name = chip.tag.toString()
                        return@map SubCategoryTypeMapper.fromSubCategoryName(name)
                    }
                }
                return@map null
            }.filterNotNull()
            .toList()

    /**
     * Called with a non-all chip, it checks the "all" chip; called with the "all" chip, it checks
     * every other chip. Afterwards the row scrolls back to its start.
     */
    private fun selectChip(chip: Chip) {
        val viewParent =
            chip.getParent() as? ViewGroup

        viewParent?.children?.forEach {
            val chipItem =
                it as? Chip
            chipItem?.run {
                if (chip.tag == "all") {
                    if (chip != this) {
                        this.isChecked = true
                    }
                } else {
                    if (this.tag == "all") {
                        this.isChecked = true
                    }
                }
                setTextAppearance(TextStyles.chipText)
            }
        }

        scrollView.smoothScrollTo(0, 0)
    }
}
