/*
 * Shows exactly one static card in a RecyclerView and forwards taps on its clickable area to the
 * listener the caller supplies.
 */
package app.cardlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.resources.LayoutIds
import app.resources.ViewIds
import decor.SplitDecoration

class ClickableCardAdapter(
    private val onClickListener: View.OnClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The count is fixed at one, so the adapter never depends on any data set.
     */
    override fun getItemCount(): Int {
        return 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return CardViewHolder(inflater.inflate(LayoutIds.clickableCard, parent, false)).also {
            // The listener is wired once at creation, which is why binding has nothing to update.
            it.itemView.findViewById<View>(ViewIds.clickableArea).setOnClickListener(onClickListener)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    }

    /**
     * Implements SplitDecoration.Holder, so the card is typed as a holder for that decoration.
     */
    class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), SplitDecoration.Holder
}
