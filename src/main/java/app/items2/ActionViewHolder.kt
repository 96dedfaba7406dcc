/*
 * Binds one navigation title row: it sets the text from a string resource or from plain text, and
 * wires a click that forwards to a BrivafenView listener. bind first clears the click, then
 * bindStaticItem may set one by static type, and a non-null uri then replaces that click with one
 * that opens the link through openSupportUrl. Factory.create inflates the row layout for a
 * RecyclerView parent.
 */
package app.items2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.ResourceIdsOne
import app.ids.WidgetIds
import app.support3.BrivafenView
import ui.AboutNavTitleUiModel
import ui3.Recyclable

open class ActionViewHolder(view: View) : RecyclerView.ViewHolder(view), Recyclable {

    /**
     * The click listener is cleared on each bind, so a recycled holder never keeps the previous
     * row's click.
     */
    fun bind(item: AboutNavTitleUiModel, listener: BrivafenView?) {
        itemView.setOnClickListener(null)
        val view = itemView.findViewById<TextView>(WidgetIds.itemText)
        // When stringRes is non-null it wins, because let returns Unit and the elvis branch is
        // skipped; otherwise the plain text is set.
        item.stringRes?.let(view::setText) ?: view.setText(item.text)
        item.staticItemType?.let { bindStaticItem(it, listener) }
        // This runs after bindStaticItem, so a row with both a static type and a uri ends up
        // opening the uri.
        item.uri?.let {
            itemView.setOnClickListener { view -> openLink(listener, it, view) }
        }
    }

    /**
     * An unknown type sets no click, and because bind cleared the listener the row stays
     * unclickable. A null listener makes every handler a no-op. The method is open so subclasses
     * can map more types.
     */
    protected open fun bindStaticItem(staticItemType: String, listener: BrivafenView?) {
        when (staticItemType) {
            "SCIENCE" -> itemView.setOnClickListener { view -> onScience(listener, view) }
            "ABOUT" -> itemView.setOnClickListener { view -> onAbout(listener, view) }
            "SUPPORT" -> itemView.setOnClickListener { view -> onSupport(listener, view) }
            "HELP" -> itemView.setOnClickListener { view -> onHelp(listener, view) }
            "LEGAL_NOTICE" -> itemView.setOnClickListener { view -> onLegalNotice(listener, view) }
            "RATE_APP" -> itemView.setOnClickListener { view -> onRateApp(listener, view) }
        }
    }

    private fun onScience(listener: BrivafenView?, view: View) {
        listener?.openTermsPage()
    }

    private fun onAbout(listener: BrivafenView?, view: View) {
        listener?.openAboutScreen()
    }

    /**
     * Passes null as the url, unlike openLink, which passes the row's uri.
     */
    private fun onSupport(listener: BrivafenView?, view: View) {
        listener?.openSupportUrl(null)
    }

    private fun onHelp(listener: BrivafenView?, view: View) {
        listener?.openHelpPage()
    }

    private fun onLegalNotice(listener: BrivafenView?, view: View) {
        listener?.openLegalNotice()
    }

    private fun onRateApp(listener: BrivafenView?, view: View) {
        listener?.rateApp()
    }

    private fun openLink(listener: BrivafenView?, link: String, view: View) {
        listener?.openSupportUrl(link)
    }

    companion object Factory {
        fun create(parent: ViewGroup): ActionViewHolder {
            // attachToRoot is false because the RecyclerView attaches the view itself, while
            // parent still supplies the layout params.
            val view = LayoutInflater.from(parent.context).inflate(
                ResourceIdsOne.titleItem,
                parent,
                false
            )
            return ActionViewHolder(view)
        }
    }
}
