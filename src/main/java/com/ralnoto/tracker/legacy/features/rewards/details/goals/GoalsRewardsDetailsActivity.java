/*
 * Hosts GoalsRewardsDetailsFragment behind a branded toolbar. start launches the screen, and the
 * two overrides give BaseActivity its first fragment and title. onCreate themes the screen and
 * routes the toolbar's navigation tap to onBackPressed.
 */
package com.ralnoto.tracker.legacy.features.rewards.details.goals;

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

public class GoalsRewardsDetailsActivity extends BaseActivity
{
    public static void start(@NonNull Context context)
    {
        Intent starter = new Intent(context, GoalsRewardsDetailsActivity.class);

        // With CLEAR_TOP, launching while this screen is already in the task clears whatever is
        // above it rather than stacking another copy.
        starter.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(starter);
    }

    @NonNull
    @Override
    protected Fragment getInitialFragment()
    {
        return GoalsRewardsDetailsFragment.newInstance();
    }

    @StringRes
    @Override
    protected int getTitleResId()
    {
        return StringIds.goalsDetailsTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        BrandingHelper.getInstance(this);
        BrandingHelper.applyTheme(this);

        Toolbar toolbar = findViewById(ViewIds.toolbar);
        // The toolbar has to become the support action bar before getSupportActionBar is read, so
        // that the up-indicator settings below apply to it.
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null)
        {
            actionBar.setHomeAsUpIndicator(DrawableIds.homeAsUp);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        if (toolbar != null)
        {
            // Tapping the navigation icon runs the same onBackPressed path as the system back key.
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
        // Returning true with no items inflated leaves the options menu present but empty.
        return true;
    }
}
