/*
 * Error snackbar contract: message string, optional action string, and duration.
 */
package app.ui.snackbar

import ui.row.UiModel

interface SnackbarErrorMessage : UiModel {
    val stringId: Int
    val actionStringId: Int?
    val duration: SnackbarDuration
}
