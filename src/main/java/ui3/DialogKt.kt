/*
 * Makes the dialog window transparent, sets its gravity to the given value and makes it 40dp
 * narrower than the real screen width.
 */
package ui3

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import androidx.fragment.app.DialogFragment
import app.score.dpToPxInt
import com.ralnoto.tracker.legacy.utils.ViewUtils

fun DialogFragment.styleDialog(gravity: Int) {
    dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    // The TOP and CENTER_HORIZONTAL set here are replaced by the gravity argument written into the
    // attributes below.
    dialog?.window?.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL)
    val lp = dialog?.window?.attributes
    lp?.gravity = gravity
    // Without an attached activity the width is left unchanged.
    activity?.let {
        val size = ViewUtils.getRealScreenSize(it)
        val padding = 40.dpToPxInt()
        lp?.width = size.x - padding
    }
    dialog?.window?.attributes = lp
}
