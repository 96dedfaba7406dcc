/*
 * Snackbar message used for GOAL_ALREADY_ACTIVE errors; stringId defaults to 0 and duration to
 * Indefinite.
 */
package calendar

import app.ui.snackbar.SnackbarDuration
import app.ui.snackbar.SnackbarErrorMessage

class GoalAlreadyActiveUiModel(
    override val stringId: Int = 0,
    override val actionStringId: Int? = null,
    override val duration: SnackbarDuration = SnackbarDuration.Indefinite
) : SnackbarErrorMessage
