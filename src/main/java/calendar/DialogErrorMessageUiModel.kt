/*
 * Snackbar error message with a string id, an optional action string and a duration that defaults
 * to Indefinite.
 */
package calendar

import app.ui.snackbar.SnackbarDuration
import app.ui.snackbar.SnackbarErrorMessage

data class DialogErrorMessageUiModel(
    override val stringId: Int,
    override val actionStringId: Int? = null,
    override val duration: SnackbarDuration = SnackbarDuration.Indefinite
) : SnackbarErrorMessage
