/*
 * Detail screen for the nutrition category. It binds NutritionViewModel to the shared detail base
 * class and supplies a title and root name taken from resource strings.
 */
package com.fenveria.subcategories.nutrition.ui

import app.summary.ui.BaseDetailActivity
import app.di2.ActivityInjector
import ids.ResourceIds
import app.nutrition2.NutritionViewModel

class NutritionSubcategoryActivity : BaseDetailActivity<NutritionViewModel>(){
    override fun getRootActivityName(): String {
        // Shared prefix, a space, then the nutrition category name.
        return getString(ResourceIds.root_name_prefix) + " " + getString(ResourceIds.nutrition_root_name)
    }

    override fun getScreenTitle(): String {
        return getString(ResourceIds.wheel_nutrition_title)
    }

    override fun getViewModelClass(): Class<NutritionViewModel> {
        return NutritionViewModel::class.java
    }

    override fun injectDependencies(meComponent: ActivityInjector) {
        meComponent.injectNutritionSubcategoryActivity(this)
    }
}
