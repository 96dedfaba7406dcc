/*
 * Generic base screen that shows a view model's list of UI models in a RecyclerView under a themed
 * toolbar, with an error snackbar and links to program, goal and category screens. Subclasses
 * supply injection, the view model class, the title and the root activity name. onCreate must
 * inject first, because the injected fields are used right after, and only then theme, inflate,
 * wire the adapter, observe and log the screen view. onResume refreshes goals on every return and
 * shows a pending snackbar again. start and finish pair their transitions with custom enter and
 * exit animations.
 */
package app.summary.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.analytics.events.ScreenEventType
import app.base.EventActivity
import app.ids.AnalyticsActions
import app.ids.AttrIds
import app.ids.ResourceIdsOne
import app.ids.WidgetIds
import app.score.SingleEvent
import app.snackbar.showIfNeeded
import app.snackbar.showSnackbar
import app.ui.snackbar.SnackbarErrorMessage
import app.di2.ActivityInjector
import app.di2.InjectorProvider as MeComponentProvider
import com.norvolio.goalDetails.ui.GoalDetailsActivity
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.ralnoto.tracker.legacy.features.analytics.AnalyticsTracker
import com.ralnoto.tracker.legacy.features.analytics.TrackingState
import com.ralnoto.tracker.legacy.model.beans.coach.Category
import com.ralnoto.tracker.shared.features.programs.programDetails.ui.ProgramDetailsActivity
import javax.inject.Inject
import photo.ImageDownloadService
import subscore.MessagesView
import theme.ThemeHelper
import app.resources.IntentResolver

abstract class BaseDetailActivity<VM : GoalsSectionViewModel> : EventActivity() {

    @Inject
    lateinit var brandManager: ThemeHelper
    @Inject
    lateinit var analytics: AnalyticsTracker
    @Inject
    lateinit var intentResolver: IntentResolver
    @Inject
    lateinit var imageDownloadService: ImageDownloadService

    @Inject
    lateinit var adapter: FeedAdapter

    /**
     * Assigned in onCreate; reading it before that throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: VM

    /**
     * Null until the first error; kept so onResume can show it again.
     */
    private var snackbar: BaseTransientBottomBar<*>? = null

    private fun showBanner(errorEvent: SingleEvent<SnackbarErrorMessage>) {
        // The current snackbar, which may be null, is passed in and replaced by the result. The
        // message is taken with consume(), and the action button retries through refreshGoals.
        snackbar = snackbar.showSnackbar(
            parent = findViewById(WidgetIds.subcategoryRootLl),
            uiModel = errorEvent.consume(),
            errorQueue = viewModel.errorTracker,
            onAction = {
                viewModel.refreshGoals()
            }
        )
    }

    /**
     * The clicked view is not needed; closing goes through the overridden finish so the exit
     * animation plays.
     */
    private fun onNavigationClick(ignored: View) {
        finish()
    }

    override fun finish() {
        super.finish()
        // Set after super.finish so this screen's close uses fade-in and the exit animation.
        overridePendingTransition(android.R.anim.fade_in, AttrIds.exitAnimation)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Has to run before anything below touches the injected lateinit fields. The cast throws
        // ClassCastException if the application does not implement the provider.
        this.injectDependencies((applicationContext as MeComponentProvider).injector)
        brandManager.applyBrandTheme(this)

        setContentView(ResourceIdsOne.activitySubcategory)

        // Scoped to this activity, so the same view model instance is returned after a
        // configuration change.
        viewModel = ViewModelProvider(this).get(getViewModelClass())

        val toolbar = findViewById<Toolbar>(WidgetIds.subcategoryToolbar)
        toolbar.title = getScreenTitle()
        toolbar.setNavigationOnClickListener(::onNavigationClick)

        // Tinted only when the toolbar has a navigation icon.
        toolbar.navigationIcon?.setTint(brandManager.getThemeColor(this, AnalyticsActions.navigationIconColor))

        // The adapter gets the host activity and a source name, and each click callback below
        // opens the matching detail screen from this activity.
        adapter.parentActivity = this
        adapter.source = getRootActivityName()
        adapter.onLinkClick = { programId ->
            ProgramDetailsActivity.start(this, programId)
        }
        // Opens goal details by goal key; the next callback does the same by goal id.
        adapter.onDetailAction = { goalKey, title ->
            GoalDetailsActivity.openByGoalKey(this, goalKey, title)
        }
        adapter.onSecondaryAction = { goalId, title ->
            GoalDetailsActivity.openByGoalId(this, goalId, title)
        }
        // Each category click shows a new MessagesView dialog tagged with its class name.
        adapter.onCategoryClick = { category: Category ->
            MessagesView.newInstance(category).show(supportFragmentManager, MessagesView::class.java.simpleName)
        }

        findViewById<RecyclerView>(WidgetIds.subcategoryRecyclerView).adapter = adapter

        // A null list shows as empty; the whole list is swapped and every row redrawn.
        viewModel.uiModelsLiveData.observe(this) { items ->
            adapter.items = items ?: emptyList()
            adapter.notifyDataSetChanged()
        }

        // Each error event shows a banner.
        viewModel.errorTracker.errorEvents.observe(this) { state ->
            this.showBanner(state)
        }

        analytics.trackView(
            ScreenEventType.WOL_SUBCATEGORY_SCREEN_CREATED,
            TrackingState().apply {
                rootActivityName = this@BaseDetailActivity.getRootActivityName()
                screenTitle = this@BaseDetailActivity.getRootActivityName()
            }
        )
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after onCreate, so the list reloads
        // whenever the screen comes back.
        viewModel.refreshGoals()
        snackbar?.showIfNeeded()
    }

    abstract fun injectDependencies(injector: ActivityInjector)

    abstract fun getViewModelClass(): Class<VM>

    abstract fun getScreenTitle(): String

    abstract fun getRootActivityName(): String

    companion object {
        /**
         * The type bounds accept only a BaseDetailActivity subclass; the enter transition is set
         * right after starting it.
         */
        fun <V : GoalsSectionViewModel, T : BaseDetailActivity<V>> start(
            hostActivity: Activity,
            targetActivityClass: Class<T>
        ) {
            hostActivity.startActivity(
                Intent(hostActivity, targetActivityClass)
            )
            hostActivity.overridePendingTransition(AttrIds.enterAnimation, android.R.anim.fade_out)
        }
    }
}
