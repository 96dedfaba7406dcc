/*
 * Hosts the body-details fragment as a full screen, opened via start. The two overrides give the
 * base class the fragment instance and the title string; how the base class uses them is not part
 * of this file. onCreate runs the base setup first, applies the branding theme, then installs the
 * toolbar as the action bar with a back-arrow navigation icon that goes back.
 */
package com.ralnoto.tracker.legacy.features.rewards.details.body;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.ralnoto.tracker.legacy.activities.BaseActivity;
import com.ralnoto.tracker.legacy.common.BrandingHelper;

import app.resources.DrawableIds;
import app.resources.StringIds;
import app.resources.ViewIds;

public class BodyDetailsActivity extends BaseActivity {

    /**
     * FLAG_ACTIVITY_CLEAR_TOP means that if this activity is already in the task, the activities
     * above it are removed rather than another copy being stacked on top.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BodyDetailsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected Fragment getInitialFragment() {
        return BodyDetailsFragment.newInstance();
    }

    @Override
    protected int getTitleResId() {
        return StringIds.bodyDetailsTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BrandingHelper.getInstance(this);

        BrandingHelper.applyTheme(BodyDetailsActivity.this);

        // set the toolbar
        Toolbar toolbar = findViewById(ViewIds.toolbar);
        // The toolbar must be the support action bar before getSupportActionBar can return it for
        // the up-indicator setup below.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        // getSupportActionBar can return null, so the up-arrow configuration is skipped in that
        // case instead of crashing.
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(DrawableIds.backArrow);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        // Clicks on the navigation icon are routed to onBackPressed, so the arrow behaves like the
        // system back button.
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(v -> onNavigationClicked(v));
        }
    }

    private void onNavigationClicked(View view) {
        onBackPressed();
    }

    /**
     * Returning true lets the options menu be shown, but nothing is inflated, so it has no items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
