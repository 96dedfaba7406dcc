/*
 * Hosts the this-week details screen. start opens it, and getInitialFragment and getTitleResId
 * give BaseActivity a new ThisWeekDetailsFragment and its title. onCreate themes the screen and
 * wires the toolbar so its navigation button behaves as back.
 */
package com.ralnoto.tracker.legacy.features.rewards.details.thisweek;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.ralnoto.tracker.legacy.activities.BaseActivity;
import com.ralnoto.tracker.legacy.common.BrandingHelper;

import app.resources.DrawableIds;
import app.resources.StringIds;
import app.resources.ViewIds;

public class ThisWeekDetailsActivity extends BaseActivity {

    /**
     * Sets FLAG_ACTIVITY_CLEAR_TOP, so if this activity is already in the task, the activities
     * above it are cleared instead of another copy being stacked on top.
     */
    public static void start(@NonNull Context context) {
        Intent intent = new Intent(context, ThisWeekDetailsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @NonNull
    @Override
    protected Fragment getInitialFragment() {
        return ThisWeekDetailsFragment.newInstance();
    }

    @Override
    @StringRes
    protected int getTitleResId() {
        return StringIds.thisWeekDetailsTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BrandingHelper.getInstance(this);
        BrandingHelper.applyTheme(this);

        Toolbar toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null, and the up-indicator setup is then skipped.
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(DrawableIds.homeAsUpIndicator);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        // The lookup yields null when the layout has no toolbar. Otherwise navigation clicks go to
        // onBackPressed, so up acts exactly like back.
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(view -> ThisWeekDetailsActivity.this.onNavigationClick(view));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    private void onNavigationClick(View view) {
        onBackPressed();
    }
}
