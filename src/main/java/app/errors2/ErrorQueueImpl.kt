/*
 * Keeps up to ten snackbar errors, each wrapped in a SingleEvent, in the order they were added.
 * addError replaces any entry with the same string and action ids and trims the oldest entries.
 * loadNextErrorEvent removes the handled message and publishes the first unconsumed entry.
 */
package app.errors2

import androidx.lifecycle.MutableLiveData
import app.score.SingleEvent
import app.ui.snackbar.SnackbarErrorMessage

class ErrorQueueImpl : ErrorQueue {

    private val errors = ArrayList<SingleEvent<SnackbarErrorMessage>>()
    override val errorEvents = MutableLiveData<SingleEvent<SnackbarErrorMessage>>()

    override fun loadNextErrorEvent(e: SnackbarErrorMessage?) {
        // Drop the handled error, then publish the first one not yet consumed
        if (e != null) {
            // Matching uses only stringId and actionStringId, so every entry with those ids is
            // removed.
            errors.removeAll(ErrorRemovalPredicate(e))
        }
        // setValue must run on the main thread. Nothing is published when the list is empty or
        // every entry is consumed.
        errors.firstOrNull { !it.isConsumed }?.let { errorEvents.setValue(it) }
    }

    override fun addError(errorMessageUiModel: SnackbarErrorMessage): ErrorQueue {
        // Removing matches first moves a repeated error to the end instead of keeping two copies.
        errors.removeAll(ErrorDuplicatePredicate(errorMessageUiModel))
        errors.add(SingleEvent(errorMessageUiModel))
        // For example, with ten entries, adding an eleventh drops the entry at index 0, which is
        // the oldest.
        while (errors.size > ERROR_QUEUE_SIZE) {
            errors.removeAt(0)
        }
        return this
    }

    private class ErrorDuplicatePredicate(private val e: SnackbarErrorMessage) :
        (SingleEvent<SnackbarErrorMessage>) -> Boolean {
        override fun invoke(event: SingleEvent<SnackbarErrorMessage>): Boolean =
            event.value.stringId == e.stringId && event.value.actionStringId == e.actionStringId
    }

    private class ErrorRemovalPredicate(private val e: SnackbarErrorMessage) :
        (SingleEvent<SnackbarErrorMessage>) -> Boolean {
        override fun invoke(event: SingleEvent<SnackbarErrorMessage>): Boolean =
            event.value.stringId == e.stringId && event.value.actionStringId == e.actionStringId
    }

    companion object {
        const val ERROR_QUEUE_SIZE = 10
    }
}
