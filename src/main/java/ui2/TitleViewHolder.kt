/*
 * Row view holder exposing its title TextView for callers to set directly; create inflates the
 * title row layout without attaching it to the parent.
 */
package ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.R

open class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
  val titleView: TextView = view.findViewById(R.id.titleTv)

  companion object FACTORY {

    fun create(parent: ViewGroup): TitleViewHolder {
      val view = LayoutInflater.from(parent.context).inflate(R.layout.title_item_layout, parent, false)
      return TitleViewHolder(view)
    }
  }
}
