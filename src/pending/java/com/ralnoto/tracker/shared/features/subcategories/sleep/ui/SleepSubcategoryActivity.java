/*
 * Besides giving BaseActivity its titles, view-model class and injection hook, this sleep
 * subcategory screen watches the view model's selected session and starts the sleep analytics
 * screen when a session arrives. It also caches views by id.
 */
package com.ralnoto.tracker.shared.features.subcategories.sleep.ui;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;

import com.ralnoto.tracker.shared.features.base.ui.BaseActivity;

import app.tracker.shared.core.StringResources;
import app.tracker.shared.core.data.Resource;
import app.tracker.shared.core.di.SharedComponent;

import java.util.HashMap;

public final class SleepSubcategoryActivity extends BaseActivity<SleepSubcategoryViewModel> {
    private HashMap viewCache;

    @Override
    public String getAnalyticsTitle() {
        return getString(StringResources.wol_analytics_title_prefix) + ' ' + getString(
                StringResources.subcategory_sleep_analytics_title);
    }

    @Override
    public String getWheelTitle() {
        String string = getString(StringResources.wheel_sleep_title);
        return string;
    }

    @Override
    public Class<SleepSubcategoryViewModel> getViewModelClass() {
        return SleepSubcategoryViewModel.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base setup runs first; the observer below is then registered with this activity as
        // its lifecycle owner, so its callbacks follow that lifecycle.
        super.onCreate(savedInstanceState);

        // Opens the sleep analytics screen once a session has been selected.
        ((SleepSubcategoryViewModel) getViewModel()).getSelectedSession().observe(this,
                new Observer<Resource<? extends SleepAnalyticsLauncher.SessionEntry>>() {
            @Override
            public final void onChanged(Resource<? extends SleepAnalyticsLauncher.SessionEntry> resource) {
                SleepAnalyticsLauncher.SessionEntry sessionEntry = resource.getData();

                // An emission whose resource carries no data opens nothing; a real session is
                // passed on together with the same analytics title this screen builds.
                if (sessionEntry != null) {
                    SleepAnalyticsLauncher.INSTANCE.launch(SleepSubcategoryActivity.this, getAnalyticsTitle(), sessionEntry);
                }
            }
        });
    }

    @Override
    public void injectComponent(SharedComponent sharedComponent) {
        sharedComponent.injectSleepSubcategory(this);
    }

    /**
     * Returns the stored view when there is one, else looks it up and stores it; an id that is not
     * found stores null and is looked up again on the next call.
     */
    @Override
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(id);

        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }
}
