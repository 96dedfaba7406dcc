/*
 * Binds one goal card in a list: its title, a line of text that depends on the goal's status, and
 * an image loaded asynchronously. A holder is built through the Factory's create method. After
 * that, bind runs for each goal the holder shows and onRecycle runs when it leaves the screen.
 * Holders are reused, so the layout's original icons and ended-text colours are captured once at
 * construction and restored on every bind before any theme tint is applied. bind and onRecycle
 * share the single image subscription: each bind disposes the previous load before starting a new
 * one, and onRecycle disposes the latest.
 */
package goal.ui2

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.goals.deeplink.DrawableIds
import app.goals.deeplink.LayoutIds
import app.goals.deeplink.StringIds
import app.goals.deeplink.ViewIds
import app.goals.model2.GoalStatus2
import app.goals.model2.JoinedGoalUiModel
import app.ids.ResourceIdsTwo
import com.ralnoto.tracker.legacy.utils.DateUtils2
import com.ralnoto.tracker.legacy.utils.ViewUtils
import com.ralnoto.tracker.legacy.utils.AppLog.logException
import io.reactivex.disposables.Disposable
import photo.CropShape
import photo.ImageDownloadService
import locale.LocaleProvider
import theme.ThemeHelper
import ui3.Recyclable
import ui3.TemplateFormatter
import java.text.SimpleDateFormat

