/*
 * Keeps the app's dependency graphs and builds them only when first needed. The component getter
 * creates and caches the app graph and the activity subcomponent. componentBuilder caches a
 * further injector built from that subcomponent. component(), goalsComponent() and injector build
 * a new subcomponent on each call, and they make an uncached app graph when none exists yet.
 * injectAll drops all three caches, so the next access rebuilds them.
 */
package com.zaldatix.mobile.mywellbeing

import app.ids.TrackerApplication
import app.di4.ActivityComponent
import app.di4.ComponentEntryPoint
import app.di4.ComponentProvider
import app.di.AppModule
import app.di.DaggerAppComponent
import app.di.DeepLinkComponent
import factories.ComponentFactory
import factories.FactoryProvider
import app.injection.LegacyInjector
import app.di2.ActivityInjector
import app.di2.InjectorProvider
import app.points.di.PointsComponent
import app.points.di.PointsComponentProvider

class App : TrackerApplication(), ComponentEntryPoint, ComponentProvider,
    FactoryProvider, InjectorProvider, PointsComponentProvider {

    /**
     * Stays null until the component getter has run, or again after injectAll.
     */
    var appComponent: DeepLinkComponent? = null
        private set
    private var sessionComponent: ActivityComponent? = null
    private var featureComponent: LegacyInjector? = null

    /**
     * The first access goes through the component getter, which also fills appComponent and
     * sessionComponent.
     */
    override val componentBuilder: LegacyInjector
        get() {
            if (featureComponent === null) {
                featureComponent = component.componentBuilderFactory.create()
            }
            return requireNotNull(featureComponent)
        }

    override fun component(): PointsComponent {
        // A graph built here is not stored, so each such call makes a separate graph until the
        // component getter caches one.
        val currentAppComponent = appComponent
            ?: DaggerAppComponent.builder().appModule(AppModule(this))
                .build()

        return currentAppComponent.pointsComponentBuilder().create()
    }

    override fun goalsComponent(): ComponentFactory {
        val currentAppComponent = appComponent
            ?: DaggerAppComponent.builder().appModule(AppModule(this))
                .build()

        return currentAppComponent.componentFactoryBuilder().create()
    }

    override val component: ActivityComponent
        get() {
            if (appComponent === null) {
                appComponent =
                    DaggerAppComponent.builder().appModule(AppModule(this))
                        .build()
            }

            if (sessionComponent === null) {
                sessionComponent =
                    requireNotNull(appComponent).activityComponentBuilder().create()
            }

            return requireNotNull(sessionComponent)
        }

    /**
     * After this, componentBuilder and component return new instances built from a new graph.
     */
    override fun injectAll() {
        featureComponent = null
        sessionComponent = null
        appComponent = null
    }

    override fun onCreate() {
        super.onCreate()
    }

    override val injector: ActivityInjector
        get() {
            val currentAppComponent = appComponent
                ?: DaggerAppComponent.builder().appModule(AppModule(this)).build()
            return currentAppComponent.activityInjectorBuilder().create()
        }
}
