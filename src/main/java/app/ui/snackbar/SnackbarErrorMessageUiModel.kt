/*
 * Error snackbar model with no action string and indefinite duration unless given.
 */
package app.ui.snackbar

data class SnackbarErrorMessageUiModel(
    override val stringId: Int,
    override val actionStringId: Int? = null,
    override val duration: SnackbarDuration = SnackbarDuration.Indefinite
) : SnackbarErrorMessage
