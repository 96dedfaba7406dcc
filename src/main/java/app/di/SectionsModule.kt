/*
 * Binds the pieces used to build dashboard sections: the advice repository, a fixed list of
 * section mappers, the advice section factory, the overview feed adapter and the wheel action
 * handler.
 */
package app.di

import android.content.Context
import api.ServiceFactory
import app.advice.AdviceSectionFactory
import app.advice2.AdviceUrlRepository
import app.dashboard5.DashboardMapper
import app.goals.ui.GoalsItemMapper
import app.overview.list.OverviewAdapter
import app.overview.list.OverviewItemMapper
import app.score.AdviceItemMapper
import app.tracker.lastsync.LastSyncDomainMapper
import advice.AdviceRepository
import advice.AdviceRepositoryImpl
import app.ui.main.WheelSectorNavigator
import chart.mapping.DomainChartMapper
import com.ralnoto.tracker.legacy.features.analytics.AnalyticsTracker
import com.ralnoto.tracker.shared.features.sections.wheel.ui.WheelActionHandler
import com.ralnoto.tracker.shared.features.sections.wheel.ui.WheelDomainMapper
import dagger.Module
import dagger.Provides
import goals.ui.card.GoalItemCardMapper
import app.feed2.FeedAdapter
import photo.ImageDownloadService
import theme.ThemeHelper
import app.resources.IntentResolver

@Module
class SectionsModule {

	@Provides
	fun createAdviceSectionRepository(adviceRepository: AdviceUrlRepository): AdviceRepository {
		return AdviceRepositoryImpl(adviceRepository)
	}

	@Provides
	fun createSectionList(appContext: Context): List<AdviceItemMapper> {
		// Consumers receive the mappers in this listed order, and since the binding is unscoped
		// each injection creates a fresh list with new mapper instances.
		return listOf(
			OverviewItemMapper(appContext),
			LastSyncDomainMapper(appContext),
			GoalsItemMapper(appContext),
			WheelDomainMapper(),
			DashboardMapper(appContext),
			DomainChartMapper(appContext),
			GoalItemCardMapper(appContext),
			app.sessions.SessionsSectionMapper(appContext)
		)
	}

	@Provides
	fun createSectionsNavigator(
		context: Context,
		adviceSectionRepository: AdviceRepository
	): ServiceFactory {
		// The lazy wraps an instance Dagger has already built, so AdviceRepositoryImpl is still
		// created when this provider runs; only the read is deferred.
		return AdviceSectionFactory(context, lazy { adviceSectionRepository })
	}

	@Provides
	fun createAnalyticsSection(
		imageDownloadService: ImageDownloadService,
		deeplinkingResolver: IntentResolver,
		brandManager: ThemeHelper,
		analytics: AnalyticsTracker
	): FeedAdapter {
		// The IntentResolver here is whatever the graph binds for that type, such as the deeplink
		// chain from AppModule.
		return OverviewAdapter(imageDownloadService, deeplinkingResolver, brandManager, analytics)
	}

	@Provides
	fun createWheelSection(): WheelActionHandler {
		return WheelSectorNavigator()
	}
}
