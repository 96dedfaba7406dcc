/*
 * Binds the bottom navigator and the toolbar controller, both built around ThemeHelper.
 */
package app.di

import com.ralnoto.tracker.legacy.utils.Preferences
import app.navigation2.BottomNavigation
import dagger.Module
import dagger.Provides
import javax.inject.Named
import photo.ImageDownloadService
import theme.ThemeHelper
import app.resources.ActivityNavigator
import app.resources.TopBarController
import ui3.ToolbarController

@Module
class FeatureServiceModule {
	@Provides
	fun createNavigationResolver(
		brandManager: ThemeHelper,
		sharedPreferencesManager: Preferences,
		@Named("meSectionsActivityClass") meSectionsActivityClass: Class<*>,
		@Named("pointsActivityClass") pointsActivityClass: Class<*>,
	): ActivityNavigator {
		// Both Class arguments share the type Class<*>, so only the @Named qualifiers and this
		// argument order keep the Me sections and points classes apart; swapping them would still
		// compile.
		return BottomNavigation(
			brandManager,
			sharedPreferencesManager,
			meSectionsActivityClass,
			pointsActivityClass
		)
	}

	@Provides
	fun createImageRepository(
		brandManager: ThemeHelper,
		imageDownloadService: ImageDownloadService,
	): TopBarController {
		return ToolbarController(brandManager, imageDownloadService)
	}
}
