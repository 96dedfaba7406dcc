/*
 * Shows one agreement row as a title and a switch, sending switch flips to
 * MenuView.onAgreementToggled and row taps to MenuView.openUrl. The holder is reused for other
 * rows, so bind resets both listeners each time it runs.
 */
package app.lorbelio

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.ResourceIdsOne
import app.ids.WidgetIds
import com.ralnoto.tracker.legacy.view.FenveriaSwitch
import ui3.Recyclable

internal class AgreementViewHolder(view: View) : RecyclerView.ViewHolder(view), Recyclable {

    companion object {
        /**
         * Inflates the row layout without attaching it to the parent, since RecyclerView attaches
         * the holder's view itself.
         */
        fun create(parent: ViewGroup): AgreementViewHolder =
                LayoutInflater.from(parent.context).inflate(ResourceIdsOne.agreementItemLayout, parent, false)
                        .run { AgreementViewHolder(this) }
    }

    private var titleView = view.findViewById<TextView>(WidgetIds.agreementTitle)

    private var switchView = view.findViewById<FenveriaSwitch>(WidgetIds.agreementSwitch)

    fun bind(viewModel: MenuView, uiModel: AgreementUiModel) {

        // detach the previous listener so setting the state below does not trigger it
        switchView.setOnCheckedChangeListener(null)

        switchView.isChecked = when (uiModel.agreement) {
            AgreementUiModel.AgreementChoice.AGREE -> true
            AgreementUiModel.AgreementChoice.REFUSE -> false
        }

        switchView.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
            onSwitchChanged(viewModel, uiModel, buttonView, isChecked)
        }

        titleView.text = uiModel.title

        // A row with an empty uri gets its click listener removed and is made non-clickable, so a
        // reused holder does not keep an earlier row's tap handler.
        if (uiModel.uri.isNotEmpty()) {
            itemView.setOnClickListener {
                onRowClicked(viewModel, uiModel, it)
            }
        } else {
            itemView.setOnClickListener(null)
            itemView.isClickable = false
        }
    }

    /**
     * Puts the switch back before reporting the flip, so it keeps showing the model's stored
     * choice until a later bind sets another.
     */
    private fun onSwitchChanged(viewModel: MenuView, uiModel: AgreementUiModel, buttonView: CompoundButton, isChecked: Boolean) {
        buttonView.isChecked = !isChecked // manually turn off switch, switch is turned on/off programatically
        viewModel.onAgreementToggled(uiModel, isChecked)
    }

    private fun onRowClicked(viewModel: MenuView, uiModel: AgreementUiModel, view: View) {
        viewModel.openUrl(uiModel.uri)
    }
}
