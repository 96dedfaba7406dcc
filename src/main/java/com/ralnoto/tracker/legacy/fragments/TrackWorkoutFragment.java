/*
 * Starts a workout: a tap on the start button decides, from the last chosen activity and the
 * device location settings, whether to open the cockpit at once, show a location dialog, or poll
 * until GPS is accurate. An AccuracyListener runs between onResume and onPause and is queried for
 * accuracy. The volatile busy flag blocks repeat taps while a start is pending and is cleared when
 * a dialog appears or on resume. The view also hosts a header and a manual-entry child fragment,
 * styles the button by whether tracking is running, and adds a live map action to the top bar.
 */
package com.ralnoto.tracker.legacy.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.analytics.events.ScreenEventType;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.ResourceIds2;
import app.resources.StringIds;
import app.resources.TopBarController;
import app.resources.ViewIds;

import com.activeandroid.query.Select;
import com.ralnoto.tracker.legacy.activities.BaseActivity;
import com.ralnoto.tracker.legacy.activities.SocialLiveMapActivity;
import com.ralnoto.tracker.legacy.activities.TrackOverviewActivity;
import com.ralnoto.tracker.legacy.activities.WorkoutCockpitActivity;
import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.model.db.CatalogActivity;
import com.ralnoto.tracker.legacy.track.TrackService;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.DialogHelper;
import com.ralnoto.tracker.legacy.utils.FragmentTransactions;
import com.ralnoto.tracker.legacy.utils.LocalDataStore;
import com.ralnoto.tracker.legacy.utils.PermissionHelper;
import com.ralnoto.tracker.legacy.utils.WorkoutPreferences;

import kotlin.Unit;

import app.location.AccuracyListener;

public class TrackWorkoutFragment extends Fragment implements View.OnClickListener {

    /**
     * GPS listener started in onResume and stopped in onPause; its accuracy state decides between
     * starting at once and polling.
     */
    private AccuracyListener startupGuard = new AccuracyListener();
    private Button actionButton;
    private TrackHeaderFragment headerFragment;
    /**
     * Set on tap and cleared by the dialog paths and by onResume; volatile so every thread reads
     * the latest write.
     */
    private volatile boolean busy = false;

    /**
     * Returns Unit so it can serve as the Kotlin-style callback of the top bar action.
     */
    private static Unit openLiveMap(Activity activity) {
        SocialLiveMapActivity.start(activity, StringIds.liveMapTitle);
        return Unit.INSTANCE;
    }

    /**
     * Positive action of the location dialog, which opens the cockpit anyway.
     */
    private void openWorkoutCockpit(DialogInterface di, int i) {
        WorkoutCockpitActivity.startWithAction(getActivity());
    }

    private static void onDialogIgnore(DialogInterface di, int i) {

    }

    private static void onDialogDismiss(DialogInterface di, int i) {

    }

