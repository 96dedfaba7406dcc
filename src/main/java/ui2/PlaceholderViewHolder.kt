/*
 * Row view holder with two images; showPlaceholders sets their drawables, can zero the first
 * image's vertical margins, and by default hides both afterwards.
 */
package ui2

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.score.dpToPxInt
import ui3.hide

class PlaceholderViewHolder(view: View) :
  RecyclerView.ViewHolder(view) {
  private val placeholderImage1: ImageView = view.findViewById(R.id.progressPlaceholder1)
  private val placeholderImage2: ImageView = view.findViewById(R.id.progressPlaceholder2)

  private fun hidePlaceholders() {
    placeholderImage1.hide()
    placeholderImage2.hide()
  }

  @SuppressLint("UseCompatLoadingForDrawables")
  fun showPlaceholders(
    @DrawableRes drawable1: Int = R.drawable.placeholder1,
    @DrawableRes drawable2: Int = R.drawable.placeholder2,
    hide: Boolean = true,
    withMargins: Boolean = false
  ) {
    placeholderImage1.setImageDrawable(itemView.context.getDrawable(drawable1))
    // A drawable2 of 0 leaves the second image's current drawable untouched, so a recycled holder
    // keeps its old one.
    if (drawable2 != 0) {
      placeholderImage2.setImageDrawable(drawable2.takeIf { it != 0 }?.let { itemView.context.getDrawable(it) })
    }

    // Both margins become 0 dp and the params are reassigned so the change is applied.
    if (withMargins) with(placeholderImage1.layoutParams as? LinearLayout.LayoutParams) {
      this?.topMargin = 0.dpToPxInt()
      this?.bottomMargin = 0.dpToPxInt()
      placeholderImage1.layoutParams = this
    }

    // With the default hide = true both images end hidden right after their drawables are set.
    if (hide) {
      hidePlaceholders()
    }
  }

  companion object FACTORY {
    fun create(parent: ViewGroup): PlaceholderViewHolder {
      val view = LayoutInflater.from(parent.context).inflate(R.layout.progress_item_layout, parent, false)
      return PlaceholderViewHolder(view)
    }
  }
}
