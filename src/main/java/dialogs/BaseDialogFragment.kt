/*
 * An abstract DialogFragment whose subclasses must accept a DialogLauncher.DialogCallback, which
 * may be null.
 */
package dialogs

import androidx.fragment.app.DialogFragment

abstract class BaseDialogFragment : DialogFragment() {

    abstract fun setCallback(callback: DialogLauncher.DialogCallback?)
}
