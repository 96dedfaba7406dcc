/*
 * Row view holder showing a title that, when tapped, hands its deeplink string to an
 * IntentResolver with the item's Context; it inflates the same link row layout as
 * ActionViewHolder.
 */
package ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.resources.IntentResolver

class DeeplinkViewHolder(view: View) : RecyclerView.ViewHolder(view) {

  fun bind(title: String?, deeplink: String?, deeplinkingResolver: IntentResolver) {
    with(itemView) {
      findViewById<TextView>(R.id.linkTitleTv).text = title
      setOnClickListener { openDeeplink(deeplink, deeplinkingResolver, this@DeeplinkViewHolder, it) }
    }
  }

  companion object FACTORY {

    fun create(parent: ViewGroup): DeeplinkViewHolder {
      val view = LayoutInflater.from(parent.context).inflate(R.layout.link_item_layout, parent, false)
      return DeeplinkViewHolder(view)
    }

    private fun openDeeplink(
      deeplink: String?,
      deeplinkingResolver: IntentResolver,
      viewHolder: DeeplinkViewHolder,
      view: View
    ) {
      // A null deeplink makes the tap do nothing; otherwise resolve gets null and false as its
      // last two arguments.
      deeplink?.let {
        deeplinkingResolver.resolve(viewHolder.itemView.context, it, null, false)
      }
    }
  }
}
