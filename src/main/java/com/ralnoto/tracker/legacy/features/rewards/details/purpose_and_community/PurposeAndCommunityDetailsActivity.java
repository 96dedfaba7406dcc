/*
 * Hosts the purpose-and-community rewards details screen. The overrides give BaseActivity a fresh
 * PurposeAndCommunityDetailsFragment and its title resource. onCreate applies the branding theme,
 * installs the toolbar as the action bar with an up indicator, and sends toolbar navigation taps
 * to the back behaviour.
 */
package com.ralnoto.tracker.legacy.features.rewards.details.purpose_and_community;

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

public class PurposeAndCommunityDetailsActivity extends BaseActivity {

    @Override
    @NonNull
    protected Fragment getInitialFragment() {
        return PurposeAndCommunityDetailsFragment.newInstance();
    }

    @Override
    @StringRes
    protected int getTitleResId() {
        return StringIds.purposeAndCommunityDetailsTitle;
    }

    @SuppressWarnings("Convert2Lambda")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BrandingHelper.applyTheme(this);

        Toolbar toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar may return null, for example when neither a toolbar nor a theme
        // action bar is present, so the up indicator is set only when one exists.
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(DrawableIds.upIndicator);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(view -> navigateBack(view));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true keeps the options menu enabled; this method adds no items.
        return true;
    }

    private void navigateBack(final View view) {
        onBackPressed();
    }
}
