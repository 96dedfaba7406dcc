/*
 * Fills one goal level card from a GoalLevelUiModel with text, icons, a markdown description,
 * tags, a click callback reporting the level number and a stroke marking the selected level. Views
 * are looked up again on each bind. Stroke, icon visibility and margins are set on every bind, so
 * a recycled card keeps none of them from its previous level.
 */
package app.levels

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import goals.R
import app.goals.deeplink.bindTags
import app.markdown.MarkdownRenderer
import app.goals.model2.GoalLevelUiModel
import app.score.dpToPxInt

class LevelViewHolder(
    view: View,
    private val onLevelClicked: (Int) -> Unit
) : RecyclerView.ViewHolder(view) {

    fun bind(uiModel: GoalLevelUiModel, selectedLevel : Int?) {
        val levelIcon = itemView.findViewById<ImageView>(R.id.levelDurationIv)
        val titleSection = itemView.findViewById<LinearLayout>(R.id.llTitle)
        val titleIcon = itemView.findViewById<ImageView>(R.id.iconLevelIv)
        val title = itemView.findViewById<TextView>(R.id.levelTitleTv)
        val duration = itemView.findViewById<TextView>(R.id.levelDurationTv)
        val details = itemView.findViewById<TextView>(R.id.levelDescriptionTv)
        val tagList : View = itemView.findViewById(R.id.tagsLayout)

        title.text = uiModel.levelTitle
        titleIcon.setImageDrawable(uiModel.levelTitleDrawable)
        duration.text = uiModel.duration

        MarkdownRenderer.setMarkdownText(details, uiModel.levelDescription)

        // The listener is replaced on each bind, so clicks report the level now shown.
        itemView.setOnClickListener {
            onLevelClicked(uiModel.level)
        }
        (itemView as? MaterialCardView)?.also {
            val level = uiModel.level
            // With selected level 3, the card for level 3 gets 2dp and the card for level 2 gets
            // 0; a null selection gives 0 to all.
            val strokeWidth = if (selectedLevel == null || level != selectedLevel) 0 else 2
            it.setStrokeWidth(strokeWidth.dpToPxInt())
        }
        // Reads back the duration just assigned, so an empty or null duration hides the icon.
        levelIcon.visibility = if (duration.text.isNullOrEmpty()) ImageView.GONE else
            ImageView.VISIBLE

        bindTags(tagList, uiModel.tags)
        // Must follow bindTags because it reads the tag view's visibility; the title's params must
        // be LinearLayout.LayoutParams or the cast throws.
        with (titleSection.layoutParams as LinearLayout.LayoutParams) {
            if (tagList.visibility == View.VISIBLE) {
                marginStart = 52.dpToPxInt()
                marginEnd = 52.dpToPxInt()
            } else {
                marginStart = 16.dpToPxInt()
                marginEnd = 16.dpToPxInt()
            }

        }
    }
}
