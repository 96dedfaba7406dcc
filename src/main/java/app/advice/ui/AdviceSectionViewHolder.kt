/*
 * Builds the advice section row from its layout. Binding attaches a click listener that opens the
 * model's url through BrowserLauncher.
 */
package app.advice.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zaldatix.mobile.mywellbeing.R
import browser.BrowserLauncher
import ui3.Recyclable

class AdviceSectionViewHolder(view: View) : RecyclerView.ViewHolder(view), Recyclable {

    fun bind(adviceSectionUiModel: AdviceSectionUiModel) {
        // Each bind replaces the row's listener, so a recycled row opens only the url of the model
        // it was last bound to.
        itemView.setOnClickListener { view -> openAdviceLink(adviceSectionUiModel, view) }
    }

    private fun openAdviceLink(adviceSectionUiModel: AdviceSectionUiModel, view: View) {
        BrowserLauncher.openUrl(view.context, adviceSectionUiModel.url)
    }

    companion object {

        /**
         * Passing false for attachToRoot leaves attaching the view to the RecyclerView.
         */
        fun create(parent: ViewGroup) = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.advice_section_layout,
                parent,
                false
            )
            .run { AdviceSectionViewHolder(this) }
    }
}
