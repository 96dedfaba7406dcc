/*
 * A program-details header whose more-info link is shown only when the model has a tag, and which
 * opens that tag in a browser. For an enabled MediaRequest, the browser is opened from the
 * callback given to ConsentDialogs.show instead of right away.
 */
package app.ui.programdetails

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import browser.BrowserLauncher
import app.consent.ConsentDialogs
import app.media.MediaRequest
import hh.HeaderHolder
import com.zaldatix.mobile.mywellbeing.R
import programs.ProgramItemModel

class BrandViewHolder(view: View) : HeaderHolder(view) {
  override fun bindLinkButton(uiModel: ProgramItemModel) {
    with(itemView.findViewById<TextView>(R.id.programMoreInfoTv)) {
      setOnClickListener { onMoreInfoClick(uiModel, this@BrandViewHolder, it) }
      isVisible = uiModel.tag != null
    }
  }

  companion object Factory {
    /**
     * The view is inflated with attachToRoot false because RecyclerView attaches the holder's view
     * itself.
     */
    fun create(parent: ViewGroup): BrandViewHolder {
      val view =
        LayoutInflater.from(parent.context)
          .inflate(R.layout.program_details_header, parent, false)
      return BrandViewHolder(view)
    }

    private fun onMoreInfoClick(uiModel: ProgramItemModel, holder: BrandViewHolder, view: View) {
      if (uiModel is MediaRequest && uiModel.enabled) {
        ConsentDialogs.show(holder.itemView.context as Activity) {
          BrowserLauncher.open(holder.itemView.context, uiModel.tag)
        }
      } else {
        BrowserLauncher.open(holder.itemView.context, uiModel.tag)
      }
    }
  }
}
