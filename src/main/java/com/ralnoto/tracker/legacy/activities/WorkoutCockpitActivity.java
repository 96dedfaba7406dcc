package com.ralnoto.tracker.legacy.activities;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.ralnoto.tracker.legacy.fragments.ActiveWorkoutFragment;

import app.listeners.Selectable;
import app.resources.TopBarController;

/**
 * The workout cockpit: the running workout's values, route, heart rate and photos
 * (ActiveWorkoutFragment). Opened from the Track tab when a workout starts or is running and from
 * the tracking notification (actions "main" and "main_and_stop"). The fragment sets the top bar
 * (title and actions) through showAlert and showConfirmDialog and handles the back key through
 * setBackHandler.
 */
public class WorkoutCockpitActivity extends BaseActivity {

    private static final String ACTION_MAIN = "com.ralnoto.tracker.legacy.service.action.main";

    private ActiveWorkoutFragment cockpitFragment;
    private Selectable backHandler;

    public static void startWithAction(Activity activity) {
        Intent intent = new Intent(activity, WorkoutCockpitActivity.class);
        intent.setAction(ACTION_MAIN);
        activity.startActivity(intent);
    }

    @Override
    public ActiveWorkoutFragment getInitialFragment() {
        if (cockpitFragment == null) {
            cockpitFragment = ActiveWorkoutFragment.newInstance();
        }
        return cockpitFragment;
    }

    /**
     * The handler's isChecked handles the back key; when it returns true the screen goes back as
     * usual.
     */
    public void setBackHandler(Selectable backHandler) {
        this.backHandler = backHandler;
    }

    /**
     * The top bar's title and its left action.
     */
    public void showAlert(@StringRes int titleRes, @Nullable TopBarController.TopBarAction action) {
        getTopNavigation().setupTopBar(this, titleRes, null, action, false);
    }

    /**
     * The top bar's left and right actions.
     */
    public void showConfirmDialog(@Nullable TopBarController.TopBarAction left,
                                  @Nullable TopBarController.TopBarAction right) {
        getTopNavigation().setupActions(this, left, right);
    }

    @Override
    public void onBackPressed() {
        if (backHandler == null || backHandler.isChecked()) {
            super.onBackPressed();
        }
    }
}
