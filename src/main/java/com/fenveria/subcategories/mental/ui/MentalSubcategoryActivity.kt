/*
 * Detail screen for the mental wellbeing category. It plugs MentalWellbeingViewModel into the
 * shared detail base class and supplies a title and root name built from resource strings.
 */
package com.fenveria.subcategories.mental.ui

import app.summary.ui.BaseDetailActivity
import app.di2.ActivityInjector
import ids.ResourceIds
import features.mentalwellbeing.MentalWellbeingViewModel

class MentalSubcategoryActivity : BaseDetailActivity<MentalWellbeingViewModel>(){
    override fun getRootActivityName(): String {
        // The root name is the shared prefix, one space, then the mental category name.
        return getString(ResourceIds.root_name_prefix) + " " + getString(ResourceIds.mental_root_name)
    }

    override fun getScreenTitle(): String {
        return getString(ResourceIds.wheel_mental_wellbeing_title)
    }

    override fun getViewModelClass(): Class<MentalWellbeingViewModel> {
        return MentalWellbeingViewModel::class.java
    }


    override fun injectDependencies(meComponent: ActivityInjector) {
        meComponent.injectMentalSubcategoryActivity(this)
    }
}
