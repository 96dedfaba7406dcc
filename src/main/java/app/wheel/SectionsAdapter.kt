/*
 * Shows the wheel screen's rows in a RecyclerView from a list of UiModel. The view type of a row
 * is its class's classNameHash, so rows of one class share holders. onCreateViewHolder turns a
 * view type back into a class by finding the first current item with that hash. onBindViewHolder
 * casts the holder with as?, so a holder of the wrong kind is left unbound rather than failing.
 */
package app.wheel

import android.app.Activity
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralnoto.tracker.shared.features.sections.wheel.ui.AssessmentViewHolder
import com.ralnoto.tracker.shared.features.sections.wheel.ui.ErrorItemViewHolder
import com.ralnoto.tracker.shared.features.sections.wheel.ui.WheelActionHandler
import com.ralnoto.tracker.shared.features.sections.wheel.ui.WheelViewHolder
import app.score.classNameHash
import app.ui.comparison.ComparisonViewHolder
import app.ui.comparison.HealthScoreComparisonUiModel
import talnofen.TalnoFenGoodToKnowUiModel
import talnofen.TalnoFenViewHolder
import ui2.PlaceholderViewHolder
import ui.row.SpacerRow
import ui.row.UiModel
import theme.ThemeHelper
import wheel2.WheelSpacerItem
import wheel2.WheelStaticItem
import wheel2.WheelUiModel

/**
 * Adapter responsible for displaying sections in Wheel Screen
 */
class SectionsAdapter(
    private val brandManager: ThemeHelper,
    private var activity: Activity,
    private val wheelNavigator: WheelActionHandler
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigning this list does not notify the adapter; the caller has to trigger the notify calls
     * after replacing it.
     */
    var items: List<UiModel> = emptyList()

    override fun getItemCount() = items.count()

    override fun getItemViewType(position: Int) = items[position].classNameHash()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Item classes not listed here are left unbound.
        when (val item = items[position]) {
            is SpacerRow ->
                (holder as? PlaceholderViewHolder)?.showPlaceholders(
                    item.sizeRes,
                    item.colorRes,
                    item.showDivider
                )
            is WheelUiModel -> (holder as? WheelViewHolder)?.bind(
                activity,
                item,
                brandManager,
                wheelNavigator
            )
            is WheelStaticItem -> {
                (holder as? ErrorItemViewHolder)?.applyBrandBackground(brandManager, false)
            }
            is WheelSpacerItem -> (holder as? AssessmentViewHolder)?.bind(activity, brandManager)
            is TalnoFenGoodToKnowUiModel -> (holder as? TalnoFenViewHolder)?.bind(item)
            is HealthScoreComparisonUiModel -> (holder as? ComparisonViewHolder)?.bind(item)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view type carries only a hash, so the matching item must still be in items when the
        // holder is created; the first item of that class decides the holder kind.
        return when (items.firstOrNull { it.classNameHash() == viewType }) {
            is SpacerRow -> PlaceholderViewHolder.FACTORY.create(parent)
            is WheelUiModel -> WheelViewHolder.FACTORY.create(parent)
            is WheelStaticItem -> ErrorItemViewHolder.create(parent)
            is WheelSpacerItem -> AssessmentViewHolder.create(parent)
            is TalnoFenGoodToKnowUiModel -> TalnoFenViewHolder.FACTORY.create(parent)
            is HealthScoreComparisonUiModel -> ComparisonViewHolder.FACTORY.create(parent)
            else -> TODO()
        }
    }
}
