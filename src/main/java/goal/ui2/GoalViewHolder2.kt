/*
 * Renders one goal row in a RecyclerView from a JoinedGoalUiModel: the title, the progress text
 * with an optional tinted icon, the target label, an image loaded asynchronously, and one bottom
 * widget picked from the model's state. The Factory inflates the row and installs the tap and
 * swipe callbacks, which bind then attaches to the card and the swipe button. Because holders are
 * reused, bind resets each view it may have shown earlier. It also disposes the previous image
 * subscription before starting a new one, and dispose() cancels the latest load when the holder is
 * recycled.
 */
package goal.ui2

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.net.toUri
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.goals.deeplink.ColorIds
import app.goals.deeplink.DrawableIds
import app.goals.deeplink.LayoutIds
import app.goals.deeplink.ViewIds
import app.goals.model2.GoalStatus2
import app.goals.model2.JoinedGoalUiModel
import com.norvolio.progressBar.GoalProgressBar
import com.ralnoto.tracker.legacy.features.analytics.AnalyticsTracker
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.legacy.utils.ViewUtils
import com.ralnoto.tracker.shared.common.ui.customViews.SwipeButton
import features.goals.dialog.GoalHintDialogFragment
import goal.ui3.bindGoalProgress
import io.reactivex.disposables.Disposable
import photo.CropShape
import photo.ImageDownloadService
import theme.ThemeHelper
import ui3.Recyclable

