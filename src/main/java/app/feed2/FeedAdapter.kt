/*
 * Renders a flat list of home-page models as rows by pairing each model class with one view holder
 * class. The screen sets the activity, the goals intent, the wheel handler and the callbacks, then
 * calls submitItems. onCreateViewHolder maps a view type back to a model class by searching the
 * list, and onBindViewHolder fills the holder from the model at a position. Callbacks reach rows
 * in two ways: creation-time lambdas that read a field when fired, or function values passed at
 * bind time. Both when blocks must pair the same model types with the same holder classes, or rows
 * stay blank.
 */
package app.feed2

import android.content.Intent
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import achievements2.LatestAchievementUiModel
import achievements2.LatestAchievementViewHolder
import achievements2.UpcomingAchievementsUiModel
import achievements2.UpcomingAchievementsViewHolder
import app.dashboard.ui.DashboardViewHolder
import app.dashboard5.DashboardUiModel
import app.goal.ui.GoalCategoryUiModel
import app.goal.ui.GoalDestinationUiModel
import app.goal.ui.GoalMessageUiModel
import app.goal.ui.GoalProgressUiModel
import app.goals.model2.CompletedGoalsCountUiModel
import app.goals.model2.GoalTitleUiModel
import app.goals.model2.JoinedGoalUiModel
import app.goals.ui.AddGoalViewHolder
import app.goals.ui.GoalViewHolder
import app.goals.ui.GoalsNavigator
import app.healthscore.ui.HealthscoreComponentsViewHolder
import app.healthscore.ui.HealthscoreMeViewHolder
import app.healthscore2.HealthscoreComponentsUiModel
import app.talrolix.TalroLixLayoutUiModel
import app.talrolix.TalroLixViewHolder
import app.tracker.lastsync.LastSyncTimeViewHolder
import app.tracker.lastsync.TrackersLastSyncTimeUiModel
import articles2.ArticleList
import challenge.BannerUiModel
import challenge.BannerViewHolder
import challenge.ChallengeSectionItemUiModel
import challenge.ChallengeSectionViewHolder
import com.ralnoto.tracker.legacy.features.analytics.AnalyticsTracker
import com.ralnoto.tracker.shared.features.sections.wheel.ui.WheelActionHandler
import com.ralnoto.tracker.shared.features.sections.wheel.ui.WheelViewHolder
import goal.ui2.GoalViewHolder2
import goal.ui2.TitleViewHolder as GoalTitleViewHolder
import healthscore2.HealthScoreDomainModel
import messages.MessagesCollectionViewHolder
import messages2.MessagesCardUiModel
import photo.ImageDownloadService
import programs.ui2.ProgramsCollectionUiModel
import programs.ui2.BrowseProgramsUiModel
import app.sessions.model.EmptySessionsItemUiModel
import app.sessions.model.ProgramSessionsUiModel
import app.ids.LayoutIds
import app.ids.WidgetIds
import program.ProgramDetailsAdapter as SessionRowsAdapter
import theme.ThemeHelper
import app.resources.IntentResolver
import ui.program.ProgramSectionHolder
import ui.programs.holders.ProgramSectionHolder as ProgramsCollectionHolder
import ui.row.ActionRow
import ui.row.LinkRow
import ui.row.SpacerRow
import ui.row.TitleRow
import ui.row.UiModel
import app.score.classNameHash
import ui2.ActionViewHolder
import ui2.DeeplinkViewHolder
import ui2.LinkMessageViewHolder
import ui2.PlaceholderViewHolder
import ui2.TitleViewHolder
import wheel2.WheelUiModel

/**
 * The home page's sections list: one row per section model (health score, messages, what's next,
 * goals, dashboard, challenges, achievements, wheel, articles, programs, trackers' last sync),
 * each drawn by its section's view holder. The screen hands in the callbacks the rows need before
 * the first items are submitted.
 */
