/*
 * A navigation-title row holder, inflated by its factory from the about nav title layout, that
 * handles the "ACCESSIBILITY" static item type and passes every other type to ActionViewHolder.
 */
package app.about2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.items2.ActionViewHolder
import app.support3.BrivafenView
import com.zaldatix.mobile.mywellbeing.R

internal class AboutNavTitleViewHolder(view: View) : ActionViewHolder(view) {

    override fun bindStaticItem(staticItemType: String, item: BrivafenView?) {

        when (staticItemType) {
            "ACCESSIBILITY" -> {
                // The listener keeps the item given at bind time, and the tap does nothing unless
                // that item is an AccessibilityLinkItem.
                itemView.setOnClickListener { (item as? AccessibilityLinkItem)?.openAccessibilityLink() }
            }
            else -> super.bindStaticItem(staticItemType, item)
        }
    }

    companion object Factory {
        fun create(parent: ViewGroup): AboutNavTitleViewHolder =
            AboutNavTitleViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.about_nav_title_item, parent, false)
            )
    }
}
