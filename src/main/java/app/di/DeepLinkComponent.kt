/*
 * Declares a members-injection method for ZaldatixWebLinkLauncherActivity and four accessors that
 * hand out factories for activity, points, component and activity-injector graphs.
 */
package app.di

import app.di2.ActivityInjector
import app.di4.ActivityComponent
import factories.ComponentFactory
import app.points.di.PointsComponent
import com.zaldatix.mobile.mywellbeing.deeplinking.ZaldatixWebLinkLauncherActivity

interface DeepLinkComponent {
	fun inject(activity: ZaldatixWebLinkLauncherActivity)
	fun activityComponentBuilder(): ActivityComponent.Factory
	fun pointsComponentBuilder(): PointsComponent.ComponentFactory
	fun componentFactoryBuilder(): ComponentFactory.Factory
	fun activityInjectorBuilder(): ActivityInjector.Factory
}
