/*
 * Detail screen for the physical health category, bound to PhysicalHealthViewModel, that also
 * turns navigation events into screen changes. After the base setup in onCreate, it observes
 * sectionsLiveData. Each emitted SingleEvent is consumed, and any destination it still holds is
 * passed to BodyNavigator together with this activity.
 */
package com.fenveria.subcategories.body.ui

import android.os.Bundle
import app.summary.ui.BaseDetailActivity
import app.bodyvalues2.BodyNavigator
import app.di2.ActivityInjector
import app.score.SingleEvent
import ids.ResourceIds
import app.injection2.PhysicalHealthViewModel

class BodySubcategoryActivity : BaseDetailActivity<PhysicalHealthViewModel>(){
    override fun getRootActivityName(): String {
        return getString(ResourceIds.root_name_prefix) + " " + getString(ResourceIds.body_root_name)
    }

    override fun getScreenTitle(): String {
        return getString(ResourceIds.wheel_physical_health_title)
    }

    override fun getViewModelClass(): Class<PhysicalHealthViewModel> {
        return PhysicalHealthViewModel::class.java
    }

    override fun injectDependencies(meComponent: ActivityInjector) {
        meComponent.injectBodySubcategoryActivity(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Using this activity as the lifecycle owner ties the updates to its lifecycle.
        viewModel.sectionsLiveData.observe(this) { handleResourceUpdate(this, it) }
    }


    companion object {
        private fun handleResourceUpdate(
            activity: BodySubcategoryActivity,
            bodyDestinationEvent: SingleEvent<BodyNavigator.BodyDestination>
        ) {
            // Navigation happens only when consume yields a destination; a null result is skipped.
            bodyDestinationEvent.consume()?.let { bodyDestination ->
                BodyNavigator.navigate(
                    activity,
                    bodyDestination
                )
            }
        }}
}
