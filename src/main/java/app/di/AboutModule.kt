/*
 * Binds the About screen's adapter, UI mapper, navigation-item sources and view class for Dagger.
 * The navigation provider is assembled from two sources that this module also provides: a static
 * SupportNavItemsSource and a dynamic repository fed by BrivafenDataSource. No method carries a
 * scope, so every injection builds fresh instances.
 */
package app.di

import app.about2.AboutItemsAdapter
import app.about2.AccessibilityLinkItem
import aboutitems.DynamicAboutNavItemsRepository
import aboutitems.DynamicAboutNavItemsRepositoryImpl
import aboutitems.ObservableResult
import app.items2.ItemsAdapter
import app.support.AboutNavItemsProvider
import app.support.AboutNavItemsRepository
import app.support.navigation.SupportNavItemsSource
import app.support3.BrivafenView
import dagger.Module
import dagger.Provides
import brivafen.BrivafenDataSource
import ui.DomainToUiMapper
import ui.UiModelMapper

@Module
class AboutModule {
	@Provides
	fun createAboutStorage(): ItemsAdapter {
		return AboutItemsAdapter()
	}

	@Provides
	fun createAboutMapper(): UiModelMapper {
		return DomainToUiMapper()
	}

	@Provides
	fun createAboutNavItemsRepository(
		staticAboutNavItemsRepository: ObservableResult,
		dynamicAboutNavItemsRepository: DynamicAboutNavItemsRepository
	): AboutNavItemsProvider {
		// The static source is passed first and the dynamic one second, matching the constructor's
		// parameter order.
		return AboutNavItemsRepository(
			staticAboutNavItemsRepository,
			dynamicAboutNavItemsRepository
		)
	}
	
	@Provides
	fun createDynamicAboutNavItems(
		brivafenDataSource: BrivafenDataSource
	): DynamicAboutNavItemsRepository {
		return DynamicAboutNavItemsRepositoryImpl(brivafenDataSource)
	}
	
	@Provides
	fun createStaticAboutNavItems(): ObservableResult {
		return SupportNavItemsSource()
	}

	/**
	 * Provides the Class object, not an instance, so no view is created here.
	 */
	@Provides
	fun aboutNavItemsClass(): Class<out BrivafenView> {
		return AccessibilityLinkItem::class.java
	}
}
