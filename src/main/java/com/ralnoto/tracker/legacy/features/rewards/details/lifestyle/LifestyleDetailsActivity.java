/*
 * Hosts the lifestyle details screen. start() launches it, and the two BaseActivity overrides
 * supply its title string and a new LifestyleDetailsFragment as the first fragment. onCreate
 * applies the branding theme, installs the layout's toolbar as the action bar with a back arrow,
 * and sends toolbar navigation clicks to back handling.
 */
package com.ralnoto.tracker.legacy.features.rewards.details.lifestyle;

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

public class LifestyleDetailsActivity extends BaseActivity {

    public static void start(@NonNull Context context) {
        Intent intent = new Intent(context, LifestyleDetailsActivity.class);
        // CLEAR_TOP finishes any activities sitting above an existing instance of this screen in
        // the task, so reopening it does not pile a second copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        context.startActivity(intent);
    }

    @StringRes
    @Override
    protected int getTitleResId() {
        return StringIds.lifestyle_details_title;
    }

    @NonNull
    @Override
    protected Fragment getInitialFragment() {
        return LifestyleDetailsFragment.newInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BrandingHelper.getInstance(this);
        BrandingHelper.applyTheme(this);

        final Toolbar toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null, so the back arrow setup only runs when a bar was
        // installed.
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(DrawableIds.ic_back_arrow);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        if (toolbar != null) {
            // The navigation icon behaves exactly like the system back action.
            toolbar.setNavigationOnClickListener(this::onNavigationClick);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the options menu show, but nothing is inflated into it, so it stays
        // empty.
        return true;
    }

    private void onNavigationClick(View v) {
        onBackPressed();
    }
}
