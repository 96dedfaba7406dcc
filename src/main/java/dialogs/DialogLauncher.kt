/*
 * Shows a dialog through a FragmentManager, either with a nullable confirmation callback or with a
 * checked flag, and exposes two tag strings.
 */
package dialogs

import androidx.fragment.app.FragmentManager

interface DialogLauncher {

    interface DialogMarker

    interface DialogCallback {
        fun onConfirmed()
    }

    val dialogTag: String

    fun showDialog(fragmentManager: FragmentManager, callback: DialogCallback?)

    val flaggedDialogTag: String

    fun showDialogWithFlag(fragmentManager: FragmentManager, checked: Boolean)
}
