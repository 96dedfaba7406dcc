/*
 * Drives a dashboard list through three modes kept in state. buildUiModel restyles incoming rows
 * for the current mode and appends extra rows. toggleEditMode switches between PrimaryMode and
 * SecondaryMode and calls the injected use cases. Row taps either open an activity or pass the
 * position on. The use-case fields are filled in init. The picker row is built asynchronously in
 * loadItems and handed to the constructor callback on the main thread.
 */
package app.dashboard5

import android.app.Application
import android.content.Context
import android.content.Intent
import app.dashboard4.DashboardItemReorderer
import app.dashboard4.DashboardItemSelector
import app.dashboard4.DashboardLoader
import app.dashboard4.DashboardPositionUpdater
import app.dashboard4.DashboardResetter
import app.dashboard5.DashboardMode.DisabledMode
import app.dashboard5.DashboardMode.PrimaryMode
import app.dashboard5.DashboardMode.SecondaryMode
import app.di4.ComponentProvider
import app.ids.DrawableRes2
import app.ids.ResourceIdsTwo
import app.model.DeltaModel
import com.ralnoto.tracker.legacy.activities.BodyActivity
import com.ralnoto.tracker.legacy.activities.LifestyleActivitiesActivity
import com.ralnoto.tracker.legacy.activities.MeSleepActivity
import com.ralnoto.tracker.legacy.utils.AppLog
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import ui.row.SelectableItem
import ui.row.SelectionRow
import ui.row.UiModel

class DashboardPresenter(app: Application, private val onShowSelectSingleItemPopup: (SelectionRow) -> Unit) {

    @Inject lateinit var updateDashboardUseCase: DashboardResetter
    @Inject lateinit var deleteDashboardItemUseCase: DashboardPositionUpdater
    @Inject lateinit var addDashboardItemUseCase: DashboardItemSelector
    @Inject lateinit var orderDashboardItemUseCase: DashboardItemReorderer
    @Inject lateinit var getAvailableDashboardItemsUseCase: DashboardLoader

    /**
     * Starts in PrimaryMode. Only buildUiModel can move it to or from DisabledMode, and
     * toggleEditMode leaves DisabledMode alone.
     */
    var state: DashboardMode = PrimaryMode(this)
        private set

    // Opens the item's screen in normal mode, deletes the item in edit mode
    private val onItemClick: (Context, Int?) -> Unit = { ctx, position ->
        when (state) {
            is PrimaryMode -> if (null != position) {
                DashboardNavigator.launchItemActivity(ctx, position)
            }
            is SecondaryMode -> if (null != position) {
                deleteDashboardItemUseCase.setPosition(position)
            }
            is DisabledMode -> {}
        }
    }

    /**
     * The cast throws ClassCastException unless the Application implements ComponentProvider.
     * Until this line runs, touching any lateinit use case would throw.
     */
    init {
        (app as ComponentProvider).component.inject(this)
    }

    // Extra rows shown after the dashboard items, depending on the current mode
    private fun buildItems(context: Context): Array<UiModel> {
        // Both rows are lazy, so each is built only if the current mode's branch below reads it.
        // Tapping the empty row opens the item picker through loadItems.
        val empty by lazy {
            DashboardRegularItemUiModel(
                id = null,
                iconResId = DrawableRes2.noDataIcon,
                titleResId = ResourceIdsTwo.emptyItemTitle,
                value = context.getString(ResourceIdsTwo.table_no_data),
                isChevronVisible = true,
                isDraggable = false,
                isIconClickable = false,
                onClickAction = { _, _ ->
                    loadItems()
                }
            )
        }
        val footer by lazy {
            DashboardPromptItemUiModel(titleResId = ResourceIdsTwo.promptTitle)
        }

        // After buildUiModel's first step, DisabledMode means the input had no items. That mode
        // therefore yields exactly two rows: empty then footer. SecondaryMode adds one empty row
        // after the items. PrimaryMode adds nothing.
        return when (state) {
            is SecondaryMode ->
                arrayOf(
                    empty
                )
            is DisabledMode ->
                arrayOf(
                    empty,
                    footer
                )
            else ->
                emptyArray()
        }
    }

    /**
     * Each DeltaModel among the available items becomes a SelectableItem of its type and title.
     * The resulting SelectionRow reports the chosen position to updateItem. Errors are only
     * logged, and no popup is shown.
     */
    private fun loadItems() {
        val onSelect: (position: Int?) -> Unit = { addDashboardItemUseCase.updateItem(it) }

        getAvailableDashboardItemsUseCase()
            .map { domainModel ->
                val items = ArrayList<SelectableItem>()
                domainModel.items.forEach { domainModel ->
                    if (domainModel is DeltaModel) {
                        val selectableItem = SelectableItem(domainModel.type, domainModel.getTitleResId())
                        items.add(selectableItem)
                    }
                }
            SelectionRow(ResourceIdsTwo.selectItemTitle, items, onSelect)
        }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { selectSingleItemUiModel ->
                    onShowSelectSingleItemPopup(selectSingleItemUiModel)
                },
                { throwable ->
                    AppLog.logException(throwable)
                }
            )
    }

    fun buildUiModel(context: Context, dashboardUiModel: DashboardUiModel): DashboardUiModel {
        // Empty input always forces DisabledMode. Non-empty input leaves DisabledMode for
        // SecondaryMode, so both the icon and the extra rows switch to edit styling.
        if (dashboardUiModel.items.isEmpty()) {
            state = DisabledMode()
        } else if (state is DisabledMode) {
            state = SecondaryMode(this)
        }
        val models = ArrayList<UiModel>()

        // Only DashboardRegularItemUiModel rows are kept, and each one's click handler is replaced
        // with onItemClick.
        for (uiModel in dashboardUiModel.items) {
            val isSecondaryMode = state is SecondaryMode
            if (uiModel is DashboardRegularItemUiModel) {
                val dashboardItem = uiModel.copy(
                    iconResId = if (isSecondaryMode) {
                        DrawableRes2.secondaryModeIcon
                    } else
                        uiModel.iconResId,
                    isChevronVisible = state is PrimaryMode,
                    isDraggable = isSecondaryMode,
                    isIconClickable = isSecondaryMode,
                    onClickAction = onItemClick
                )
                models.add(dashboardItem)
            }
        }

        // At most six rows are shown
        return dashboardUiModel.copy(
            items = (models + buildItems(context)).take(6)
        )
    }

    /**
     * The state changes before each use case is called. Leaving SecondaryMode passes itemIds to
     * reorderItems as the new order.
     */
    fun toggleEditMode(itemIds: List<Int>) {
        when (state) {
            is PrimaryMode -> {
                state = SecondaryMode(this)
                updateDashboardUseCase.resetDashboard()
            }
            is SecondaryMode -> {
                state = PrimaryMode(this)
                orderDashboardItemUseCase.reorderItems(itemIds)
            }
            is DisabledMode -> {}
        }
    }


    companion object DashboardNavigator {
        fun launchItemActivity(context: Context, itemId: Int) {
            // For example, itemId 3 opens LifestyleActivitiesActivity, and 7 or 8 opens
            // BodyActivity.
            fun intent() = when (itemId) {
                0 -> Intent(context, MeSleepActivity::class.java)
                1, 2, 3, 4, 5, 6 -> Intent(context, LifestyleActivitiesActivity::class.java)
                7 -> Intent(context, BodyActivity::class.java)
                8 -> Intent(context, BodyActivity::class.java)
                else -> null
            }


            // Any id outside 0 to 8 gives null, so nothing is started.
            intent()?.apply {
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            }?.run {
                context.startActivity(this)
            }
        }
    }
}
