/*
 * Binds the activity's message-queue LiveData to a MessageSnackbar shown over the sections layout.
 * Each snackbar is stored in the activity's shared field, so later emissions can tell whether one
 * is still showing. When a snackbar is dismissed for any reason, its message is removed from the
 * queue.
 */
package com.ralnoto.tracker.shared.features.me.ui

import android.widget.LinearLayout
import androidx.lifecycle.Observer
import app.tracker.base.shared.R
import app.tracker.base.shared.core.Resource
import app.tracker.base.shared.core.message.MessageUiModel
import app.tracker.base.shared.core.snackbar.MessageSnackbar
import com.google.android.material.snackbar.BaseTransientBottomBar

// Shows queued messages one at a time; a message arriving while a snackbar is visible is skipped.
internal class MessageObserver(private val activity: MeSectionsActivity) : Observer<Resource<MessageUiModel>> {
    override fun onChanged(messageUiModelResource: Resource<MessageUiModel>) {
        // A snackbar that exists but is no longer shown, for example after timing out, does not
        // block a new one.
        if (activity.snackbar == null || activity.snackbar?.isShown == false) {
            messageUiModelResource.data?.let { message ->
                activity.snackbar = MessageSnackbar.make(
                    activity.findViewById<LinearLayout>(R.id.meSectionsLayout),
                    message.text,
                    message.duration
                )
                // The action is added only when the message has an action label; it refreshes the
                // view model and then closes the snackbar.
                message.actionTextRes?.let { actionTextRes ->
                    activity.snackbar?.setAction(actionTextRes) {
                        activity.viewModel.refresh()
                        activity.snackbar?.dismiss()
                    }
                }
                activity.snackbar?.addCallback(object : BaseTransientBottomBar.BaseCallback<MessageSnackbar?>() {
                    override fun onDismissed(transientBottomBar: MessageSnackbar?, event: Int) {
                        super.onDismissed(transientBottomBar, event)
                        // The removal happens for every dismiss event, whether it was a timeout, a
                        // swipe, the action, or an explicit dismiss() call.
                        activity.viewModel.messageQueue.remove(message)
                    }
                })
                activity.snackbar?.show()
            }
        }
    }
}