open class FeedAdapter(
    private val imageDownloadService: ImageDownloadService,
    private val deeplinkingResolver: IntentResolver,
    private val brandManager: ThemeHelper,
    private val analytics: AnalyticsTracker
) : BaseListAdapter() {

    /**
     * onBindViewHolder indexes this list by position and onCreateViewHolder scans it by class, so
     * it must hold a model of each view type the RecyclerView requests.
     */
    var items: List<UiModel> = emptyList()
        /**
         * A property named items would compile to a getItems() getter that clashes with the
         * getItems() override below, so its JVM getter is renamed.
         */
        @JvmName("getItemList") get
        private set

    /**
     * Read by several binds, by the dashboard holder factory and by click lambdas; any of these
     * running before setParentActivity throws UninitializedPropertyAccessException.
     */
    private lateinit var parentActivity: FragmentActivity
    /**
     * While this is null, the completed goals card ignores taps and goals navigation receives
     * null.
     */
    private var goalsListIntent: Intent? = null
    /**
     * While this is null, WheelUiModel rows stay unbound, since their binding runs only inside the
     * let.
     */
    private var wheelNavigator: WheelActionHandler? = null

    /** TalroLix (what's next) message closed. */
    private var onFirstLinkClick: (String) -> Unit = {}
    /** TalroLix (what's next) message shown. */
    private var onSecondLinkClick: (String) -> Unit = {}
    /** Message closed. */
    private var onThirdLinkClick: (String) -> Unit = {}
    /** Message shown. */
    private var onFourthLinkClick: (String) -> Unit = {}
    /** Edit of the avatar on the health score row. */
    private var retryAction: () -> Unit = {}
    /** Article or program opened, by id. */
    private var onAction: (String) -> Unit = {}
    /** Joined goal opened, by id and title. */
    private var onTwoArgAction: (String, String?) -> Unit = { _, _ -> }
    /** Joined goal checked in for today, by id. */
    private var onRetryClick: (String) -> Unit = {}

    /**
     * Gives the base adapter the list that submitItems last stored.
     */
    override fun getItems(): List<UiModel> = items

    /**
     * Only stores the list. No diffing or change notification happens here, so any redraw has to
     * be triggered elsewhere.
     */
    fun submitItems(items: List<UiModel>) {
        // With an empty list, any requested view type still gets a PlaceholderViewHolder from
        // onCreateViewHolder.
        this.items = items
    }

    /**
     * Click lambdas read this field when tapped and pick up a later replacement, whereas
     * DashboardViewHolder.create receives the activity that is current when the holder is made.
     */
    fun setParentActivity(activity: FragmentActivity) {
        parentActivity = activity
    }

    /**
     * The same Intent object is handed to goals navigation and is started by the completed goals
     * card on every tap.
     */
    fun setPendingIntent(intent: Intent) {
        goalsListIntent = intent
    }

    /**
     * Stores the handler that each WheelViewHolder gets at bind time; rows bound earlier are not
     * rebound by this call.
     */
    fun setSectionTheme(wheelNavigator: WheelActionHandler) {
        this.wheelNavigator = wheelNavigator
    }

    /**
     * The function current when a TalroLixLayoutUiModel row binds is handed to that row, so a
     * later replacement reaches only rows bound afterwards.
     */
    fun setOnFirstLinkClick(action: (String) -> Unit) {
        onFirstLinkClick = action
    }

    /**
     * Passed at bind time alongside onFirstLinkClick, under the same rule.
     */
    fun setOnSecondLinkClick(action: (String) -> Unit) {
        onSecondLinkClick = action
    }

    /**
     * First callback handed to MessagesCollectionViewHolder at bind time; the same rule applies.
     */
    fun setOnThirdLinkClick(action: (String) -> Unit) {
        onThirdLinkClick = action
    }

    /**
     * Second messages callback, also passed at bind time.
     */
    fun setOnFourthLinkClick(action: (String) -> Unit) {
        onFourthLinkClick = action
    }

    /**
     * The health score holder gets a lambda that calls this field when fired, so a new action also
     * reaches holders that were already created.
     */
    fun setRetryAction(action: () -> Unit) {
        retryAction = action
    }

    /**
     * The article and program collection holders both forward ids through lambdas that read this
     * field when called, so later changes apply to existing holders too.
     */
    fun setOnAction(action: (String) -> Unit) {
        onAction = action
    }

    /**
     * Read through a forwarding lambda given to GoalViewHolder2; the title may be null.
     */
    fun setOnTwoArgAction(action: (String, String?) -> Unit) {
        onTwoArgAction = action
    }

    /**
     * Second forwarding lambda of GoalViewHolder2, read when called.
     */
    fun setOnRetryClick(action: (String) -> Unit) {
        onRetryClick = action
    }

    /**
     * Each branch casts with as?, so a holder of another class turns the branch into a silent
     * no-op, and a model type missing from the when is not bound. Branches are tried in order, so
     * a subtype of an earlier-listed type takes that earlier branch.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // An out-of-range position throws here. The empty sessions row joins text and link title
        // with one space, e.g. "No sessions" and "Browse" give "No sessions Browse", with programs
        // navigation as its action.
        when (val item = items[position]) {
            is SpacerRow -> (holder as? PlaceholderViewHolder)?.showPlaceholders(item.sizeRes, item.colorRes, item.showDivider)
            is TitleRow -> (holder as? TitleViewHolder)?.titleView?.text = item.title
            is LinkRow -> (holder as? DeeplinkViewHolder)?.bind(item.title, item.link, deeplinkingResolver)
            is ActionRow -> (holder as? ActionViewHolder)?.bind(item.title, item.action)
            is HealthScoreDomainModel -> (holder as? HealthscoreMeViewHolder)?.bind(item, imageDownloadService)
            is HealthscoreComponentsUiModel -> (holder as? HealthscoreComponentsViewHolder)?.bind(item)
            is TalroLixLayoutUiModel -> (holder as? TalroLixViewHolder)?.bind(item, imageDownloadService, onFirstLinkClick, onSecondLinkClick)
            is MessagesCardUiModel -> (holder as? MessagesCollectionViewHolder)?.bind(item, imageDownloadService, onThirdLinkClick, onFourthLinkClick)
            is WheelUiModel -> wheelNavigator?.let { navigator ->
                (holder as? WheelViewHolder)?.bind(parentActivity, item, brandManager, navigator)
            }
            is DashboardUiModel -> (holder as? DashboardViewHolder)?.bind(item)
            is GoalTitleUiModel -> (holder as? GoalTitleViewHolder)?.bind(item)
            is GoalProgressUiModel -> (holder as? GoalViewHolder)?.bindGoal(item, imageDownloadService, deeplinkingResolver)
            is GoalCategoryUiModel -> (holder as? ActionViewHolder)?.bind(item.message) {
                // Reads parentActivity and goalsListIntent at tap time, so their latest values are
                // used.
                GoalsNavigator.openGoals(parentActivity, SOURCE, item.goalsDestination, goalsListIntent)
            }
            is GoalMessageUiModel -> (holder as? LinkMessageViewHolder)?.bindLinkMessage(item.messageFull, item.messageActionPart) {
                // Same goals navigation as the category row, handed to the link-message holder.
                GoalsNavigator.openGoals(parentActivity, SOURCE, item.goalsDestination, goalsListIntent)
            }
            is GoalDestinationUiModel -> (holder as? AddGoalViewHolder)?.bindOnClick(item, parentActivity, SOURCE, goalsListIntent)
            is JoinedGoalUiModel -> (holder as? GoalViewHolder2)?.bind(item, imageDownloadService)
            is CompletedGoalsCountUiModel -> (holder as? goal.ui2.CompletedGoalsViewHolder)?.bind(item)
            is ChallengeSectionItemUiModel -> (holder as? ChallengeSectionViewHolder)?.bind(item, imageDownloadService, deeplinkingResolver)
            is BannerUiModel -> (holder as? BannerViewHolder)?.bind(item, imageDownloadService)
            is UpcomingAchievementsUiModel -> (holder as? UpcomingAchievementsViewHolder)?.bind(item)
            is LatestAchievementUiModel -> (holder as? LatestAchievementViewHolder)?.bind(item)
            is ArticleList -> (holder as? ProgramSectionHolder)?.bindSection(item, true)
            is ProgramsCollectionUiModel -> (holder as? ProgramsCollectionHolder)?.bind(item)
            is TrackersLastSyncTimeUiModel -> (holder as? LastSyncTimeViewHolder)?.bind(item, false, parentActivity, SOURCE)
            // The joined sessions section (app.sessions.SessionsSectionMapper): the sessions list,
            // its empty state and the link to the programs.
            is ProgramSessionsUiModel -> holder.itemView.findViewById<RecyclerView>(WidgetIds.programsSectionRv).adapter =
                SessionRowsAdapter(brandManager, imageDownloadService).also {
                    // Every bind builds a new nested adapter that replaces the previous one and
                    // shares this adapter's theme helper, image service and activity. The inflated
                    // programs section layout must contain a RecyclerView with programsSectionRv
                    // for the assignment to succeed.
                    it.activity = parentActivity
                    // The whole item.list becomes the nested list's content, after the activity is
                    // set.
                    it.submitUiModels(item.list)
                }
            is EmptySessionsItemUiModel -> (holder as? ActionViewHolder)?.bind("${item.text} ${item.linkTitle}") { item.navigateToPrograms(parentActivity) }
            is BrowseProgramsUiModel -> (holder as? ActionViewHolder)?.bind(item.title) { item.launch(parentActivity) }
        }
    }

    /**
     * Each call scans items from the start for the first model whose class hash equals viewType.
     * The cost therefore grows with list length, and if two classes share a hash, the earlier
     * model decides the holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view type is the item's class hash, so the holder is chosen by an item of that class.
        return when (items.firstOrNull { it.classNameHash() == viewType }) {
            is SpacerRow -> PlaceholderViewHolder.create(parent)
            is TitleRow -> TitleViewHolder.create(parent)
            is LinkRow -> DeeplinkViewHolder.create(parent)
            is ActionRow -> ActionViewHolder.create(parent)
            is HealthScoreDomainModel -> HealthscoreMeViewHolder.create(parent) { retryAction() }
            is HealthscoreComponentsUiModel -> HealthscoreComponentsViewHolder.create(parent)
            is TalroLixLayoutUiModel -> TalroLixViewHolder.create(parent)
            is MessagesCardUiModel -> MessagesCollectionViewHolder.create(parent)
            is WheelUiModel -> WheelViewHolder.create(parent)
            is DashboardUiModel -> DashboardViewHolder.create(parent, parentActivity)
            is GoalTitleUiModel -> GoalTitleViewHolder.create(parent)
            is GoalProgressUiModel -> GoalViewHolder.create(parent, true)
            is GoalCategoryUiModel -> ActionViewHolder.create(parent)
            is GoalMessageUiModel -> LinkMessageViewHolder.create(parent)
            is GoalDestinationUiModel -> AddGoalViewHolder.create(parent)
            is JoinedGoalUiModel -> GoalViewHolder2.create(
                parent,
                { id, title -> onTwoArgAction(id, title) },
                { id -> onRetryClick(id) },
                brandManager,
                analytics
            )
            is CompletedGoalsCountUiModel -> goal.ui2.CompletedGoalsViewHolder.create(parent) {
                // Without a stored intent, the tap does nothing.
                goalsListIntent?.let { parentActivity.startActivity(it) }
            }
            is ChallengeSectionItemUiModel -> ChallengeSectionViewHolder.create(parent)
            is BannerUiModel -> BannerViewHolder.create(parent)
            is UpcomingAchievementsUiModel -> UpcomingAchievementsViewHolder.create(parent, imageDownloadService)
            is LatestAchievementUiModel -> LatestAchievementViewHolder.create(parent, imageDownloadService)
            is ArticleList -> ProgramSectionHolder.create(parent, imageDownloadService) { id -> onAction(id) }
            is ProgramsCollectionUiModel -> ProgramsCollectionHolder.FACTORY.create(parent, imageDownloadService) { id -> onAction(id) }
            is TrackersLastSyncTimeUiModel -> LastSyncTimeViewHolder.create(parent)
            is ProgramSessionsUiModel -> object : RecyclerView.ViewHolder(
                android.view.LayoutInflater.from(parent.context).inflate(LayoutIds.programsSection, parent, false)
            ) {}
            is EmptySessionsItemUiModel, is BrowseProgramsUiModel -> ActionViewHolder.create(parent)
            // No item of the requested class is left in the list, or the class has no section row.
            else -> PlaceholderViewHolder.create(parent)
        }
    }

    /**
     * A const val is inlined into the Kotlin code that reads it; this "Me" goes to goals
     * navigation, the add-goal row and the last sync row.
     */
    companion object {
        /** Analytics source of the rows that open other screens. */
        const val SOURCE = "Me"
    }
}
