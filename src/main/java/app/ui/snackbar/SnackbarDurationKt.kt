/*
 * Maps each SnackbarDuration case to its Snackbar length constant; the exhaustive when needs no
 * else.
 */
package app.ui.snackbar

import com.google.android.material.snackbar.Snackbar

fun SnackbarDuration.toSnackbarLength(): Int {
    return when (this) {
        SnackbarDuration.Short -> Snackbar.LENGTH_SHORT
        SnackbarDuration.Long -> Snackbar.LENGTH_LONG
        SnackbarDuration.Indefinite -> Snackbar.LENGTH_INDEFINITE
    }
}
