package ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import ui3.hide

class SpacerViewHolder(view: View) : RecyclerView.ViewHolder(view) {

  /**
   * Hides the view when collapsed; passing false shows it again, including a view hidden on an
   * earlier bind of a recycled holder.
   */
  fun setCollapsed(collapsed: Boolean) {
    if (collapsed) {
      itemView.hide()
    } else {
      itemView.visibility = View.VISIBLE
    }
  }

  companion object FACTORY {

    /**
     * The caller picks the layout, so one holder type serves spacers of any size.
     */
    fun create(parent: ViewGroup, @LayoutRes layoutResId: Int): SpacerViewHolder {
      val view = LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
      return SpacerViewHolder(view)
    }
  }
}
