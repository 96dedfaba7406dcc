/*
 * Shows the points balance and a redeem button that forwards clicks to a callback supplied on each
 * bind.
 */
package app.dashboard.viewholders

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.deeplink2.LayoutRes2
import app.deeplink2.ViewIds
import com.ralnoto.tracker.legacy.utils.UnitConverter
import ui.model.EarningHeaderUiModel
import ui3.Recyclable

class RedeemPointsViewHolder (view: View) : RecyclerView.ViewHolder(view), Recyclable {

    private var pointsTextView = view.findViewById<TextView>(ViewIds.pointsTv)
    private var redeemPointsButton = view.findViewById<Button>(ViewIds.redeemPointsButton)

    fun bind(uiModel: EarningHeaderUiModel, onShopLinkClicked: () -> Unit) {
        // The balance goes through its string form before UnitConverter applies two-decimal
        // formatting.
        pointsTextView.text = UnitConverter.formatTwoDecimals(uiModel.balance.toString())
        // TextUtils.isEmpty is true for both null and "", so the button shows only when a shop uri
        // is present.
        redeemPointsButton.visibility = if (TextUtils.isEmpty(uiModel.uri)) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // The listener is replaced on every bind, so a recycled holder calls the newest callback.
        redeemPointsButton.setOnClickListener {
            handleShopLinkClick(onShopLinkClicked, it)
        }
    }

    companion object FACTORY {

        // Forwards a click on the redeem button to the shop link callback
        private fun handleShopLinkClick(onShopLinkClicked: () -> Unit, view: View) {
            // The clicked view is ignored; only the callback runs.
            onShopLinkClicked()
        }

        fun create(parent: ViewGroup): RedeemPointsViewHolder {

            val v = LayoutInflater.from(parent.context).inflate(
                LayoutRes2.item_redeem_points, parent, false
            )

            return RedeemPointsViewHolder(v)
        }
    }
}
