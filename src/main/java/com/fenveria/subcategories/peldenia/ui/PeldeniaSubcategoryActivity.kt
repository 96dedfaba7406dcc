package com.fenveria.subcategories.peldenia.ui

import app.summary.ui.BaseDetailActivity
import app.di2.ActivityInjector
import ids.ResourceIds
import app.setters.PeldeniaViewModel

/**
 * Detail screen for the peldenia category, bound to PeldeniaViewModel; the root name is the
 * shared prefix plus the category name.
 */
class PeldeniaSubcategoryActivity : BaseDetailActivity<PeldeniaViewModel>(){

    override fun getRootActivityName(): String {
        return getString(ResourceIds.root_name_prefix) + " " + getString(ResourceIds.peldenia_root_name)
    }

    override fun getScreenTitle(): String {
        return getString(ResourceIds.wheel_peldenia_title)
    }

    override fun getViewModelClass(): Class<PeldeniaViewModel> {
        return PeldeniaViewModel::class.java
    }

    override fun injectDependencies(meComponent: ActivityInjector) {
        meComponent.injectPeldeniaSubcategoryActivity(this)
    }
}
