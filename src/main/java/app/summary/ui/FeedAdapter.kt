/*
 * Renders a mixed feed of UiModel rows in a RecyclerView, pairing each row class with its own view
 * holder. getItemViewType turns the row at a position into a view type through classNameHash.
 * onCreateViewHolder looks up the first row in items with that same type and builds the holder for
 * that row's class. onBindViewHolder then fills the holder from the row at the position. Callbacks
 * and the injected services reach holders either when they are created or when they are bound, and
 * recycled holders that implement Recyclable are told to release their state.
 */
package app.summary.ui

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import android.content.Intent
import android.view.ViewGroup
import app.goal.ui.GoalCategoryUiModel
import app.goal.ui.GoalGoodCategoryUiModel
import app.goal.ui.GoalMessageUiModel
import app.goal.ui.GoalProgressUiModel
import app.goal.ui.GoalDestinationUiModel
import app.goals.model2.AvailableGoalsUiModel
import app.goals.model2.JoinedGoalUiModel
import app.goals.ui.AddGoalViewHolder
import app.goals.ui.GoalViewHolder
import app.goals.ui.GoalsNavigator
import app.goals.ui.MessageViewHolder
import app.home.model.SubtitleUiModel
import app.dashboard.ui.DashboardViewHolder
import app.dashboard5.DashboardUiModel
import app.brilefen.BodyTitleViewHolder
import app.brilefen.BodyValueViewHolder
import app.ui.model.BodyTitleUiModel
import app.ui.model.BodyValueUiModel
import app.diet3.DietItemModel
import app.diet3.DietViewHolder
import app.score.classNameHash
import app.sleep.ui.ButtonViewHolder
import app.sleep.ui.SleepCardViewHolder
import app.uimodel.SleepSummaryUiModel
import app.uimodel.TitleWithButtonUiModel
import app.trackers.ui.TrackerConnectionViewHolder
import app.trackers.ui.TrackersWarningViewHolder
import app.ui.models.TrackerConnectionUiModel
import app.ui.models.TrackersWarningUiModel
import features.editable.EditableItemUiModel
import features.editable.EditableItemViewHolder
import app.subcategory.SubcategorySummaryUiModel
import app.subcategory.BrandViewHolder
import articles2.ArticleList
import photo.ImageDownloadService
import programs.ui2.ProgramsCollectionUiModel
import theme.ThemeHelper
import app.resources.IntentResolver
import ui.program.ProgramSectionHolder
import ui.row.ActionRow
import ui.row.LinkRow
import ui.row.SpacerRow
import ui.row.TitleRow
import ui.row.UiModel
import ui2.ActionViewHolder
import ui2.DeeplinkViewHolder
import ui2.LinkMessageViewHolder
import ui2.PlaceholderViewHolder
import ui2.TitleViewHolder
import ui3.Recyclable
import goal.ui2.GoalCardViewHolder
import goal.ui2.GoalsSectionViewHolder
import garnoto.ui.GarnoToUiModel
import garnoto.ui.VideoProgramViewHolder
import com.ralnoto.tracker.legacy.model.beans.coach.Category

/**
 * The constructor dependencies are shared by every holder that needs them. goalListActivityIntent
 * is passed unchanged to each GoalsNavigator.openGoals call made from the three goal message rows.
 */
