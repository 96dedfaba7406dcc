package app.di

import app.di2.ActivityInjector
import app.di4.ActivityComponent
import app.factories.ScreenComponentFactory
import app.points.di.PointsComponent
import com.zaldatix.mobile.mywellbeing.deeplinking.ZaldatixWebLinkLauncherActivity

/**
 * Entry points for the web link launcher activity, which cannot be constructor-injected and so
 * receives fields through inject.
 */
interface DeepLinkComponent {
	/**
	 * Must be called before the activity uses its injected fields.
	 */
	fun inject(activity: ZaldatixWebLinkLauncherActivity)
	fun getActivityComponentFactory(): ActivityComponent.Factory
	fun getPointsComponentFactory(): PointsComponent.ComponentFactory
	fun getScreenComponentFactory(): ScreenComponentFactory.Factory
	fun getActivityInjectorFactory(): ActivityInjector.Factory
}
