/*
 * Lets the user review and save coach settings, and links out to coach chats filtered by category.
 * The list headers and adapter are built lazily the first time the options menu is prepared,
 * because the adapter needs the save menu item so it can enable it once its data is ready. That
 * same step requests the user profile. Results come back through registerSubscriptions, which
 * routes each result type to its callback. The profile fills the adapter with the user's message
 * interests, and the save response dismisses progress, shows a toast and reports the action.
 * Saving sends the adapter's current settings.
 */
package com.ralnoto.tracker.legacy.activities.coach;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.adapters.CoachSettingsAdapter;
import app.analytics.events.ScreenEventType;
import app.analytics.events.UserActionType;
import app.databinding.ListBinding;
import app.dialog2.BaseDialog;
import app.dialog2.CoachMessageDialog;
import app.dialog2.TextFragment;
import app.listeners.ResultCallback;

import com.google.gson.internal.LinkedTreeMap;
import com.ralnoto.tracker.legacy.activities.BaseBindingActivity;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.holders.NavigationSectionDataItem;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.model.beans.coach.Category;
import com.ralnoto.tracker.legacy.model.request.SaveCoachSettingsRequest;
import com.ralnoto.tracker.legacy.network.service.ApiService;

import java.util.Map;


import app.resources.AppConfig;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.MenuIds;
import app.resources.StringIds;
import app.resources.ViewIds;

