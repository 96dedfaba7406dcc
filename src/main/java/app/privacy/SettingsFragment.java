/*
 * Settings tab of the profile pager that binds switches to stored preferences. onCreateView sets
 * each switch from settings before attaching its listener, so loading the initial state does not
 * fire it. Keep-screen-on also toggles the window flag, the extra option is only persisted, and
 * step tracking checks for a step sensor first. The tab reports no header screen, records
 * analytics when created and when shown, and opens the connections screen from its single button.
 */
package app.privacy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import app.analytics.events.ScreenEventType;

import com.ralnoto.tracker.legacy.activities.SettingsConnectionsActivity;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.fragments.UserHeaderFragment;
import com.ralnoto.tracker.legacy.track.StepTrackerService;
import com.ralnoto.tracker.legacy.utils.PermissionHelper;
import com.ralnoto.tracker.legacy.utils.ToastUtils;

import app.resources.AppConfig;
import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.StringIds;
import app.resources.ViewIds;

public class SettingsFragment extends TabFragment implements View.OnClickListener {

    /**
     * Saves the choice first, then adds or clears FLAG_KEEP_SCREEN_ON on the host activity's
     * window.
     */
    private void applyKeepScreenOn(CompoundButton button, boolean isChecked) {
        MainApplication.getInstance().getSettings().setKeepScreenOn(isChecked);

        if (isChecked) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private static void persistOptionChanged(CompoundButton button, boolean isChecked) {
        MainApplication.getInstance().getSettings().setExtraOptionEnabled(isChecked);
    }

    /**
     * With a step sensor and an attached context, checking the switch asks for activity
     * recognition and enables tracking, while unchecking only disables it. Without a sensor,
     * turning it on shows a toast and resets the switch. That reset fires this listener again with
     * false, which then does nothing.
     */
    private void onTrackingSwitchChanged(SwitchCompat trackingSwitch, CompoundButton compoundButton, boolean isChecked) {
        if (StepTrackerService.hasStepSensor()) {
            if (getContext() != null) {
                if (isChecked) {
                    PermissionHelper.requestActivityRecognition(getActivity());
                }
                StepTrackerService.setTrackingEnabled(getContext(), isChecked);
            }
        } else if (isChecked) {
            ToastUtils.showToast(getActivity(), StringIds.step_sensor_missing);
            trackingSwitch.setChecked(false);
        }
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.fragment_settings;
    }

    @Override
    public void onClick(View view) {
        // Only the connections button is handled; other ids fall through.
        switch (view.getId()) {
            case ViewIds.connections_button:
                SettingsConnectionsActivity.start(getActivity(), false, null);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MainApplication.getInstance().getAnalyticsTracker().track(
                ScreenEventType.SETTINGS_APP_SCREEN_CREATED,
                TrackingState.ofRootActivityName(getString(StringIds.settings_screen_name)));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);

        // A null root skips all wiring and is returned as is.
        if (root != null) {
            root.findViewById(ViewIds.connections_button).setOnClickListener(this);

            SwitchCompat keepScreenOnSwitch = root.findViewById(ViewIds.keep_screen_on_switch);
            keepScreenOnSwitch.setChecked(MainApplication.getInstance().getSettings().isKeepScreenOn());
            keepScreenOnSwitch.setOnCheckedChangeListener((button, isChecked) -> {
                applyKeepScreenOn(button, isChecked);
            });

            // When the option is unavailable, the extra switch keeps its layout visibility and
            // gets no listener.
            if (AppConfig.isExtraOptionAvailable()) {
                SwitchCompat extraOptionSwitch =  root.findViewById(ViewIds.extra_option_switch);
                extraOptionSwitch.setVisibility(View.VISIBLE);
                extraOptionSwitch.setChecked(MainApplication.getInstance().getSettings().isExtraOptionEnabled());
                extraOptionSwitch.setOnCheckedChangeListener((button, isChecked) -> {
                    persistOptionChanged(button, isChecked);
                });
            }

            SwitchCompat stepTrackingSwitch =  root.findViewById(ViewIds.step_tracking_switch);
            // Visibility and wiring follow the same flag, so a hidden switch never gets a
            // listener.
            stepTrackingSwitch.setVisibility(AppConfig.isStepTrackingAvailable() ? View.VISIBLE : View.GONE);

            if (AppConfig.isStepTrackingAvailable()) {
                stepTrackingSwitch.setChecked(MainApplication.getInstance().getSettings().isStepTrackingEnabled());
                stepTrackingSwitch.setOnCheckedChangeListener((button, isChecked) -> {
                    onTrackingSwitchChanged(stepTrackingSwitch, button, isChecked);
                });
            }
        }

        return root;
    }

    /**
     * Returns no header screen, so ProfileFragment drops activity and permission results while
     * this tab is current.
     */
    @Override
    public UserHeaderFragment getHostScreen() {
        return null;
    }

    /**
     * Logs the profile screen event each time the tab becomes visible, before passing the hint on.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            MainApplication.getInstance().getAnalyticsTracker().track(
                    ScreenEventType.PROFILE_SCREEN_CREATED,
                    TrackingState.of(getClass(), getClass()));
        }

        super.setUserVisibleHint(isVisibleToUser);
    }
}