class GoalCardViewHolder(view: View, private val brandManager: ThemeHelper) :
    RecyclerView.ViewHolder(view), Recyclable {
    companion object Factory {
        /**
         * Inflates the card without attaching it to parent, because the RecyclerView attaches it
         * itself; a null onGoalClicked keeps the no-op default handler.
         */
        fun create(
            parent: ViewGroup,
            onGoalClicked: ((id: String, title: String?) -> Unit)?,
            brandManager: ThemeHelper
        ): GoalCardViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(LayoutIds.goalCard, parent, false)
            val holder = GoalCardViewHolder(view, brandManager)

            onGoalClicked?.let { holder.onGoalClicked = it }

            return holder
        }
    }

    private val dateFormat =
        SimpleDateFormat(view.context.resources.getString(ResourceIdsTwo.goalCompletedDateFormat), LocaleProvider.getLocale())
    private var imageSubscription: Disposable? = null
    /**
     * Snapshot of the layout's left, top, right and bottom drawables, restored on each completed
     * bind so a tinted icon from an earlier goal does not stay on this reused view.
     */
    private val defaultCompletionDrawables = view.findViewById<TextView>(ViewIds.goalCompletedTv).compoundDrawables
    /**
     * Original colour state list of the ended text, restored on each failed or abandoned bind
     * before any banner colour is applied.
     */
    private val defaultFailedTextColors = view.findViewById<TextView>(ViewIds.goalEndedTv).textColors

    private var onGoalClicked: (id: String, title: String?) -> Unit = { _, _ -> }

    fun bind(joinedGoalUiModel: JoinedGoalUiModel, imageLoader: ImageDownloadService) {
        val titleText = itemView.findViewById<TextView>(ViewIds.goalTitleTv)
        val imageView = itemView.findViewById<ImageView>(ViewIds.goalIv)
        val progressText = itemView.findViewById<TextView>(ViewIds.goalProgressTv)
        val completionText = itemView.findViewById<TextView>(ViewIds.goalCompletedTv)
        val failedText = itemView.findViewById<TextView>(ViewIds.goalEndedTv)

        titleText.text = joinedGoalUiModel.title

        // Each handled status makes exactly one of the three texts visible; any other status
        // changes no visibility and leaves whatever the previous bind set.
        when (joinedGoalUiModel.status) {
            GoalStatus2.ONGOING -> {
                progressText.visibility = View.VISIBLE
                failedText.visibility = View.GONE
                completionText.visibility = View.GONE

                progressText.text = joinedGoalUiModel.progress(itemView.context)
                progressText.setCompoundDrawables(joinedGoalUiModel.progressIcon, null, null, null)
            }
            GoalStatus2.COMPLETED -> {
                progressText.visibility = View.GONE
                failedText.visibility = View.GONE
                completionText.visibility = View.VISIBLE

                // The completion time goes through DateUtils2.parseUtcOrNow and is formatted with
                // the holder's dateFormat, then substituted for the date placeholder of the label
                // template.
                val completionDateText =
                    dateFormat.format(
                        DateUtils2.parseUtcOrNow(
                            joinedGoalUiModel.completionTime
                        )
                    )

                completionText.text = TemplateFormatter.format(
                    itemView.context.getString(StringIds.goalCompletedLabelFormat),
                    "date" to completionDateText
                )

                // The icon is tinted only when both a banner colour and an icon exist. Otherwise
                // the layout's original drawable is shown.
                completionText.setCompoundDrawables(
                    defaultCompletionDrawables[0], defaultCompletionDrawables[1],
                    defaultCompletionDrawables[2], defaultCompletionDrawables[3]
                )
                // The tint needs both the banner colour resource and the completion icon to be
                // non-null. The colour is resolved through the theme helper, and the tinted icon
                // replaces all four default drawables with a single left one.
                joinedGoalUiModel.bannerTextColor?.let { colorRes ->
                    joinedGoalUiModel.completionIcon?.let {
                        completionText.setCompoundDrawables(
                            ViewUtils.applyTint(it, brandManager.getThemeColor(itemView.context, colorRes)),
                            null,
                            null,
                            null
                        )
                    }
                }
            }
            // Failed and abandoned goals share one presentation: a progress-versus-target label,
            // for example progress 3 and target 10 filled into the template, drawn in the banner
            // colour when there is one.
            GoalStatus2.FAILED,
            GoalStatus2.ABANDONED -> {
                progressText.visibility = View.GONE
                failedText.visibility = View.VISIBLE
                completionText.visibility = View.GONE

                val text = TemplateFormatter.format(
                    itemView.context.getString(StringIds.goalEndedProgressLabelFormat),
                    "progress" to joinedGoalUiModel.progressValue,
                    "target" to joinedGoalUiModel.progressTargetValue
                )

                failedText.text = text
                failedText.setTextColor(defaultFailedTextColors)
                joinedGoalUiModel.bannerTextColor?.let { colorRes ->
                    failedText.setTextColor(brandManager.getThemeColor(itemView.context, colorRes))
                }
                // Cleared first so that no icon from an earlier bind remains when either the
                // colour or the icon is missing.
                failedText.setCompoundDrawables(null, null, null, null)
                joinedGoalUiModel.bannerTextColor?.let { colorRes ->
                    joinedGoalUiModel.completionIcon?.let {
                        failedText.setCompoundDrawables(
                            ViewUtils.applyTint(it, brandManager.getThemeColor(itemView.context, colorRes)),
                            null,
                            null,
                            null
                        )
                    }
                }
            }
            else -> {}
        }

        // Runs for every status, so the progress text and icon are refreshed even while that view
        // is hidden.
        progressText.text = joinedGoalUiModel.progress(itemView.context)
        progressText.setCompoundDrawables(joinedGoalUiModel.progressIcon, null, null, null)

        itemView.setOnClickListener {
            onGoalClicked(joinedGoalUiModel.id, joinedGoalUiModel.title)
        }

        // The image is turned into a string and parsed as a Uri; a null image takes the
        // default-resource branch below.
        val uri = joinedGoalUiModel.image?.toString()?.let(Uri::parse)
        // Cleared so the reused view does not show the previous goal's picture while the new load
        // is pending. The earlier subscription is disposed so its late result cannot overwrite
        // this goal's image.
        imageView.setImageDrawable(null)
        imageSubscription?.dispose()

        if (uri != null) {
            // The earlier load is disposed above, and the latest load is cancelled in onRecycle.
            imageSubscription = imageLoader.loadImage(
                itemView.context,
                uri = uri,
                cropShape = CropShape.NONE,
                placeholderRes = DrawableIds.goalImagePlaceholder
            )
                .subscribe(
                    {
                        imageView.setImageDrawable(it)
                    },
                    {
                        logException(it)
                    }
                )
        } else {
            // Without an image address, the default drawable resource is loaded through the same
            // service with the same placeholder.
            imageSubscription = imageLoader.loadImage(
                itemView.context,
                resourceId = DrawableIds.defaultGoalImage,
                cropShape = CropShape.NONE,
                placeholderRes = DrawableIds.goalImagePlaceholder
            )
                .subscribe(
                    {
                        imageView.setImageDrawable(it)
                    },
                    {
                        logException(it)
                    }
                )
        }
    }

    /**
     * Stops the pending image load when the holder is recycled. bind disposes again before reusing
     * the field, and a second dispose on an RxJava Disposable has no effect.
     */
    override fun onRecycle() {
        imageSubscription?.dispose()
    }
}
