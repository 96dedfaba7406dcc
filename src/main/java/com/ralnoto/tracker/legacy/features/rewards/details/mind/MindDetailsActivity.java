/*
 * Hosts the mind rewards details screen. The two overrides give BaseActivity a fresh
 * MindDetailsFragment and the screen title resource. onCreate applies the branding theme and
 * installs the toolbar as the action bar with an up indicator whose tap runs the back behaviour.
 * start() is the entry point other screens use to open it.
 */
package com.ralnoto.tracker.legacy.features.rewards.details.mind;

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

public class MindDetailsActivity extends BaseActivity {

    @Override
    @NonNull
    protected Fragment getInitialFragment() {
        return MindDetailsFragment.newInstance();
    }

    @Override
    @StringRes
    protected int getTitleResId() {
        return StringIds.mindDetailsTitle;
    }

    @SuppressWarnings({"Convert2Lambda", "Anonymous2MethodRef"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BrandingHelper.getInstance(this);
        BrandingHelper.applyTheme(this);

        Toolbar toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null when no action bar was set, for instance if the
        // layout has no toolbar view, so the up indicator is only configured when one exists.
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
        // Returning true lets the options menu show; this method inflates nothing into it.
        return true;
    }

    private void navigateBack(final View view) {
        onBackPressed();
    }

    public static void start(@NonNull Context context) {
        Intent starter = new Intent(context, MindDetailsActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing instance in the task
        // rather than stacking a second copy on top.
        starter.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(starter);
    }
}
