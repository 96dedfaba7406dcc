/*
 * Detail screen for the sleep category on the shared detail base class, bound to SleepViewModel,
 * that also reacts to navigation events. onCreate observes uiStateLiveData, and each SingleEvent
 * is consumed. A destination, if present, is opened through SleepNavigator along with this
 * screen's root name.
 */
package com.fenveria.subcategories.sleep.ui

import android.os.Bundle
import app.summary.ui.BaseDetailActivity
import app.di2.ActivityInjector
import app.score.SingleEvent
import ids.ResourceIds
import app.sleep.ui.SleepNavigator
import app.sleep.ui.SleepViewModel

class SleepSubcategoryActivity : BaseDetailActivity<SleepViewModel>(){
    override fun getRootActivityName(): String {
        return getString(ResourceIds.root_name_prefix) + " " + getString(ResourceIds.sleep_root_name)
    }

    override fun getScreenTitle(): String {
        return getString(ResourceIds.wheel_sleep_title)
    }

    override fun getViewModelClass(): Class<SleepViewModel> {
        return SleepViewModel::class.java
    }

    override fun injectDependencies(meComponent: ActivityInjector) {
        meComponent.injectSleepSubcategoryActivity(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observation uses this activity as lifecycle owner, so updates follow its lifecycle.
        viewModel.uiStateLiveData.observe(this) { handleResourceUpdate(this, it) }
    }
    companion object {
        private fun handleResourceUpdate(
            activity: SleepSubcategoryActivity,
            destinationSingleEvent: SingleEvent<SleepNavigator.Destination>
        ) {
            destinationSingleEvent.consume()?.let {
                // Passes the root name from getRootActivityName together with the consumed
                // destination.
                SleepNavigator.openDestination(
                    activity,
                    activity.getRootActivityName(),
                    it
                )
            }
        }
    }


}
