/*
 * Hosts the single ExtendedRewardFragment created in the constructor and hands it to BaseActivity
 * as the initial fragment. initToolbar adds a title and one action that asks that fragment to
 * reload. When the launch intent carries HAS_BACK_ARROW, onCreate also adds an up arrow that
 * behaves like back.
 */
package com.ralnoto.tracker.legacy.features.rewards.points;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ralnoto.tracker.legacy.activities.BaseActivity;

import kotlin.Unit;

import sync.SyncScheduler;

import app.util.TaskNames;

import app.resources.DrawableIds;
import app.resources.MainApplication;
import app.resources.StringIds;
import app.resources.TopBarController;

public class ExtendedRewardsActivity extends BaseActivity {
  private ExtendedRewardFragment rewardFragment;

  public ExtendedRewardsActivity() {
    // Created when the activity object is built, so initToolbar's reload action and
    // getInitialFragment both refer to this one instance.
    this.rewardFragment = ExtendedRewardFragment.newInstance();
  }

  public static Intent createIntent(@NonNull Context context) {
    Intent intent = new Intent(context, ExtendedRewardsActivity.class);
    // With CLEAR_TOP, activities above an existing instance in the task are closed instead of a
    // new one being stacked over them.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    return intent;
  }

  /**
   * Called only from onCreate when the intent asks for it; the action bar and the toolbar may each
   * be absent, so each is checked separately.
   */
  private void setupBackArrow() {
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setHomeAsUpIndicator(DrawableIds.homeAsUpIcon);
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setHomeButtonEnabled(true);
    }
    Toolbar toolbar = getToolbar();
    if (toolbar != null) {
      toolbar.setNavigationOnClickListener(view -> {
        onNavigationClick(view);
        return;
      });
    }
  }

  private void onNavigationClick(View view) {
    onBackPressed();
  }

  /**
   * Returns Unit.INSTANCE so that it fits the action callback built in initToolbar.
   */
  private Unit reloadRewards() {
    rewardFragment.reload();
    return Unit.INSTANCE;
  }

  /**
   * This is the only launcher shown that sets HAS_BACK_ARROW.
   */
  public static void startWithBackArrow(@NonNull Context context) {
    Intent intent = ExtendedRewardsActivity.createIntent(context);
    intent.putExtra("HAS_BACK_ARROW", true);
    context.startActivity(intent);
  }

  @Override
  @NonNull
  protected Fragment getInitialFragment() {
    return rewardFragment;
  }

  @Override
  public void initToolbar() {
    topBarController.setupTopBar(this, StringIds.extendedRewardsTitle, null, null, true);
    TopBarController.TopBarAction action
        = new TopBarController.TopBarAction(ContextCompat.getDrawable(this, DrawableIds.topBarActionIcon),
        () -> reloadRewards());
    topBarController.setupActions(this, action, null);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The extra defaults to false, so an intent from createIntent alone opens the screen without
    // the back arrow.
    if (getIntent() != null && getIntent().getBooleanExtra("HAS_BACK_ARROW", false)) {
      setupBackArrow();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Refresh the drawer indexes each time the screen comes to the foreground
    SyncScheduler.schedule(MainApplication.getInstance(),
        TaskNames.createDefault("SYNC_DRAWER_INDEXES_FULL_TASK"));
  }
}
