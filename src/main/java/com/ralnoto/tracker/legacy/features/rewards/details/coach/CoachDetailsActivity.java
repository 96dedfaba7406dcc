/*
 * Hosts CoachDetailsFragment under a branded toolbar. start launches the screen, and BaseActivity
 * takes its first fragment and title from the two overrides. onCreate applies the brand theme and
 * wires the toolbar's up arrow to the normal back action.
 */
package com.ralnoto.tracker.legacy.features.rewards.details.coach;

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

import app.resources.DrawableIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.ralnoto.tracker.legacy.activities.BaseActivity;
import com.ralnoto.tracker.legacy.common.BrandingHelper;

public class CoachDetailsActivity extends BaseActivity
{

    public static void start(@NonNull Context context)
    {
        Intent starter = new Intent(context, CoachDetailsActivity.class);
        // With CLEAR_TOP, if this screen is already in the task, the activities above it are
        // cleared instead of a second copy being stacked on top.
        starter.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        context.startActivity(starter);
    }

    @NonNull
    @Override
    protected Fragment getInitialFragment()
    {
        return CoachDetailsFragment.newInstance();
    }

    @StringRes
    @Override
    protected int getTitleResId()
    {
        return StringIds.coachDetailsTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        BrandingHelper.getInstance(this);
        BrandingHelper.applyTheme(this);

        Toolbar toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null)
        {
            actionBar.setHomeAsUpIndicator(DrawableIds.homeAsUp);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        // Both branches check for null, so a layout without a toolbar view skips the up-arrow
        // setup and the navigation handler instead of crashing.
        if (toolbar != null)
        {
            toolbar.setNavigationOnClickListener(view -> onNavigationClick(view));
        }
    }

    private void onNavigationClick(View v)
    {
        onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Returning true with nothing inflated keeps the options menu enabled but empty.
        return true;
    }
}
