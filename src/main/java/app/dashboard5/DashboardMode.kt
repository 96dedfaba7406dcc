/*
 * Defines the three fixed states of the dashboard mode button, each handing a ready
 * DashboardModeButtonUiModel to the sealed base. Both enabled modes send a click's List<Int> to
 * controller.toggleEditMode. DisabledMode reuses SecondaryMode's icon and title but is not enabled
 * and has no click action.
 */
package app.dashboard5

import app.ids.DrawableRes2
import app.ids.ResourceIdsTwo

sealed class DashboardMode(
    val model: DashboardModeButtonUiModel
) {
    class SecondaryMode(
        controller: DashboardPresenter
    ) : DashboardMode(DashboardModeButtonUiModel(
        iconResId = DrawableRes2.MODE_ICON,
        titleResId = ResourceIdsTwo.modeTitle,
        isEnabled = true,
        onClickAction = { controller.toggleEditMode(it) }
    ))

    class PrimaryMode(
        controller: DashboardPresenter
    ) : DashboardMode(DashboardModeButtonUiModel(
        iconResId = DrawableRes2.PRIMARY_MODE_ICON,
        titleResId = ResourceIdsTwo.primaryModeTitle,
        isEnabled = true,
        onClickAction = { controller.toggleEditMode(it) }
    ))

    class DisabledMode : DashboardMode(DashboardModeButtonUiModel(
        iconResId = DrawableRes2.MODE_ICON,
        titleResId = ResourceIdsTwo.modeTitle,
        isEnabled = false
    ))
}
