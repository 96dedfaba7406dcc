/*
 * Supplies app-wide Dagger bindings built around the application Context passed to the
 * constructor. Interface types are mapped to concrete or no-op implementations. Activity targets
 * are exposed either as @Named Intents built on the app context or as @Named Class objects, so an
 * injection site must use the exact qualifier string to pick among the many Intent and Class<*>
 * bindings. The deeplink provider wires four resolvers into a chain that depends on the
 * meSectionsIntent and pointsActivityClass bindings declared further down. Nothing is scoped, so
 * each request yields a new object, including a new Intent.
 */
package app.di

import analytics.DefaultAnalyticsTracker
import android.content.Context
import android.content.Intent
import android.view.View
import dialogs.BaseDialogFragment as CallbackDialogFragment
import app.billing.BillingClient
import app.billing.NoOpBillingClient
import app.connection.DeviceConnection
import app.context.ContextCallback
import app.dialog2.BaseDialogFragment
import app.dialog2.ConsentDialogFragment
import app.dialog2.PasswordConfirmDialogFragment
import app.health.HealthClient
import app.health.NoOpHealthClient
import app.tracker.lastsync.LastSyncTimeSectionView
import com.fenveria.me.ui.MeSectionsActivity
import com.fenveria.points.ui.PointsActivity
import com.norvolio.goalsList.ui.GoalsListActivity
import com.ralnoto.tracker.legacy.activities.SettingsActivity
import com.ralnoto.tracker.legacy.features.analytics.AnalyticsTracker
import com.ralnoto.tracker.legacy.features.companyInfo.CompanyInfoActivity
import com.ralnoto.tracker.legacy.utils.OptionalValue
import com.ralnoto.tracker.shared.features.complaint.ui.blockedUsersList.BlockedUsersListActivity
import com.ralnoto.tracker.shared.features.brivafen.ui.LorbeLioActivity
import com.ralnoto.tracker.shared.features.welcome.ui.WolWelcomeActivity
import com.ralnoto.tracker.shared.features.whatsNew.ui.WhatsNewActivity
import app.deeplink.DeeplinkResolver as CommentsDeeplinkResolver
import dagger.Module
import dagger.Provides
import data.DataRepository
import data.DataRepositoryImpl
import javax.inject.Named
import app.deeplink2.DeeplinkResolver
import navigation.ArticlesCategoriesNavigator
import theme.ThemeHelper
import app.resources.IntentResolver
import api2.ObjectDetailsFetcher
import api2.ObjectFetcher
import deeplink.MeDeeplinkResolver
import app.goals.deeplink.DeeplinkIntentResolver
import worker.BackgroundWorker
import health.sync.HealthSyncManager

@Module
class AppModule(private val appContext: Context) {
	@Provides
	fun provideAnalytics(): AnalyticsTracker {
		return DefaultAnalyticsTracker()
	}

	/**
	 * Exposes the constructor Context to the graph; every provider below that takes appContext:
	 * Context receives this same object.
	 */
	@Provides
	fun getAppContext(): Context {
		return appContext
	}

	@Provides
	fun provideStorage(): BillingClient = NoOpBillingClient()

	/**
	 * Callers may add extras or flags freely, because each injection gets its own Intent instance.
	 */
	@Provides
	@Named("blockedUsersListIntent")
	fun blockedUsersListIntent(appContext: Context): Intent {
		return Intent(appContext, BlockedUsersListActivity::class.java)
	}

	@Provides
	fun provideDataRepository(): DataRepository = DataRepositoryImpl()

	@Provides
	@Named("companyInfoIntent")
	fun companyInfoIntent(appContext: Context): Intent {
		return Intent(appContext, CompanyInfoActivity::class.java)
	}

	@Provides
	fun createDeeplinkingResolver(
		@Named("meSectionsIntent") meActivityIntent: Intent,
		commentsDataSource: ObjectFetcher,
		tagsDataSource: ObjectDetailsFetcher,
		@Named("pointsActivityClass") pointsActivityClass: Class<*>
	): IntentResolver {
		// Innermost link of the chain; CommentsDeeplinkResolver is the aliased
		// app.deeplink.DeeplinkResolver, not the app.deeplink2 class returned below. Each later
		// resolver takes the previous one as a constructor argument, and all four share the same
		// meSectionsIntent instance.
		val deeplinkResolver =
			CommentsDeeplinkResolver(
				meActivityIntent,
				commentsDataSource,
				tagsDataSource
			)
		val meResolver = MeDeeplinkResolver(meActivityIntent, deeplinkResolver)
		val intentResolver = DeeplinkIntentResolver(meActivityIntent, meResolver)
		// This is the outermost resolver and the only one bound as IntentResolver, and it alone
		// also receives the points Activity class.
		return DeeplinkResolver(meActivityIntent, intentResolver, pointsActivityClass)
	}

	@Provides
	fun provideWheelRepository(): BaseDialogFragment = PasswordConfirmDialogFragment()

	@Provides
	@Named("goalsListIntent")
	fun goalsListIntent(appContext: Context): Intent {
		return Intent(appContext, GoalsListActivity::class.java)
	}

	@Provides
	fun provideTaskRepository(): HealthClient = NoOpHealthClient()

	@Provides
	@Named("meSectionsIntent")
	fun meSectionsIntent(appContext: Context): Intent {
		return Intent(appContext, MeSectionsActivity::class.java)
	}

	/**
	 * Returns the class itself so consumers can build their own Intents; this key differs from
	 * meSectionsIntent, which is an Intent.
	 */
	@Provides
	@Named("meSectionsActivityClass")
	fun meSectionsActivityClass(): Class<*> = MeSectionsActivity::class.java

	@Provides
	fun provideDataSource(): ContextCallback {
		return ArticlesCategoriesNavigator()
	}

	@Provides
	@Named("pointsActivityClass")
	fun pointsActivityClass(): Class<*> = PointsActivity::class.java

	@Provides
	@Named("settingsIntent")
	fun settingsIntent(appContext: Context): Intent {
		return Intent(appContext, SettingsActivity::class.java)
	}

	@Provides
	fun provideSettingsRepository(): DeviceConnection = HealthSyncManager()

	@Provides
	fun provideBackgroundWorker(appContext: Context): BackgroundWorker {
		return BackgroundWorker(appContext)
	}

	@Provides
	@Named("lorbeLioIntent")
	fun lorbeLioIntent(appContext: Context): Intent {
		return Intent(appContext, LorbeLioActivity::class.java)
	}

	@Provides
	fun provideAnnouncements(): CallbackDialogFragment {
		return ConsentDialogFragment()
	}

	/**
	 * Returns a factory instead of a view: brandManager is captured once, and each call of the
	 * lambda creates a new LastSyncTimeSectionView using the caller's Context rather than
	 * appContext.
	 */
	@Provides
	fun provideBrandViewFactory(
		brandManager: ThemeHelper
	): (Context) -> View {
		return { context ->
			LastSyncTimeSectionView(context, brandManager)
		}
	}

	@Provides
	@Named("wolWelcomeIntent")
	fun wolWelcomeIntent(appContext: Context): Intent {
		return Intent(appContext, WolWelcomeActivity::class.java)
	}

	/**
	 * Unqualified binding; a new OptionalValue wrapping a new Intent is created on each injection
	 * since it has no scope.
	 */
	@Provides
	fun whatsNewIntent(appContext: Context): OptionalValue<Intent> {
		// Wrapping the Intent in OptionalValue gives this binding a different key from the plain
		// @Named Intents, so it needs no qualifier.
		return OptionalValue(Intent(appContext, WhatsNewActivity::class.java))
	}
}
