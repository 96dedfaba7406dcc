/*
 * Binds a health score comparison into a list row. The graph gets the average and current scores,
 * the subtitle shows markdown or is hidden, and the legend is set up from the model. Below these
 * sits an expandable calculation section that ExpandCollapseAnimator toggles. On each bind the
 * holder restores the container's layout height, reads the laid-out height inside a post and
 * stores it in learnMoreHeight, which the animator reads through a lambda.
 */
package app.ui.comparison

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import app.ids.DrawableIds
import app.ids.LayoutIds
import app.ids.ViewIds
import app.markdown.MarkdownRenderer
import com.ralnoto.tracker.shared.features.sections.hsComparison.ui.hsComparisonGraph.HSComparisonGraph
import com.ralnoto.tracker.shared.features.sections.hsComparison.ui.hsComparisonLegend.HsComparisonLegendView

/**
 * ViewHolder for the Comparison row.
 */
class ComparisonViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val graph = view.findViewById<HSComparisonGraph>(ViewIds.hsComparisonGraph)
    private val subtitleTv = view.findViewById<TextView>(ViewIds.subtitleTv)
    private val learnMoreTv = view.findViewById<TextView>(ViewIds.learnMoreTv)
    private val learnMoreArrowIv = view.findViewById<ImageView>(ViewIds.learnMoreArrowIv)
    private val learnMoreContainer = view.findViewById<ConstraintLayout>(ViewIds.learnMoreContainerCl)
    private val legendView = view.findViewById<HsComparisonLegendView>(ViewIds.hsComparisonLegend)

    /**
     * Stays 0 until the first posted measurement in bind runs. The animator reads it live through
     * dynamicContainerHeight, so each bind's new value takes effect without rebuilding the
     * controller.
     */
    private var learnMoreHeight: Int = 0
    /**
     * Read once from the inflated layout params, before bind ever sets the height to 0, so that
     * bind can restore this value before measuring.
     */
    private val learnMoreLayoutHeight: Int = learnMoreContainer.layoutParams.height
    private val hsCalculatedTv = view.findViewById<TextView>(ViewIds.hsCalculatedTv)
    private val hsCalculatedDescription1Tv = view.findViewById<TextView>(ViewIds.hsCalculatedDescription1Tv)
    private val hsCalculatedDescription1Iv = view.findViewById<ImageView>(ViewIds.hsCalculatedDescription1Iv)
    private val hsCalculatedDescription2Tv = view.findViewById<TextView>(ViewIds.hsCalculatedDescription2Tv)
    private val hsCalculatedDescription2Iv = view.findViewById<ImageView>(ViewIds.hsCalculatedDescription2Iv)
    private val hsCalculatedDescription3Tv = view.findViewById<TextView>(ViewIds.hsCalculatedDescription3Tv)
    private val hsCalculatedDescription3Iv = view.findViewById<ImageView>(ViewIds.hsCalculatedDescription3Iv)

    /**
     * primaryIcon is passed as the collapse drawable and secondaryIcon as the expand drawable.
     * Either may be null, and the tint calls in bind skip a null one.
     */
    private val primaryIcon: Drawable? = ContextCompat.getDrawable(view.context, DrawableIds.learnMorePrimaryIcon)
    private val secondaryIcon: Drawable? = ContextCompat.getDrawable(view.context, DrawableIds.learnMoreSecondaryIcon)

    private val learnMoreController =
        ExpandCollapseAnimator(
            context = itemView.context,
            containerView = learnMoreContainer,
            arrowIv = learnMoreArrowIv,
            collapseDrawable = primaryIcon,
            expandDrawable = secondaryIcon,
            dynamicContainerHeight = { this.learnMoreHeight }
        )

    fun bind(model: HealthScoreComparisonUiModel) {

        graph.setAverageHealthScore(model.averageScore)
        graph.setCurrentHealthScore(model.currentScore)

        if (model.description != null) {
            subtitleTv.isVisible = true
            MarkdownRenderer.setMarkdownText(subtitleTv, model.description)
        } else {
            subtitleTv.isVisible = false
        }

        legendView.setup(model.legendUiModels)

        primaryIcon?.setTint(learnMoreTv.currentTextColor)
        secondaryIcon?.setTint(learnMoreTv.currentTextColor)

        // Assigning the listener on every bind replaces the one set for the previous model rather
        // than adding another.
        learnMoreTv.setOnClickListener { learnMoreController.toggle() }

        val isHSCalculatedVisible = model.learnMoreVisible
        setHsCalculatedVisible(isHSCalculatedVisible)

        // Measure the expanded height first, then collapse the container
        learnMoreContainer.updateLayoutParams { height = learnMoreLayoutHeight }
        learnMoreContainer.post {
            // Read inside post, so it follows the layout requested by the height change above. For
            // example, if the section lays out at 420 px, learnMoreHeight becomes 420 and the
            // animator uses 420 as its expanded height.
            learnMoreHeight = learnMoreContainer.height
            if (isHSCalculatedVisible) {
                // Starts the section collapsed only when it can be expanded; when hidden the
                // container keeps its measured height. The animator starts over with it, as a
                // rebound holder may have left it opened.
                learnMoreContainer.updateLayoutParams { height = 0 }
                learnMoreController.reset()
            }
        }
    }

    /**
     * Shows or hides the learn-more link, its arrow, the heading and all three description text
     * and icon pairs together.
     */
    private fun setHsCalculatedVisible(isVisible: Boolean) {
        learnMoreTv.isVisible = isVisible
        learnMoreArrowIv.isVisible = isVisible
        hsCalculatedTv.isVisible = isVisible
        hsCalculatedDescription1Tv.isVisible = isVisible
        hsCalculatedDescription1Iv.isVisible = isVisible
        hsCalculatedDescription2Tv.isVisible = isVisible
        hsCalculatedDescription2Iv.isVisible = isVisible
        hsCalculatedDescription3Tv.isVisible = isVisible
        hsCalculatedDescription3Iv.isVisible = isVisible

        // When hidden, the container's alpha is set to 1 so it shows fully opaque. When shown, its
        // alpha is left as it is.
        if (!isVisible) learnMoreContainer.alpha = 1f
    }

    companion object FACTORY {
        fun create(parent: ViewGroup): ComparisonViewHolder {
            // Inflates against parent to get its layout params, but with attachToRoot false,
            // because RecyclerView attaches item views itself.
            val view = LayoutInflater.from(parent.context)
                .inflate(LayoutIds.hsComparisonItemLayout, parent, false)
            return ComparisonViewHolder(view)
        }
    }
}
