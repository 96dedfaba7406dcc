/*
 * Builds and shows a popup menu placed just below a chevron view. show builds the rows through
 * createMenuView, measures the content to learn its width, wraps it in a focusable PopupWindow and
 * places it so its right edge meets the chevron's right edge. Each row click runs that item's
 * callback and then dismisses the popup through a lambda handed down from show.
 */
package menu.popup

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import app.ids.ResourceIdsOne
import app.ids.Themes
import app.ids.WidgetIds
import com.ralnoto.tracker.legacy.utils.AppLog

object MenuPopup {

    private fun createMenuView(context: Context, viewGroup: ViewGroup?, items: List<MenuItemUiModel>, onDismiss: () -> Unit): View {

        val view = LayoutInflater.from(context).inflate(ResourceIdsOne.popupMenu, viewGroup, false) as ViewGroup
        val section = view.findViewById<ViewGroup>(WidgetIds.menuItemsContainer)
        items.forEach {
            val row = LayoutInflater.from(context).inflate(ResourceIdsOne.popupMenuItem, viewGroup, false) as TextView
            // A null title shows as an empty row.
            row.text = it.title ?: ""
            row.gravity = Gravity.CENTER_VERTICAL
            row.isClickable = true
            // The item's callback runs before the popup is dismissed.
            row.setOnClickListener { view ->
                it.onMenuItemClick()
                onDismiss()
            }
            section.addView(row)
        }
        return view
    }

    fun show(context: Context, parent: ViewGroup, menuChevron: View, menuItems: List<MenuItemUiModel>) {
        try {
            // Declared before the view so the dismiss lambda can capture it; it is assigned below,
            // before the popup is shown and any row can be clicked.
            var pw: PopupWindow? = null
            val view = createMenuView(context, parent, menuItems) {
                pw?.dismiss()
            }
            // UNSPECIFIED specs let the content report its natural size, and that width is needed
            // before showing because the x position depends on it.
            view?.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            val popupWidth = view?.measuredWidth ?: 0
            // The last argument makes the popup focusable.
            pw = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            pw.elevation = view?.elevation ?: 0F
            pw.animationStyle = Themes.popupMenuAnimation

            val location = IntArray(2) { 0 }
            // Window coordinates, for example chevron x 900, width 48 and popup width 300 give x
            // 648, and y is the chevron's top plus its height.
            menuChevron.getLocationInWindow(location)
            // Right edge of the popup lines up with the chevron's right edge, just below it.
            pw.showAtLocation(parent, Gravity.TOP or Gravity.START,
                location[0] + menuChevron.width - popupWidth,
                location[1] + menuChevron.height
            )
        } catch (e: Throwable) {
            // Any failure while building or showing is logged rather than thrown to the caller.
            AppLog.logException(e)
        }
    }

}
