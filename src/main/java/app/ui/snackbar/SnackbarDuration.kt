package app.ui.snackbar

/**
 * How long a snackbar stays on screen.
 */
sealed class SnackbarDuration {
    /**
     * Each object maps one to one onto a Snackbar length constant.
     */
    object Short : SnackbarDuration()
    object Long : SnackbarDuration()
    object Indefinite : SnackbarDuration()
}
