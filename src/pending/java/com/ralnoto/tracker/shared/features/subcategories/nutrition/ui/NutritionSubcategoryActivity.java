/*
 * Provides the nutrition subcategory screen's analytics and wheel titles, its view-model class and
 * its injection call to BaseActivity, and caches views found by id.
 */
package com.ralnoto.tracker.shared.features.subcategories.nutrition.ui;

import android.view.View;

import com.ralnoto.tracker.shared.features.base.ui.BaseActivity;

import app.tracker.shared.core.StringResources;
import app.tracker.shared.core.di.SharedComponent;

import java.util.HashMap;

public final class NutritionSubcategoryActivity extends BaseActivity<NutritionSubcategoryViewModel> {
    private HashMap viewCache;

    @Override
    public String getAnalyticsTitle() {
        // Prefix and subcategory title are separated by one space character.
        return getString(StringResources.wol_analytics_title_prefix) + ' ' + getString(
                StringResources.subcategory_nutrition_analytics_title);
    }

    @Override
    public String getWheelTitle() {
        String string = getString(StringResources.wheel_nutrition_title);
        return string;
    }

    @Override
    public Class<NutritionSubcategoryViewModel> getViewModelClass() {
        return NutritionSubcategoryViewModel.class;
    }

    @Override
    public void injectComponent(SharedComponent sharedComponent) {
        sharedComponent.injectNutritionSubcategory(this);
    }

    @Override
    public View findCachedViewById(int id) {
        // Lazy creation means an activity that never calls this method allocates no map.
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        // A cached view comes back without a new search; a null entry, including one stored for a
        // missing id, falls through to a fresh findViewById.
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
