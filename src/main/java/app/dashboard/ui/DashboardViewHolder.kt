/*
 * Binds a dashboard card: a two-column grid of draggable items, a title, and an optional mode
 * button. When showModeButton is true, DashboardPresenter rebuilds the incoming model and supplies
 * the mode button state. Selection rows from the presenter open a RecyclerSelectionDialog, and the
 * chosen id goes back through the row's onSelect. Pressing a drag handle hands the item to the
 * ItemTouchHelper. A mode button click passes the ids of the regular items in their current
 * adapter order.
 */
package app.dashboard.ui

import android.app.Application
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.dashboard5.DashboardModeButtonUiModel
import app.dashboard5.DashboardPresenter
import app.dashboard5.DashboardRegularItemUiModel as DashboardRegularItem
import app.dashboard5.DashboardUiModel
import app.dialog2.RecyclerSelectionDialog
import app.ids.R
import decor.ListDividerDecoration
import drag.ItemTouchCallback
import android.widget.TextView
import ui.row.SelectionRow
import ui3.Recyclable

class DashboardViewHolder(
    view: View,
    parentActivity: FragmentActivity,
    private val showModeButton: Boolean
) : RecyclerView.ViewHolder(view), Recyclable {

    private val dashboardConverter: DashboardPresenter =
        DashboardPresenter(view.context.applicationContext as Application) { selectItem ->
            showSelectDialog(parentActivity, selectItem)
        }

    /**
     * This lambda reads touchHelper only when it is invoked, after construction, so touchHelper
     * being declared below is not a problem. The helper is attached before startDrag because it
     * can only drag within a RecyclerView it is attached to.
     */
    private val adapter: DraggableListAdapter = DraggableListAdapter {
        touchHelper.attachToRecyclerView(itemView.requireViewById<RecyclerView>(R.id.itemsRv))
        touchHelper.startDrag(it)
    }

    /**
     * The callback wraps the adapter, so drag moves are applied to the adapter's list.
     */
    private val touchHelper = ItemTouchHelper(ItemTouchCallback(adapter))

    companion object Factory {
        fun create(
            parent: ViewGroup,
            parentActivity: FragmentActivity,
            showModeButton: Boolean = true
        ): DashboardViewHolder {
            // The view is inflated with attachToRoot false because RecyclerView attaches holder
            // views itself.
            return DashboardViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.one, parent, false),
                parentActivity,
                showModeButton
            )
        }
    }

    init {
        with(itemView.requireViewById<RecyclerView>(R.id.itemsRv)) {
            // With nested scrolling off, scroll gestures are left to the enclosing scrolling
            // parent.
            isNestedScrollingEnabled = false
            layoutManager = GridLayoutManager(itemView.context, 2)
            adapter = this@DashboardViewHolder.adapter
            addItemDecoration(
                ListDividerDecoration(
                    itemView.context,
                    view.context.resources.getDimensionPixelSize(R.dimen.eight)
                )
            )
        }
    }

    fun bind(dashboardUiModel: DashboardUiModel) {
        // Without the mode button, the model is used as given and the presenter is not consulted.
        val uiModel = if (showModeButton) {
            dashboardConverter.buildUiModel(itemView.context, dashboardUiModel)
        } else {
            dashboardUiModel
        }
        itemView.requireViewById<RecyclerView>(R.id.itemsRv).apply {
            val adapterListItem = adapter
            // The safe cast yields null for any other adapter type, and setItems is then skipped.
            val adapter = adapterListItem as? DraggableListAdapter
            val modeTv = itemView.requireViewById<TextView>(R.id.leftUpperG)
            adapter?.setItems(uiModel.items)
            this.adapter?.notifyDataSetChanged()
            modeTv.visibility = if (showModeButton) View.VISIBLE else View.GONE
            if (showModeButton) {
                // The button's title, icon, enabled flag and action come from the presenter's
                // state, not from uiModel.
                val modeButtonUiModel = dashboardConverter.state.model
                modeTv.text = itemView.context.getString(modeButtonUiModel.titleResId)
                modeTv.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, itemView.context.getDrawable(modeButtonUiModel.iconResId),
                    null
                )
                modeTv.isEnabled = modeButtonUiModel.isEnabled
                // The listener is replaced on each bind, so it captures only this bind's model.
                modeTv.setOnClickListener { onModeButtonClick(adapter, modeButtonUiModel, it) }
            }
            itemView.requireViewById<TextView>(R.id.homeLineError).text = itemView.context.getString(uiModel.titleResId)
            setHasFixedSize(true)
            // Re-attaching to the same RecyclerView on every bind leaves ItemTouchHelper
            // unchanged.
            touchHelper.attachToRecyclerView(this)
            // The button and the grid are dimmed to half opacity while the model is refreshing.
            modeTv.alpha = if (uiModel.isRefreshing) 0.5f else 1.0f
            alpha = if (uiModel.isRefreshing) 0.5f else 1.0f
        }
    }

    private fun showSelectDialog(activity: FragmentActivity, selectSingleItemUiModel: SelectionRow) {
        // Both lists drop null entries the same way, so titles and values stay index-aligned. For
        // example, items [A, null, B] give titles [A, B] and values [a, b].
        val menuTitle = ArrayList(selectSingleItemUiModel.items.filterNotNull().map { activity.getString(it.titleRes) })
        val itemsValues = ArrayList(selectSingleItemUiModel.items.filterNotNull().map { it.value })
        // A row with no titleRes gets an empty dialog title.
        val title = selectSingleItemUiModel.titleRes?.let { activity.getString(it) }.orEmpty()
        val selectItemDialog = RecyclerSelectionDialog
            .newInstance(title, R.layout.selection_dialog_item, menuTitle, itemsValues)
        selectItemDialog.setPositiveListener { dialog, which ->
            onSingleItemSelected(selectItemDialog, selectSingleItemUiModel, dialog, which)
        }
        selectItemDialog.show(activity.supportFragmentManager, selectItemDialog::class.java.simpleName)
    }

    private fun onSingleItemSelected(
        selectionDialog: RecyclerSelectionDialog,
        selectSingleItemUiModel: SelectionRow,
        dialog: DialogInterface?,
        which: Int
    ) {
        // The dialog and which arguments are ignored; the choice is read from the dialog's
        // selectedItemId.
        selectSingleItemUiModel.onSelect(selectionDialog.selectedItemId)
    }

    private fun onModeButtonClick(
        adapter: DraggableListAdapter?,
        modeButtonUiModel: DashboardModeButtonUiModel,
        view: View
    ) {
        // Only regular items contribute ids, in the adapter's current order. A null adapter gives
        // an empty list, and a null onClickAction does nothing.
        modeButtonUiModel.onClickAction?.invoke(
            adapter?.getItems()?.mapNotNull { (it as? DashboardRegularItem)?.id }.orEmpty()
        )
    }
}