    /**
     * Polls every 100 ms on the caller's looper. If GPS becomes accurate the cockpit opens at
     * once; otherwise, after at least 1000 ms while the fragment is visible, an info dialog is
     * shown. Polling stops if the fragment is hidden.
     */
    private void scheduleCockpitCheck() {
        // The deadline is fixed when scheduling, so runs before about 1000 ms keep polling; for
        // example, if GPS is still inaccurate on the eleventh run at about 1100 ms, the dialog
        // appears.
        long deadline = System.currentTimeMillis() + 1000;
        Handler handler = new Handler(Looper.myLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (startupGuard.isInaccurate()) {
                    if (isVisible() && deadline < System.currentTimeMillis()) {
                        // Clears busy after showing the dialog so the button works again; if the
                        // fragment is hidden, polling ends and busy stays set until the next
                        // onResume.
                        DialogHelper.getInstance().showInfoDialog(getActivity(), (dialog, which) -> openCockpit(dialog, which), (dialog, which) -> dismissDialog(dialog, which));
                        busy = false;
                    } else if (isVisible()) {
                        handler.postDelayed(this, 100);
                    }
                } else {
                    // Accuracy reached, so the cockpit starts and polling ends.
                    WorkoutCockpitActivity.startWithAction(getActivity());
                }
            }

            private void openCockpit(DialogInterface dialog, int which) {
                WorkoutCockpitActivity.startWithAction(getActivity());
            }

            private void dismissDialog(DialogInterface dialog, int which) {
            }
        }, 100);
    }

    /**
     * The key is read back in onCreateView to build a header for that workout.
     */
    public static TrackWorkoutFragment newInstance(@NonNull String str) {
        Bundle bundle = new Bundle();
        TrackWorkoutFragment fragment = new TrackWorkoutFragment();
        bundle.putString("WORKOUT_ACTIVITY_KEY", str);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void onStartClicked() {
        // Looks up the last selected workout activity by key; a missing row leaves the location
        // check on.
        CatalogActivity catalogActivityDb = new Select().distinct().from(CatalogActivity.class)
                .where("Key = ?", MainApplication.getInstance().getSettings().getLastWorkoutActivity())
                .executeSingle();

        boolean skipLocationCheck = false;

        try {
            // Only route activities can skip the GPS check, through their per-activity setting; an
            // unknown key throws ItemNotFoundException, which is printed and leaves the check on.
            if (catalogActivityDb != null && catalogActivityDb.getKey() != null && LocalDataStore.isRouteActivity(catalogActivityDb.getKey())) {
                skipLocationCheck = MainApplication.getInstance().getSettings().isWorkoutGpsDisabled(catalogActivityDb.getKey());
            }
        } catch (LocalDataStore.ItemNotFoundException e) {
            e.printStackTrace();
        }
        if (!skipLocationCheck) {
            checkLocationAndStart();
        } else {
            WorkoutCockpitActivity.startWithAction(getActivity());
        }
        // Restyles the button after the start path, since the style depends on whether the track
        // service has started.
        styleActionButton();
    }

    private void addLiveMapAction() {
        Activity activity = getActivity();

        // Only TrackOverviewActivity provides the top bar controller used here; other hosts get no
        // action.
        if (activity instanceof TrackOverviewActivity) {
            TopBarController.TopBarAction action =
                    new TopBarController.TopBarAction(
                            ContextCompat.getDrawable(activity, DrawableIds.liveMapIcon),
                            () -> openLiveMap(activity));

            BaseActivity baseActivity = (TrackOverviewActivity) activity;
            baseActivity.topBarController.setupActions(baseActivity, action, null);
        }
    }

    private void checkLocationAndStart() {
        // Reads the platform location mode, defaulting to 0 when unset; 0 is the platform's off
        // mode.
        int mode = Settings.Secure.getInt(getActivity().getContentResolver(), "location_mode", 0);

        int locationOn = 1;
        int preciseMode;

        if (mode != 0) {
            // Any mode other than 1 counts as precise.
            preciseMode = mode != 1 ? 1 : 0;
        } else {
            // location switched off
            preciseMode = 0;
            locationOn = 0;
        }

        // The dialog appears only when location permission is granted but location is switched
        // off; busy is then cleared because no start happened.
        if (PermissionHelper.hasLocationPermissions(getActivity()) &&
                locationOn == 0 && preciseMode == 0) {
            DialogHelper.getInstance().showLinkDialog(
                    getActivity(),
                    (dialog, which) -> openWorkoutCockpit(dialog, which),
                    (dialog, which) -> onDialogDismiss(dialog, which),
                    (dialog, which) -> onDialogIgnore(dialog, which)
            );

            busy = false;
        } else if (locationOn != 0 && !startupGuard.isInaccurate()) {
            WorkoutCockpitActivity.startWithAction(getActivity());
        } else {
            scheduleCockpitCheck();
        }
    }

    private void styleActionButton() {
        // Used only when the branding attribute gives no positive style id.
        Drawable fallbackDrawable = getContext().getResources().getDrawable(DrawableIds.startButtonBackground);
        int color = Color.WHITE;
        int styleId;
        Drawable drawable;

        // A running track selects the active-track style, otherwise the start style applies.
        if (TrackService.isStarted()) {
            styleId = BrandingHelper.getAttrResourceId(
                    getContext(), ResourceIds2.activeTrackButtonStyle);
        } else {
            styleId = BrandingHelper.getAttrResourceId(
                    getContext(), ResourceIds2.startButtonStyle);
        }

        // Only a positive style id is read for background and text color; otherwise white text on
        // the fallback background is used.
        if (styleId > 0) {
            drawable = BrandingHelper.getStyledDrawable(
                    getContext(), styleId, android.R.attr.background);
            // android.R.color.white is passed as the fallback resource for the text color.
            color = BrandingHelper.getStyledColorOrResFallback(
                    getContext(), styleId, android.R.attr.textColor, android.R.color.white);
        } else {
            drawable = fallbackDrawable;
        }

        actionButton.setBackground(drawable);
        actionButton.setTextColor(color);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // -1 is Activity.RESULT_OK; only OK results for request code 1 are passed on to the
        // header.
        if (resultCode == -1 && requestCode == 1) {
            headerFragment.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.startButton) {
            // Taps are ignored until busy is cleared; temporary workout values are reset before
            // each new start.
            if (!busy) {
                busy = true;
                new WorkoutPreferences(getContext()).clearTempValues();
                onStartClicked();
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(
                LayoutIds.trackWorkout, viewGroup, false);
        setHasOptionsMenu(true);
        // Invalidating makes the host rebuild its options menu now that this fragment has one.
        getActivity().invalidateOptionsMenu();
        actionButton = inflate.findViewById(ViewIds.startButton);
        actionButton.setOnClickListener(this);

        String stringExtra = null;

        if (getArguments() != null) {
            stringExtra = getArguments().getString("WORKOUT_ACTIVITY_KEY");
        }

        // With a workout key the header is built for that workout; otherwise a default header is
        // used.
        if (stringExtra != null) {
            headerFragment = TrackHeaderFragment.newInstanceForWorkout(stringExtra);
        } else {
            headerFragment = new TrackHeaderFragment();
        }

        // Both child containers are replaced in one transaction, committed through commitSafely.
        FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
        beginTransaction.replace(ViewIds.headerContainer, headerFragment);
        beginTransaction.replace(ViewIds.manualEntryContainer, new ManualEntryMenuFragment());
        FragmentTransactions.commitSafely(beginTransaction);
        return inflate;
    }

    @Override
    public void onPause() {
        super.onPause();
        startupGuard.stopUpdates();
    }

    @Override
    public void onResume() {
        super.onResume();
        // GPS starts on each resume, paired with stopUpdates in onPause.
        startupGuard.startGps(getContext());
        // Resume re-arms the button, clearing any busy state left by a start that opened another
        // screen.
        busy = false;
        actionButton.setEnabled(true);
        if (TrackService.isWorkoutActive()) {
            try {
                // Disables start while a workout exists but has not started (enabled again above on
                // the next resume); any exception from the check is logged and ignored.
                if (!TrackService.isStarted()) {
                    actionButton.setEnabled(false);
                }
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }
        styleActionButton();
        // Added on each resume as well as when the page becomes visible to the user.
        addLiveMapAction();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        // Location permission is requested on every view creation, before any start tap.
        PermissionHelper.requestLocationPermissions(getActivity(), true);
        MainApplication.getInstance().getAnalyticsTracker().track(
                ScreenEventType.DEFAULT_OPEN_SCREEN_ANALYTICS_EVENT, TrackingState.of(getClass(), getClass()));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only becoming visible adds the action; hiding does nothing here.
        if (isVisibleToUser) {
            addLiveMapAction();
        }
    }
}
