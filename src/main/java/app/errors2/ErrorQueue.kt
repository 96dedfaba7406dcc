/*
 * Declares a queue of snackbar errors that hands out one pending error at a time through the
 * errorEvents LiveData.
 */
package app.errors2

import androidx.lifecycle.MutableLiveData
import app.score.SingleEvent
import app.ui.snackbar.SnackbarErrorMessage

interface ErrorQueue {
    fun loadNextErrorEvent(e: SnackbarErrorMessage? = null)
    fun addError(errorMessageUiModel: SnackbarErrorMessage): ErrorQueue
    val errorEvents: MutableLiveData<SingleEvent<SnackbarErrorMessage>>
}