class GoalViewHolder2(
    view: View,
    private val brandManager: ThemeHelper,
    private val analytics: AnalyticsTracker
) : RecyclerView.ViewHolder(view), Recyclable {

    /**
     * The image load in flight for the current bind; null until the first bind.
     */
    private var subscription: Disposable? = null

    /**
     * Cancels the pending image load so a late result cannot set a drawable on a row that has
     * since been rebound to another goal.
     */
    override fun dispose() {
        subscription?.dispose()
    }

    /**
     * Defaults are no-ops, so taps and swipes do nothing when the Factory received null for a
     * callback; the click callback receives the goal id and title.
     */
    private var onGoalClick: (String, String?) -> Unit = { _, _ -> }
    private var onSwipeConfirm: (String) -> Unit = { _ -> }

    /** Show a clickable hint/info icon that opens a dialog with the hint text */
    private fun bindHintButton(uiModel: JoinedGoalUiModel) {
        // Visibility is set on every bind because a reused holder may still show the button from a
        // previous goal.
        val hintBtn = itemView.findViewById<ImageButton>(ViewIds.goalHintBtn)
        val hint = uiModel.hint
        if (hint.isNullOrEmpty()) {
            hintBtn.visibility = View.GONE
        } else {
            hintBtn.visibility = View.VISIBLE
            hintBtn.setOnClickListener {
                (itemView.context as? FragmentActivity)?.supportFragmentManager?.let {
                    GoalHintDialogFragment.FACTORY.create(uiModel.hint, analytics)
                        .show(it, GoalHintDialogFragment::class.java.simpleName)
                }
            }
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun bind(uiModel: JoinedGoalUiModel, imageLoader: ImageDownloadService) {
        val titleTv = itemView.findViewById<TextView>(ViewIds.goalTitleTv)
        val iv = itemView.findViewById<ImageView>(ViewIds.goalIv)
        val progressTv = itemView.findViewById<TextView>(ViewIds.goalProgressTv)
        val targetTv = itemView.findViewById<TextView>(ViewIds.frequencyTv)
        val goalCardView = itemView.findViewById<View>(ViewIds.goalCardView)
        val waitingForTrackerTv = itemView.findViewById<TextView>(ViewIds.goalWaitingForTrackerTv)

        // Hidden up front because only the no-progress branch below shows it again.
        waitingForTrackerTv.visibility = View.GONE

        titleTv.text = uiModel.title
        progressTv.text = uiModel.progress(itemView.context)

        // Tinting is applied to this local value, which is what goes to the text view below.
        var progressIcon = uiModel.progressIcon
        // When tinting is requested but no banner color resolves to non-null, neither the text
        // color nor the icon is changed here.
        if (uiModel.isProgressTinted) {
            val color = uiModel.bannerTextColor?.let {
                brandManager.getThemeColor(itemView.context, it)
            }
            if (color != null) {
                progressTv.setTextColor(color)
                progressIcon = progressIcon?.let { ViewUtils.applyTint(it, color) }
            }
        } else {
            progressTv.setTextColor(brandManager.getThemeColor(itemView.context, ColorIds.defaultText))
        }

        // setCompoundDrawables draws with the drawable's existing bounds, so the icons must
        // already have bounds set.
        progressTv.setCompoundDrawables(progressIcon, null, null, null)

        targetTv.setCompoundDrawables(uiModel.targetIcon, null, null, null)
        targetTv.text = uiModel.targetLabel

        // A null or whitespace-only label, such as "  ", removes the target row from the layout.
        targetTv.visibility =
            if (uiModel.targetLabel.isNullOrBlank()) View.GONE else View.VISIBLE

        goalCardView.setOnClickListener {
            onGoalClick(uiModel.id, uiModel.title)
        }

        // A missing image gives null here and falls through to the fallback resource below.
        val image = uiModel.image?.toString()?.toUri()
        subscription?.dispose()
        // Cleared so the previous goal's picture is not shown while the new load runs.
        iv.setImageDrawable(null)
        image?.let {
            // The subscription is kept so dispose() can cancel it when the holder is recycled; the
            // earlier one is disposed above before it is replaced on each bind.
            subscription = imageLoader.loadImage(
                itemView.context, it,
                cropShape = CropShape.NONE,
                placeholderRes = DrawableIds.placeholder
            )
                .subscribe({
                    iv.setImageDrawable(it)
                }, { AppLog.logException(it) })
        } ?: kotlin.run {
            // The fallback goes through the same loader, so it shares the placeholder and crop
            // behaviour and is also cancellable.
            subscription = imageLoader.loadImage(
                itemView.context, resourceId = DrawableIds.fallback,
                cropShape = CropShape.NONE,
                placeholderRes = DrawableIds.placeholder
            )
                .subscribe({
                    iv.setImageDrawable(it)
                }, { AppLog.logException(it) })
        }

        val pb = itemView.findViewById<GoalProgressBar>(ViewIds.goalPb)
        val swipeButton = itemView.findViewById<SwipeButton>(ViewIds.swipeButton)
        val completionTv = itemView.findViewById<TextView>(ViewIds.completionTv)
        val graceTv = itemView.findViewById<TextView>(ViewIds.goalGraceTv)
        // Hidden by default; only the GRACE check at the end shows it.
        graceTv.visibility = View.GONE

        // Precedence is banner, then manual check-in, then no progress, then progress bar. For
        // example, a manual check-in goal with targetProgressPct 0 shows the swipe button, not the
        // waiting label.
        if (uiModel.isBannerVisible) {
            pb.visibility = View.GONE
            swipeButton.visibility = View.GONE
            completionTv.visibility = View.VISIBLE
            val bg = uiModel.bannerBackgroundColor?.let {
                ViewUtils.applyTint(completionTv.background,
                    brandManager.getThemeColor(itemView.context, it)
                )
            }
            if (bg != null) {
                completionTv.background = bg
            }

            uiModel.bannerTextColor?.let { color ->
                completionTv.setTextColor(brandManager.getThemeColor(itemView.context, color))
            }
            completionTv.text = uiModel.bannerText
        } else if (uiModel.isManualCheckIn) {
            pb.visibility = View.GONE
            completionTv.visibility = View.GONE
            swipeButton.visibility = View.VISIBLE
            // Only an unchecked day gets a reset button and a fresh listener; a done button keeps
            // whatever listener an earlier bind left.
            if (!uiModel.isTodayCheckedIn) {
                swipeButton.reset()
                swipeButton.onActiveListener = SwipeButton.OnActiveListener {
                    onSwipeConfirm(uiModel.id)
                }
            } else {
                swipeButton.setDone()
            }
        } else if (uiModel.targetProgressPct == null || uiModel.targetProgressPct == 0) {
            pb.visibility = View.GONE
            waitingForTrackerTv.visibility = View.VISIBLE
            waitingForTrackerTv.background = ViewUtils.applyTint(waitingForTrackerTv.background,
                brandManager.getThemeColor(itemView.context, ColorIds.waitingBackground)
            )
            completionTv.visibility = View.GONE
            swipeButton.visibility = View.GONE
        } else {
            waitingForTrackerTv.visibility = View.GONE
            pb.visibility = View.VISIBLE
            pb.bindGoalProgress(uiModel)
            completionTv.visibility = View.GONE
            swipeButton.visibility = View.GONE
        }

        // GRACE overrides the branch chosen above, hiding every bottom widget except the grace
        // text.
        if (uiModel.status == GoalStatus2.GRACE) {
            pb.visibility = View.GONE
            swipeButton.visibility = View.GONE
            completionTv.visibility = View.GONE
            waitingForTrackerTv.visibility = View.GONE
            graceTv.visibility = View.VISIBLE
        }

        // Runs last and sets the hint button's visibility on every bind.
        bindHintButton(uiModel)
    }

    companion object Factory {
        fun create(
            parent: ViewGroup,
            onGoalClick: ((String, String?) -> Unit)?,
            onSwipeConfirm: ((String) -> Unit)?,
            brandManager: ThemeHelper,
            analytics: AnalyticsTracker
        ): GoalViewHolder2 {
            // attachToRoot is false because RecyclerView adds the row to the parent itself.
            val view = LayoutInflater.from(parent.context)
                .inflate(LayoutIds.goalItem, parent, false)
            val holder = GoalViewHolder2(view, brandManager, analytics)
            // A null callback keeps the holder's no-op default instead of replacing it.
            if (onGoalClick != null) {
                holder.onGoalClick = onGoalClick
            }
            if (onSwipeConfirm != null) {
                holder.onSwipeConfirm = onSwipeConfirm
            }
            return holder
        }
    }
}
