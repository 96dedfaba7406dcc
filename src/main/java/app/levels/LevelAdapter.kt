package app.levels

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import goals.R
import app.goals.model2.GoalLevelUiModel
import app.score.dpToPxInt

class LevelAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var levels: List<GoalLevelUiModel> = emptyList()
    var onLevelClicked: (Int) -> Unit = {}
    var selectedLevel : Int? = null

    override fun getItemCount(): Int {
        return levels.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A single level fills the whole row; otherwise every card is fixed at 72dp wide so
        // several fit side by side.
        if (levels.size == 1) {
            holder.itemView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            holder.itemView.layoutParams.width = dpToPxInt(72)
        }
        (holder as LevelViewHolder).bind(levels[position], selectedLevel)
        // Margins are set after binding because they depend on the position and the list size, not
        // on the level itself.
        applyEdgeMargins(position, holder)
    }

    /**
     * Sets the start margin of the first item and the end margin of the last item to 0dp.
     *
     * @param position The position of the item in the list.
     * @param holder The ViewHolder instance.
     */
    private fun applyEdgeMargins(position: Int, holder: RecyclerView.ViewHolder) {
        // The outer edges get zero and every other side gets the layout's 4dp, so a recycled holder
        // never keeps the margin of an earlier position.
        val smallMargin = 4

        // Apply start margin: zero for the first item, 4dp otherwise
        // Check if layoutParams is an instance of MarginLayoutParams (handles MarginLayoutParams, LinearLayout.LayoutParams, etc.)
        (holder.itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            marginStart = (if (position == 0) 0 else smallMargin).dpToPxInt()
        }

        // Apply end margin: zero for the last item, 4dp otherwise
        (holder.itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            marginEnd = (if (position == levels.size - 1) 0 else smallMargin).dpToPxInt()
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val layout = LayoutInflater.from(parent.context).inflate(
            R.layout.item_goal_level, parent, false
        )
        // The click callback is captured when the holder is created, so a later change to
        // onLevelClicked only reaches newly created holders.
        return LevelViewHolder(layout, onLevelClicked)
    }

    companion object

}
