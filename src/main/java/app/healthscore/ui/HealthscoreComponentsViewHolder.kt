/*
 * Binds the healthscore components row, which shows the lifestyle, body and feelings sub-scores.
 * Each sub-score layout gets a progress bar scaled to the shared maxScore, a title string and a
 * click that opens its own screen.
 */
package app.healthscore.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.healthscore2.HealthscoreComponentsUiModel
import app.ids.ResourceIdsOne
import app.ids.WidgetIds
import app.resources.StringIds
import com.ralnoto.tracker.legacy.activities.BaseActivity
import com.ralnoto.tracker.legacy.activities.BodyActivity
import com.ralnoto.tracker.legacy.activities.FeelingsActivity
import com.ralnoto.tracker.legacy.activities.LifestyleActivity
import com.ralnoto.tracker.legacy.features.analytics.TrackingState
import ui3.Recyclable

class HealthscoreComponentsViewHolder(view: View) :
    RecyclerView.ViewHolder(view),
    Recyclable {

    companion object {
        /**
         * The view is inflated with attachToRoot set to false, so that RecyclerView can attach it
         * later.
         */
        fun create(parent: ViewGroup) = HealthscoreComponentsViewHolder(
            LayoutInflater.from(parent.context).inflate(ResourceIdsOne.healthscore_components_item_layout, parent, false)
        )
    }

    fun bind(healthscoreComponentsUiModel: HealthscoreComponentsUiModel) {

        // These lookups run again on every bind. The three layouts reuse the same child ids, so
        // each later lookup is scoped to one layout and not to itemView.
        val lifestyleLayout: View = itemView.findViewById(WidgetIds.hsSubscoreLifestyleLayout)
        val bodyLayout: View = itemView.findViewById(WidgetIds.hsSubscoreBodyLayout)
        val feelingLayout: View = itemView.findViewById(WidgetIds.hsSubscoreFeelingLayout)

        lifestyleLayout.bindProgress(healthscoreComponentsUiModel.lifestyleScore, healthscoreComponentsUiModel.maxScore)
        lifestyleLayout.findViewById<TextView>(WidgetIds.subscoreTitleTv).setText(StringIds.lifestyle)
        bodyLayout.bindProgress(healthscoreComponentsUiModel.bodyScore, healthscoreComponentsUiModel.maxScore)
        bodyLayout.findViewById<TextView>(WidgetIds.subscoreTitleTv).setText(StringIds.body)
        feelingLayout.bindProgress(healthscoreComponentsUiModel.feelingsScore, healthscoreComponentsUiModel.maxScore)
        feelingLayout.findViewById<TextView>(WidgetIds.subscoreTitleTv).setText(StringIds.feelings)

        lifestyleLayout.setOnClickListener { BaseActivity.openActivity(itemView.context, LifestyleActivity::class.java) }
        // Unlike the other two layouts, body starts its screen through startActivityWithState. It
        // passes a TrackingState that names BodyActivity and this view holder as the source.
        bodyLayout.setOnClickListener {
            BaseActivity.startActivityWithState(
                itemView.context,
                BodyActivity::class.java,
                TrackingState.of(BodyActivity::class.java, HealthscoreComponentsViewHolder::class.java)
            )
        }
        feelingLayout.setOnClickListener { BaseActivity.openActivity(itemView.context, FeelingsActivity::class.java) }
    }

    override fun dispose() {
        super.dispose()
    }

    /**
     * This extension finds progress_bar inside the layout it is called on. Max is set before
     * progress because ProgressBar clamps progress to the current max. For example, with an old
     * max of 100, a new max of 200 and a score of 150, setting progress first would store only
     * 100.
     */
    private fun View.bindProgress(score: Int, max: Int) {
        val progressBar: ProgressBar = findViewById(WidgetIds.progress_bar)
        with(progressBar) {
            // The this qualifier is needed because the parameter max shadows the ProgressBar
            // property inside the with block.
            this.max = max
            progress = score
            // The bar is made visible on every bind, whatever the score.
            visibility = View.VISIBLE
        }
    }
}
