/*
 * Opens the coach message screen, optionally narrowed to one coach category. The static start
 * helpers build their intent through createIntent, which stores the category string only for a
 * single category and always stores the wrapped tracking state. getInitialFragment and
 * hasSpecificCategory both read that extra back in the same way, so the fragment and the toolbar
 * agree on the category. A single category gets a back action that finishes the activity, and the
 * full coach gets a settings action; every resume also schedules a drawer index sync.
 */
package com.ralnoto.tracker.legacy.activities.coach;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.analytics.events.UserActionType;
import app.base2.RxActivity;
import app.coach.CoachMessagesFragment;

import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.model.beans.coach.Category;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import kotlin.Unit;

import coach.CoachSettingsHelper;

import org.parceler.Parcels;

import sync.SyncScheduler;

import app.util.TaskNames;

import app.resources.DrawableIds;
import app.resources.MainApplication;
import app.resources.StringIds;
import app.resources.TopBarController;

public class CoachChatActivity extends RxActivity {

    /**
     * Null and ALL_COACH_CATEGORIES both leave the extra out, so they produce the same intent and
     * open the same unfiltered chat.
     */
    public static Intent createIntent(Context context, @Nullable Category category, TrackingState trackingState) {
        Intent intent = new Intent(context, CoachChatActivity.class);
        if (category != null && !category.equals(Category.ALL_COACH_CATEGORIES)) {
            intent.putExtra("category_type_key", category.getCategoryString());
        }
        intent.putExtra("tracking state", Parcels.wrap(trackingState));
        return intent;
    }

    private boolean hasSpecificCategory() {
        String categoryTypeString = getIntent().getStringExtra("category_type_key");
        // A missing extra becomes an empty string so getCoachCategory never receives null;
        // getInitialFragment repeats these steps and must stay in step with them.
        categoryTypeString = SafeValues.firstNonNull(categoryTypeString, "");
        Category category = Category.getCoachCategory(categoryTypeString);
        return (category != Category.ALL_COACH_CATEGORIES);
    }

    /**
     * Returns Unit so it can be handed to a TopBarAction as a method reference; it opens coach
     * settings and then reports the click with no extra parameters.
     */
    private Unit onCoachSettingsClicked() {
        CoachSettingsHelper.getInstance().openCoachSettings(this);
        MainApplication.getInstance().getAnalyticsTracker()
                .trackAction(UserActionType.COACH_SETTINGS_CLICKED, null);
        return Unit.INSTANCE;
    }

    /**
     * Has the same Unit-returning shape, and serves as the back action when a single category is
     * shown.
     */
    private Unit closeActivity() {
        finish();
        return Unit.INSTANCE;
    }

    public static void start(Context context, @Nullable Category category) {
        startWithTracking(context, category, null);
    }

    public static void startWithTracking(Context context, @Nullable Category category, TrackingState trackingState) {
        context.startActivity(createIntent(context, category, trackingState));
    }

    @Override
    protected Fragment getInitialFragment() {
        String categoryTypeString = getIntent().getStringExtra("category_type_key");
        categoryTypeString = SafeValues.firstNonNull(categoryTypeString, "");
        Category category = Category.getCoachCategory(categoryTypeString);
        return CoachMessagesFragment.newInstance(category);
    }

    @Override
    public void initToolbar() {
        TopBarController.TopBarAction topBarRightAction = null;
        TopBarController.TopBarAction topBarLeftAction = null;

        // A single category gets a back button, the full coach gets a settings button
        if (hasSpecificCategory()) {
            topBarLeftAction = new TopBarController.TopBarAction(
                    ContextCompat.getDrawable(this, DrawableIds.back_toolbar_image),
                    this::closeActivity
            );
        } else {
            topBarRightAction = new TopBarController.TopBarAction(
                    ContextCompat.getDrawable(this, DrawableIds.ic_settings_24dp),
                    this::onCoachSettingsClicked
            );
        }

        // Only one of the two actions is non-null: the left one goes into the top bar and the
        // right one into the action slot, so a single category shows back but no settings.
        getTopNavigation().setupTopBar(this, StringIds.coach, null, topBarLeftAction, true);
        getTopNavigation().setupActions(this, topBarRightAction, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resizes the window instead of panning it when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on first creation, so each return to the chat schedules
        // the sync again.
        SyncScheduler.schedule(MainApplication.getInstance(), TaskNames.createDefault("SYNC_DRAWER_INDEXES_FULL_TASK"));
    }
}
