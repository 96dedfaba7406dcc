/*
 * Detail screen for the mindfulness category. It binds MindfulnessViewModel to the shared detail
 * base class and gives it a title and root name built from resource strings.
 */
package com.fenveria.subcategories.mindfulness.ui

import app.summary.ui.BaseDetailActivity
import app.di2.ActivityInjector
import ids.ResourceIds
import app.mindfulness.MindfulnessViewModel

class MindfulnessSubcategoryActivity : BaseDetailActivity<MindfulnessViewModel>(){
    override fun getRootActivityName(): String {
        return getString(ResourceIds.root_name_prefix) + " " + getString(ResourceIds.mindfulness_root_name)
    }

    override fun getScreenTitle(): String {
        return getString(ResourceIds.wheel_mindfulness_title)
    }

    override fun getViewModelClass(): Class<MindfulnessViewModel> {
        return MindfulnessViewModel::class.java
    }

    override fun injectDependencies(meComponent: ActivityInjector) {
        // Passes this instance to the injector component so its dependencies are set.
        meComponent.injectMindfulnessSubcategoryActivity(this)
    }


}
