/*
 * Detail screen for the activity category. It plugs DashboardViewModel into the shared detail base
 * class and builds its title and root name from resource strings.
 */
package com.fenveria.subcategories.activity.ui

import app.summary.ui.BaseDetailActivity
import dashboard.DashboardViewModel
import app.di2.ActivityInjector
import ids.ResourceIds

class ActivitySubcategoryActivity : BaseDetailActivity<DashboardViewModel>(){
    override fun getRootActivityName(): String {
        // Joins the shared prefix and the category name with a single space.
        return getString(ResourceIds.root_name_prefix) + " " + getString(ResourceIds.activity_root_name)
    }

    override fun getScreenTitle(): String {
        return getString(ResourceIds.wheel_activity_title)
    }

    override fun getViewModelClass(): Class<DashboardViewModel> {
        return DashboardViewModel::class.java
    }

    override fun injectDependencies(meComponent: ActivityInjector) {
        // Hands this instance to the injector component so its injected members are filled.
        meComponent.injectActivitySubcategoryActivity(this)
    }
}
