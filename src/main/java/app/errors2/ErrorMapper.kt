/*
 * Turns a caught Throwable into a snackbar message model by testing three cases in order: an IO
 * failure while offline, a WrappedException, and anything else.
 */
package app.errors2

import app.error.WrappedException
import app.ids.ResourceIdsTwo
import app.ui.snackbar.SnackbarErrorMessageUiModel
import com.ralnoto.tracker.legacy.utils.DeviceUtils
import java.io.IOException

class ErrorMapper {

    /**
     * The IO test checks only the throwable and its direct cause, and only while no network is
     * available. The offline message never has an action; the other two have one only when action
     * is true.
     */
    fun toErrorModel(throwable: Throwable, action: Boolean = true): SnackbarErrorMessageUiModel = when {
        (throwable is IOException || throwable.cause is IOException) && !DeviceUtils.isNetworkAvailable() -> SnackbarErrorMessageUiModel(
            stringId = ResourceIdsTwo.noNetworkError
        )
        throwable is WrappedException -> SnackbarErrorMessageUiModel(
            stringId = ResourceIdsTwo.wrappedError,
            actionStringId = if (action) ResourceIdsTwo.errorAction else null
        )
        else -> SnackbarErrorMessageUiModel(
            stringId = ResourceIdsTwo.genericError,
            actionStringId = if (action) ResourceIdsTwo.errorAction else null
        )
    }
}
