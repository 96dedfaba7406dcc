/*
 * Shows a centered confirmation dialog whose delete button runs the given callback and then
 * closes, while cancel only closes. newInstance is the path that sets the no-title style before
 * the dialog is shown.
 */
package app.lorbelio

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.ids.ResourceIdsOne
import app.ids.WidgetIds
import ui3.styleDialog

class DeleteConfirmationDialog(private val onDeleteClicked: () -> Unit = {}) : DialogFragment() {

    companion object {

        fun newInstance(onDeleteClicked: () -> Unit): DeleteConfirmationDialog =
                DeleteConfirmationDialog(onDeleteClicked).apply {

                    setStyle(STYLE_NO_TITLE, 0)
                }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(ResourceIdsOne.deleteConfirmationLayout, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        styleDialog(Gravity.CENTER)

        // Taps outside and back presses are turned off on the dialog, leaving the two buttons to
        // close it.
        requireDialog().setCanceledOnTouchOutside(false)
        requireDialog().setCancelable(false)

        view.findViewById<View>(WidgetIds.cancelButton).setOnClickListener {
            onCancelClicked(it)
        }
        view.findViewById<View>(WidgetIds.deleteButton).setOnClickListener {
            onConfirmClicked(it)
        }
    }

    private fun onCancelClicked(view: View) {
        dismiss()
    }

    private fun onConfirmClicked(view: View) {
        // The callback runs before dismiss, while the fragment is still attached.
        onDeleteClicked()
        dismiss()
    }
}