public class CoachSettings extends BaseBindingActivity<ListBinding>
        implements View.OnClickListener {

    /**
     * Handles the save response; it is registered under LinkedTreeMap, the class the save request
     * passes to subscribeWithProgress.
     */
    private ResultCallback<LinkedTreeMap> saveCallback = new ResultCallback<LinkedTreeMap>() {
        @Override
        public void onResult(LinkedTreeMap result) {
            dismissProgress();
            showToastResId(StringIds.coach_settings_saved);
            MainApplication.getInstance().getAnalyticsTracker().trackAction(
                    UserActionType.SAVE_COACH_SETTINGS_CLICKED,
                    null);
        }

        @Override
        public void onComplete() {
        }
    };

    /**
     * Holds the listener that enables the save item; setupNavigationHeaders creates it with that
     * menu item captured.
     */
    private CoachSettingsAdapter.DataReadyListener menuItemEnabler;

    private CoachSettingsAdapter adapter;
    /**
     * Receives the profile requested in setupNavigationHeaders, which assigns the adapter before
     * making that request.
     */
    private ResultCallback<UserProfileResult> profileCallback = new ResultCallback<UserProfileResult>() {
        @Override
        public void onResult(UserProfileResult result) {
            dismissProgress();
            if (adapter != null) {
                adapter.setSettings(result.getMessageInterests());
            }
        }

        @Override
        public void onComplete() {
        }
    };

    @Override
    protected void setupToolbar() {
        configureToolbar();
    }

    private void configureToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        toolbar.setTitle(getString(StringIds.coach_settings_title));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(DrawableIds.back_toolbar_image);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    // Header rows use their title string resource as view id
    @Override
    public void onClick(View v) {
        // Only header rows built with this activity as listener reach here. The interests row
        // opens the picker dialog. Each link row opens the coach chat filtered to one category,
        // with the tracking root name set to that category's label string.
        int id = v.getId();
        if (id == StringIds.coach_you_interests) {
            showInterestsPicker();
        } else if (id == StringIds.coach_link_peldenia) {
            CoachChatActivity.startWithTracking(
                    this,
                    Category.PELDENIA,
                    TrackingState.ofRootActivityName(this.getString(StringIds.moods))
            );
        } else if (id == StringIds.coach_link_active) {
            CoachChatActivity.startWithTracking(
                    this,
                    Category.ACTIVITY,
                    TrackingState.ofRootActivityName(this.getString(StringIds.activity))
            );
        } else if (id == StringIds.coach_link_nutrition) {
            CoachChatActivity.startWithTracking(
                    this,
                    Category.NUTRITION,
                    TrackingState.ofRootActivityName(this.getString(StringIds.nutrition))
            );
        } else if (id == StringIds.coach_link_sleep) {
            CoachChatActivity.startWithTracking(
                    this,
                    Category.SLEEP,
                    TrackingState.ofRootActivityName(this.getString(StringIds.sleep))
            );
        } else if (id == StringIds.coach_link_mindfulness) {
            CoachChatActivity.startWithTracking(
                    this,
                    Category.MINDFULNESS,
                    TrackingState.ofRootActivityName(this.getString(StringIds.mindfulness))
            );
        } else if (id == StringIds.coach_link_budgets) {
            CoachChatActivity.startWithTracking(
                    this,
                    Category.FINANCIAL,
                    TrackingState.ofRootActivityName(this.getString(StringIds.financial))
            );
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Two screen events are reported: first one with root name and title both set to the login
        // string, then the coach settings event with no tracking state.
        TrackingState trackingState = new TrackingState();
        trackingState.setRootActivityName(this.getString(StringIds.login));
        trackingState.setScreenTitle(this.getString(StringIds.login));
        MainApplication.getInstance().getAnalyticsTracker().trackScreen(ScreenEventType.LOGIN_SCREEN_CREATED, trackingState);
        MainApplication.getInstance().getAnalyticsTracker().trackScreen(ScreenEventType.COACH_SETTINGS_SCREEN_CREATED, null);
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.list;
    }

    @Override
    protected void registerSubscriptions(Map<Class<?>, ResultCallback> subscriptions) {
        subscriptions.put(UserProfileResult.class, profileCallback);
        subscriptions.put(LinkedTreeMap.class, saveCallback);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuIds.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == ViewIds.saveButton) {
            // adapter is non-null here because onPrepareOptionsMenu builds it before the menu is
            // shown.
            showProgress();
            SaveCoachSettingsRequest request = adapter.getSettings();
            subscribeWithProgress(
                    ApiService.getInstance().saveCoachSettings(request),
                    LinkedTreeMap.class
            );
        }
        // Both handled items still fall through to the base implementation.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem saveButton = menu.findItem(ViewIds.saveButton);
        // Builds the headers, adapter and profile request the first time the menu is prepared; the
        // save item is passed so the adapter can enable it when its data is ready.
        if (adapter == null) {
            setupNavigationHeaders(saveButton);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    private static void enableItem(MenuItem itemWrapper) {
        itemWrapper.setEnabled(true);
    }

    private void showInterestsPicker() {
        // Shows the interests dialog built from the interests_dialog layout, tagged in the
        // fragment manager with TextFragment's simple name.
        BaseDialog.createWithButtons(
                CoachMessageDialog.class,
                getString(StringIds.interests_dialog_title),
                0,
                0,
                0,
                LayoutIds.interests_dialog
        ).show(getSupportFragmentManager(), TextFragment.class.getSimpleName());
    }

    /**
     * Must run only once, since each call adds every header again and replaces the adapter;
     * onPrepareOptionsMenu ensures this by checking adapter for null. Rows created without this
     * activity as listener do not reach onClick.
     */
    private void setupNavigationHeaders(MenuItem saveButton) {
        menuItemEnabler = () -> enableItem(saveButton);
        adapter = new CoachSettingsAdapter(this, menuItemEnabler);
        NavigationSectionDataItem dataItem =
                new NavigationSectionDataItem(StringIds.coach_you_settings, false, true);
        binding.list.addHeaderView(
                dataItem.createView(LayoutInflater.from(this), null));
        NavigationSectionDataItem dataItem2 =
                new NavigationSectionDataItem(StringIds.coach_you_interests, false, false, this);
        binding.list.addHeaderView(
                dataItem2.createView(LayoutInflater.from(this), null));

        NavigationSectionDataItem dataItem3 =
                new NavigationSectionDataItem(StringIds.coach_link_settings, false, true);
        binding.list.addHeaderView(
                dataItem3.createView(LayoutInflater.from(this), null));
        NavigationSectionDataItem dataItem4 =
                new NavigationSectionDataItem(StringIds.coach_link_peldenia, false, false, this);
        binding.list.addHeaderView(
                dataItem4.createView(LayoutInflater.from(this), null));

        NavigationSectionDataItem dataItem5 =
                new NavigationSectionDataItem(StringIds.coach_link_active, false, false, this);
        binding.list.addHeaderView(
                dataItem5.createView(LayoutInflater.from(this), null));
        NavigationSectionDataItem dataItemNutrition =
                new NavigationSectionDataItem(StringIds.coach_link_nutrition, false, false, this);
        binding.list.addHeaderView(
                dataItemNutrition.createView(LayoutInflater.from(this), null));
        NavigationSectionDataItem dataItemSleep =
                new NavigationSectionDataItem(StringIds.coach_link_sleep, false, false, this);
        binding.list.addHeaderView(
                dataItemSleep.createView(LayoutInflater.from(this), null));
        NavigationSectionDataItem dataItemMindfulness =
                new NavigationSectionDataItem(StringIds.coach_link_mindfulness, false, false, this);
        binding.list.addHeaderView(
                dataItemMindfulness.createView(LayoutInflater.from(this), null));

        // The budgets row is always built, but it is only added to the list when the financial
        // coach is enabled, so its branch in onClick is reachable only then.
        NavigationSectionDataItem dataItem6 =
                new NavigationSectionDataItem(StringIds.coach_link_budgets, false, false, this);

        if (AppConfig.isFinancialCoachEnabled()) {
            binding.list.addHeaderView(
                    dataItem6.createView(LayoutInflater.from(this), null));
        }
        NavigationSectionDataItem dataItem7 =
                new NavigationSectionDataItem(StringIds.coach_notifications, false, true);
        binding.list.addHeaderView(
                dataItem7.createView(LayoutInflater.from(this), null));

        binding.list.setAdapter(adapter);
        subscribeWithProgress(ApiService.getInstance().getUserProfile(),
                UserProfileResult.class);
        // Progress stays visible until profileCallback dismisses it.
        showProgress();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, CoachSettings.class));
    }
}
