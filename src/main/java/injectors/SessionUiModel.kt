/*
 * Holds the formatted text, style attributes, icons and flags of one session card, as
 * SessionItemMapper builds them, and routes a tap by its state. The mapper fills the fields by
 * position, so some hold other data than their names say; participantLabel, for one, gets the
 * domain title. Untitled open-style states go to openSession, untitled live-style states to
 * joinSession, and titled states to the browser.
 */
package injectors

import android.app.Activity
import android.net.Uri
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import app.sessions.PelroLixDateUiModel
import browser.BrowserLauncher
import injectors.SessionState.AttendingState
import injectors.SessionState.CancelledState
import injectors.SessionState.EndedState
import injectors.SessionState.JoinedState
import injectors.SessionState.LiveState
import injectors.SessionState.OngoingState
import injectors.SessionState.OpenState
import injectors.SessionState.ReservedState
import injectors.SessionState.WaitlistedState
import ui.row.UiModel

open class SessionUiModel(
    val sessionId: String,
    val code: String?,
    val subtitle: String?,
    val title: String,
    val location: String?,
    val cardAction: PelroLixDateUiModel?,
    val timeLabel: String?,
    val durationLabel: String?,
    val programCaption: String?,
    val imageUri: Uri?,
    val statusLabel: String?,
    val detailLabel: String?,
    val participantLabel: String?,
    val dateText: String?,
    val actionText: String?,
    @AttrRes val accentAttr: Int,
    @AttrRes val backgroundAttr: Int,
    @AttrRes val tintAttr: Int?,
    @AttrRes val actionColorAttr: Int?,
    @AttrRes val iconAttr: Int?,
    @AttrRes val textAttr: Int,
    @DrawableRes val iconRes: Int?,
    @DrawableRes val badgeRes: Int?,
    @DrawableRes val actionIconRes: Int?,
    val highlighted: Boolean,
    val selectable: Boolean,
    val alpha: Float,
    val visible: Boolean,
    val primary: Boolean,
    val state: SessionState
) : UiModel {

    /**
     * FinishedState matches no branch, so a tap on a finished card does nothing.
     */
    open fun handleClick(
        activity: Activity,
        viewModel: SessionComponent,
        forceJoin: Boolean
    ) {
        when {
            state is SessionState.UpcomingState || state is WaitlistedState || state is OpenState -> {
                viewModel.openSession(this)
            }

            state is LiveState || state is OngoingState -> {
                // forceJoin goes to the view model as it is.
                viewModel.joinSession(this, forceJoin)
            }

            // resolveState picks these states only when the domain title is non-null, so the
            // browser gets participantLabel, which the mapper fills from that title.
            state is ReservedState || state is CancelledState || state is AttendingState|| state is JoinedState|| state is EndedState -> {
                BrowserLauncher.open(activity, participantLabel)
            }
        }
    }
}
