/*
 * Extends the shared session card model with one extra flag, hasPelroLix, and changes how a click
 * is dispatched. The constructor forwards every other argument to SessionUiModel. handleClick
 * either defers the base click through ActivityHelper or runs it at once, depending on that flag.
 */
package app.session

import android.app.Activity
import android.net.Uri
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import app.sessions.PelroLixDateUiModel
import helpers.ActivityHelper
import injectors.SessionComponent
import injectors.SessionUiModel

/**
 * Arguments are forwarded by position, so adding or reordering a parameter means changing both
 * lists and ItemModelMapper together.
 */
class ExtendedSessionUiModel(sessionId: String,
                   code: String?,
                   subtitle: String?,
                   title: String,
                   location: String?,
                   cardAction: PelroLixDateUiModel?,
                   timeLabel: String?,
                   durationLabel: String?,
                   programCaption: String?,
                   imageUri: Uri?,
                   statusLabel: String?,
                   detailLabel: String?,
                   participantLabel: String?,
                   dateText: String?,
                   actionText: String?,
                   @AttrRes accentAttr: Int,
                   @AttrRes backgroundAttr: Int,
                   @AttrRes tintAttr: Int?,
                   @AttrRes actionColorAttr: Int?,
                   @AttrRes iconAttr: Int?,
                   @AttrRes textAttr: Int,
                   @DrawableRes iconRes: Int?,
                   @DrawableRes badgeRes: Int?,
                   @DrawableRes actionIconRes: Int?,
                   isHighlighted: Boolean,
                   isSelectable: Boolean,
                   alpha: Float,
                   isVisible: Boolean,
                   isPrimary: Boolean,
                   state: injectors.SessionState,
                   val hasPelroLix: Boolean):
     SessionUiModel(sessionId,
        code,
        subtitle,
        title,
        location,
        cardAction,
        timeLabel,
        durationLabel,
        programCaption,
        imageUri,
        statusLabel,
        detailLabel,
        participantLabel,
        dateText,
        actionText,
        accentAttr,
        backgroundAttr,
        tintAttr,
        actionColorAttr,
        iconAttr,
        textAttr,
        iconRes,
        badgeRes,
        actionIconRes,
        isHighlighted,
        isSelectable,
        alpha,
        isVisible,
        isPrimary,
        state) {

    // The flag passed on is taken from the activity intent, not from hasPelroLix; it is true
    // only when the intent carries a non-null PROGRAM_SESSION_KEY extra.
    override fun handleClick(activity: Activity, viewModel: SessionComponent, isPelroLix: Boolean) {
        // With a program session the click is handed over to the helper before running
        if (hasPelroLix) {
            // The base click runs inside this lambda, so when it runs, and whether it does,
            // depends on ActivityHelper.runWhenReady.
            ActivityHelper.runWhenReady(activity) {
                // The intent is read when the lambda runs, not when handleClick is called; with no
                // intent the safe call gives null and the flag is false.
                super.handleClick(activity, viewModel, activity.intent?.getStringExtra("PROGRAM_SESSION_KEY") != null)
            }
        } else {
            // Same call as the deferred branch but run immediately, so both branches compute the
            // flag the same way and must be changed together.
            super.handleClick(activity, viewModel, activity.intent?.getStringExtra("PROGRAM_SESSION_KEY") != null)
        }
    }
}