class FeedAdapter(
    private val brandManager: ThemeHelper,
    private val deeplinkingResolver: IntentResolver,
    private val imageDownloadService: ImageDownloadService,
    private val goalListActivityIntent: Intent,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Must be assigned before a GoalDestinationUiModel or TrackerConnectionUiModel row is bound,
     * before a DashboardUiModel holder is created, and before a goal message row is clicked.
     * Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var parentActivity: FragmentActivity
    /**
     * The same list drives the item count, the view types and holder creation. So
     * onCreateViewHolder can only build a holder for a row class present in the list at that
     * moment.
     */
    var items: List<UiModel> = emptyList()

    /**
     * This and the other three callbacks are read in onCreateViewHolder and handed to the holder
     * as function values. Assigning a new lambda later reaches only holders created afterwards,
     * while existing holders keep the one they were given.
     */
    var onLinkClick: (String) -> Unit = {}
    var onDetailAction: (String, String?) -> Unit = { _, _ -> }
    var onSecondaryAction: (String, String?) -> Unit = { _, _ -> }
    var onCategoryClick: (Category) -> Unit = {}
    /**
     * Passed at bind time to AddGoalViewHolder and as the tracker analytics title. The goal
     * navigation lambdas instead read it when clicked, so they see the value current at that
     * moment.
     */
    var source = ""

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        // Rows whose classNameHash results are equal share one view type and one recycle pool. For
        // example, with items [TitleRow, SpacerRow, TitleRow], positions 0 and 2 return the same
        // type, so a holder created for position 0 can later be rebound at position 2.
        return items[position].classNameHash()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each branch uses a safe cast, so a holder of an unexpected class is left as it was
        // instead of throwing. Row classes with no branch in this when are not bound at all.
        val item = items[position]
        when (item) {
            is TitleRow -> (holder as? TitleViewHolder)?.titleView?.text = item.title
            is SubtitleUiModel -> (holder as? SubtitleViewHolder)?.subtitleView?.text = item.subtitle
            is LinkRow -> (holder as? DeeplinkViewHolder)?.bind(
                item.title,
                item.link,
                deeplinkingResolver,
            )
            is ActionRow -> (holder as? ActionViewHolder)?.bind(item.title, item.action)
            is GoalCategoryUiModel -> (holder as? ActionViewHolder)?.bind(item.message) {
                // The three goal message variants use different holders but open the same goals
                // screen with the row's goalsDestination. The lambda reads parentActivity and
                // source only when the click happens, not at bind.
                GoalsNavigator.openGoals(
                    parentActivity,
                    source,
                    item.goalsDestination,
                    goalListActivityIntent
                )
            }

            is GoalGoodCategoryUiModel -> (holder as? MessageViewHolder)?.bindMessage(
                item.messageFull,
                item.messageActionPart
            ) {
                GoalsNavigator.openGoals(
                    parentActivity,
                    source,
                    item.goalsDestination,
                    goalListActivityIntent
                )
            }
            is GoalMessageUiModel -> (holder as? LinkMessageViewHolder)?.bindLinkMessage(
                item.messageFull,
                item.messageActionPart
            ) {
                GoalsNavigator.openGoals(
                    parentActivity,
                    source,
                    item.goalsDestination,
                    goalListActivityIntent
                )
            }
            is SubcategorySummaryUiModel -> (holder as? BrandViewHolder)?.bind(item, brandManager)
            is GoalProgressUiModel -> (holder as? GoalViewHolder)?.bindGoal(
                item,
                imageDownloadService,
                deeplinkingResolver
            )
            is JoinedGoalUiModel -> (holder as? GoalCardViewHolder)?.bind(
                item,
                imageDownloadService,
            )
            is GoalDestinationUiModel -> (holder as? AddGoalViewHolder)?.bindOnClick(
                item,
                parentActivity,
                source
            )
            is ArticleList -> (holder as? ProgramSectionHolder)?.bindSection(
                item,
                true,
            )
            is TrackerConnectionUiModel -> (holder as? TrackerConnectionViewHolder)?.bind(
                item,
                false,
                parentActivity = parentActivity,
                analyticsTitle = source
            )
            is TrackersWarningUiModel -> (holder as? TrackersWarningViewHolder)?.bind(item)
            is SpacerRow -> (holder as? PlaceholderViewHolder)?.showPlaceholders(
                item.sizeRes,
                item.colorRes,
                item.showDivider,
            )
            is BodyValueUiModel -> (holder as? BodyValueViewHolder)?.bind(item)
            is BodyTitleUiModel -> (holder as? BodyTitleViewHolder)?.bind(item)
            is DashboardUiModel -> (holder as? DashboardViewHolder)?.bind(item)
            is TitleWithButtonUiModel -> (holder as? ButtonViewHolder)?.bind(item)
            is SleepSummaryUiModel -> (holder as? SleepCardViewHolder)?.bind(item)
            is EditableItemUiModel -> (holder as? EditableItemViewHolder)?.bind(item)
            is DietItemModel -> (holder as? DietViewHolder)?.bind(item)
            is GarnoToUiModel -> (holder as? VideoProgramViewHolder)?.bind(item, imageDownloadService)
            is ProgramsCollectionUiModel -> (holder as? ui.programs.holders.ProgramSectionHolder)?.bind(item)
            is AvailableGoalsUiModel -> (holder as? GoalsSectionViewHolder)?.bind(item.goals, visible = false, keepSpace = false)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view type is derived from the item class, so pick a matching item to choose the holder.
        val item = items.firstOrNull { it.classNameHash() == viewType }
        // A row class not listed here, or a viewType matching no row in items, ends in
        // NoWhenBranchMatchedException. ActionRow and GoalCategoryUiModel build the same holder
        // class but keep separate pools whenever their types differ. ArticleList and
        // ProgramsCollectionUiModel use two different classes named ProgramSectionHolder, and the
        // second is written with its full package name.
        return when (item) {
            is TitleRow -> TitleViewHolder.FACTORY.create(parent)
            is LinkRow -> DeeplinkViewHolder.FACTORY.create(parent)
            is ActionRow -> ActionViewHolder.FACTORY.create(parent)
            is SubtitleUiModel -> SubtitleViewHolder.create(parent)
            is GoalCategoryUiModel -> ActionViewHolder.FACTORY.create(parent)
            is GoalMessageUiModel -> LinkMessageViewHolder.FACTORY.create(parent)
            is GoalGoodCategoryUiModel -> MessageViewHolder.create(parent)
            is SubcategorySummaryUiModel -> BrandViewHolder.create(parent, onCategoryClick)
            is GoalProgressUiModel -> GoalViewHolder.create(parent, true)
            is JoinedGoalUiModel -> GoalCardViewHolder.create(
                parent = parent,
                onGoalClicked = onSecondaryAction,
                brandManager = brandManager,
            )
            is GoalDestinationUiModel -> AddGoalViewHolder.create(parent)
            is ArticleList -> ProgramSectionHolder.create(parent, imageDownloadService, onLinkClick)
            is TrackerConnectionUiModel -> TrackerConnectionViewHolder.create(parent)
            is TrackersWarningUiModel -> TrackersWarningViewHolder.create(parent)
            is SpacerRow -> PlaceholderViewHolder.FACTORY.create(parent)
            is BodyValueUiModel -> BodyValueViewHolder.FACTORY.create(parent)
            is BodyTitleUiModel -> BodyTitleViewHolder.FACTORY.create(parent)
            is DashboardUiModel -> DashboardViewHolder.create(parent, parentActivity, false)
            is TitleWithButtonUiModel -> ButtonViewHolder.Factory.create(parent)
            is SleepSummaryUiModel -> SleepCardViewHolder.Factory.create(parent)
            is EditableItemUiModel -> EditableItemViewHolder.FACTORY.create(parent)
            is DietItemModel -> DietViewHolder.create(parent)
            is GarnoToUiModel -> VideoProgramViewHolder.FACTORY.create(parent)
            is ProgramsCollectionUiModel -> ui.programs.holders.ProgramSectionHolder.FACTORY.create(parent, imageDownloadService, onLinkClick)
            is AvailableGoalsUiModel -> GoalsSectionViewHolder.create(parent, brandManager, imageDownloadService, onDetailAction)
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Runs when RecyclerView puts a holder back into its pool, before any rebinding to another
     * row.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // The base call runs first; after that, only holders implementing Recyclable get the extra
        // onRecycle hook, and all others need no cleanup here.
        super.onViewRecycled(holder)
        (holder as? Recyclable)?.onRecycle()
    }
}
