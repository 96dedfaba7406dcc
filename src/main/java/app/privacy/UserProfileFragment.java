/*
 * Runs a profile settings tab: it fills its switch and rows from app settings and AppConfig flags
 * and routes row clicks through onClick. Unit and map rows open dialog fragments targeted back at
 * this fragment with request codes 0, 2, 3 and 4, and onActivityResult stores their picks. A
 * cursor loader with id 1012 reads the current user's profile row, supplying the email for
 * Mailchimp requests and the saved unit system. The loader manager taken in onCreate must exist
 * before onViewCreated starts the loader, and Mailchimp requests sit in a CompositeDisposable
 * cleared with the view.
 */
package app.privacy;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import app.analytics.events.ScreenEventType;
import app.dialog2.BaseDialogFragment;
import app.dialog2.GlucoseUnitDialog;
import app.dialog2.MapServicePickerFragment;
import app.dialog2.TemperatureUnitDialogFragment;
import app.dialog2.UnitSystemDialog;
import app.di4.ComponentEntryPoint;
import app.maps.MapProviderFactory;
import app.support.links.PridanexRepository;
import dialogs.DialogLauncher;
import dialogs.TermsOfUseUtils;
import mapprovider.MapProvider;
import pridanex.event.BrivafenCheckedEvent;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.content.ContentProvider;
import com.activeandroid.query.Select;
import com.ralnoto.tracker.legacy.activities.ActivityWithArrowBack;
import com.ralnoto.tracker.legacy.activities.MembershipManagementActivity;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.fragments.UserHeaderFragment;
import com.ralnoto.tracker.legacy.model.beans.MailchimpMemberInfo;
import com.ralnoto.tracker.legacy.model.db.DBUserProfile;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.DialogHelper;
import com.ralnoto.tracker.legacy.utils.MapRouteRenderer;
import com.ralnoto.tracker.legacy.utils.DeviceUtils;
import com.ralnoto.tracker.legacy.utils.Preferences;
import com.ralnoto.tracker.legacy.utils.ToastUtils;
import com.ralnoto.tracker.legacy.utils.ViewUtils;
import com.ralnoto.tracker.legacy.vendor.VendorSettingsActivity;

import javax.inject.Inject;

import mailchimp.MailchimpObserver;
import mailchimp.MailchimpService;
import mailchimp.SubscribeRequest;

import io.reactivex.disposables.CompositeDisposable;

import org.parceler.Parcels;

import sync.SyncScheduler;

import retrofit2.HttpException;

import app.resources.AppConfig;
import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.StringIds;
import app.resources.ViewIds;

import app.util.TaskNames;

/**
 * One onClick serves the rows registered with setOnClickListener(this), telling them apart by view
 * id.
 */
public class UserProfileFragment extends TabFragment implements View.OnClickListener {

    private static final String MAILCHIMP_TAG = "Mailchimp";

    /**
     * Injected fields are filled in onAttach; profileSetting is the dialog shown from the debug
     * section's button.
     */
    @Inject
    BaseDialogFragment profileSetting;
    /**
     * Relaunched with a fresh TrackingState in a cleared task after the map service changes.
     */
    @Inject
    Intent trackingIntent;
    /**
     * Handed, with resultHandler, to TermsOfUseUtils when the terms row is clicked; resultHandler
     * is passed on again when a terms event arrives.
     */
    @Inject
    PridanexRepository profileRepository;
    @Inject
    Intent pendingIntent;
    @Inject
    DialogLauncher resultHandler;

    /**
     * Holds the Mailchimp lookup and the subscribe or unsubscribe calls; onDestroyView disposes it
     * and installs a new one, since a disposed CompositeDisposable disposes anything added to it
     * later.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Its checked state is written by request results and loaded member info as well as by the
     * user.
     */
    SwitchCompat mailchimpSwitch;
    /**
     * Assigned at the end of onCreateView and given to ApiErrors as the view for Mailchimp error
     * messages.
     */
    private View rootView;
    /**
     * Shown when the member status is "pending" or after a successful subscribe, hidden after an
     * unsubscribe.
     */
    private TextView pendingLabel;

    private TextView currentUnitText;
    private TextView bloodUnitText;
    private TextView tempUnitText;
    private TextView mapServiceText;

    /**
     * Current choices, read from settings in onCreateView and passed to each picker dialog as its
     * starting value.
     */
    private Preferences.UnitSystem currentUnitSystem;
    private Preferences.BloodUnit bloodUnitSystem;
    private Preferences.TemperatureUnit tempUnitSystem;
    /**
     * Set only when the map row is clicked, then compared in onActivityResult so an unchanged pick
     * does nothing.
     */
    private MapProvider mapService;

    private LoaderManager loaderManager;
    /**
     * Null until the loader delivers a profile row; every Mailchimp call uses it.
     */
    private String email;

    private MailchimpService mailchimpService;

    @Override
    protected int getLayoutResId() {
        return LayoutIds.fragment_user_profile;
    }

    @Override
    public UserHeaderFragment getHostScreen() {
        return null;
    }

    /**
     * Hides the switch unless the config flag is on; a click listener is used, so setChecked calls
     * made by request callbacks do not start new requests.
     */
    private void updateMailchimpToggle() {
        if (!AppConfig.isMailchimpSwitchEnabled()) {
            mailchimpSwitch.setVisibility(View.GONE);
        } else {
            mailchimpSwitch.setVisibility(View.VISIBLE);
            mailchimpSwitch.setOnClickListener(this::onMailchimpToggled);
        }
    }

    /**
     * Shows and wires the given row only when vendor settings are enabled; used for the vendor
     * row.
     */
    private void updateRowVisibility(@NonNull View layout) {
        if (AppConfig.isVendorSettingsEnabled()) {
            layout.setVisibility(View.VISIBLE);
            layout.setOnClickListener(this);
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after the switch has flipped, so isChecked is the state the user wants: on subscribes,
     * off unsubscribes. With Mailchimp disabled it returns before any request, leaving the switch
     * as flipped.
     */
    private void onMailchimpToggled(View v) {

        if (!AppConfig.isMailchimpEnabled()) {
            return;
        }

        DialogHelper.getInstance().showProgressIfNotShowing(getActivity());
        if (mailchimpSwitch.isChecked()) {
            disposables.add(mailchimpService.subscribeMember(email, new MailchimpObserver() {

                // onError has already reverted the switch, so performClick flips it back to the
                // requested state and runs the handler again; a failed subscribe sets it off, and
                // retry turns it on and resubscribes.
                private void retry(View v) {
                    mailchimpSwitch.performClick();
                }

                @Override
                public void onNext(Object value) {
                    DialogHelper.getInstance().dismissProgress();
                    pendingLabel.setVisibility(View.VISIBLE);
                    mailchimpSwitch.setChecked(true);
                    Toast.makeText(getActivity(), StringIds.mailchimp_subscribed, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(Throwable e) {
                    DialogHelper.getInstance().dismissProgress();
                    ApiErrors.showErrorUnlessOffline(e, rootView, this::retry);
                    mailchimpSwitch.setChecked(false);
                }

                // The progress dialog is shown when the request starts; completion dismisses it
                // as well.
                @Override
                public void onComplete() {
                    DialogHelper.getInstance().dismissProgress();
                }
            }));
        } else {
            // Mirrors the subscribe branch: success hides the pending label, failure turns the
            // switch back on.
            disposables.add(mailchimpService.unsubscribeMember(email, new MailchimpObserver() {

                private void retry(View v) {
                    mailchimpSwitch.performClick();
                }

                @Override
                public void onNext(Object value) {
                    DialogHelper.getInstance().dismissProgress();
                    pendingLabel.setVisibility(View.GONE);
                    mailchimpSwitch.setChecked(false);
                    Toast.makeText(getActivity(), StringIds.mailchimp_unsubscribed, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(Throwable e) {
                    DialogHelper.getInstance().dismissProgress();
                    ApiErrors.showErrorUnlessOffline(e, rootView, this::retry);
                    mailchimpSwitch.setChecked(true);
                }

                @Override
                public void onComplete() {
                    DialogHelper.getInstance().dismissProgress();
                }
            }));
        }
    }

    /**
     * The Mailchimp service is built here, after the view exists; the toggle and loader callbacks
     * reach it through the field.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mailchimpService = new MailchimpService();
    }

    /**
     * onAttach is the earliest callback, so the injected fields are set before onCreate and
     * onCreateView use them.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        ((ComponentEntryPoint) context.getApplicationContext()).getComponentBuilder()
                .inject(this);
    }

    /**
     * Request codes match those set with setTargetFragment in onClick: 0 unit system, 2 blood
     * unit, 3 temperature, 4 map service. Results other than RESULT_OK are ignored, and for OK
     * results data is read without a null check.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 0:
                // Only the unit system also goes to the stored profile row and triggers a profile
                // sync; blood and temperature units stay in app settings.
                currentUnitSystem = (Preferences.UnitSystem) data.getSerializableExtra("bundle_key_current_unit_system");
                currentUnitText.setText(currentUnitSystem.getLabel(getActivity()));

                MainApplication.getInstance().getSettings().setUnitSystem(currentUnitSystem);
                saveUnitSystem(currentUnitSystem);
                syncProfile();
                break;

            case 2:
                bloodUnitSystem =
                        (Preferences.BloodUnit) data
                                .getSerializableExtra("bundle_key_blood_unit_system");
                bloodUnitText.setText(bloodUnitSystem.getLabel(getActivity()));

                MainApplication.getInstance().getSettings().setBloodUnitSystem(bloodUnitSystem);
                break;

            case 3:
                tempUnitSystem =
                        (Preferences.TemperatureUnit) data
                                .getSerializableExtra("bundle_key_temp_unit_system");
                tempUnitText.setText(tempUnitSystem.getLabel(getActivity()));

                MainApplication.getInstance().getSettings().setTempUnitSystem(tempUnitSystem);
                break;

            case 4:
                String serviceName = data.getStringExtra("bundle_key_map_service_name");
                MapProvider newMapService =
                        (MapProvider) data.getSerializableExtra("bundle_key_map_service");
                // mapService was refreshed from settings when the picker opened, so picking the
                // current provider returns here without a restart.
                if (mapService == newMapService) {
                    return;
                }

                mapServiceText.setText(serviceName);
                MainApplication.getInstance().getSettings().setMapService(newMapService);

                MapProviderFactory.resolveMapService(getContext(), newMapService);

                // Starts the tracking activity with a fresh TrackingState in a new, cleared task
                // and finishes this activity, so no activity built with the old provider remains.
                trackingIntent.putExtra("tracking state", Parcels.wrap(new TrackingState()));
                trackingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(trackingIntent);
                getActivity().finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Dialogs are tagged with their class's simple name and each opens with the request code
        // that onActivityResult switches on.
        int id = v.getId();
        if (id == ViewIds.unit_system_row) {
            UnitSystemDialog dialog = UnitSystemDialog.newInstance(currentUnitSystem);
            dialog.setTargetFragment(this, 0);
            dialog.show(getFragmentManager().beginTransaction(), dialog.getClass().getSimpleName());
        } else if (id == ViewIds.profile_setting_button) {
            ViewUtils.showDialogFragment(getFragmentManager(), profileSetting);
        } else if (id == ViewIds.sub_screen_row) {
            ActivityWithArrowBack.start(getActivity(), 43973);
        } else if (id == ViewIds.membership_row) {
            MembershipManagementActivity.start(getActivity());
        } else if (id == ViewIds.blood_unit_row) {
            GlucoseUnitDialog dialog = GlucoseUnitDialog.newInstance(bloodUnitSystem);
            dialog.setTargetFragment(this, 2);
            dialog.show(getFragmentManager().beginTransaction(), dialog.getClass().getSimpleName());
        } else if (id == ViewIds.vendor_settings_row) {
            VendorSettingsActivity.openFromSettings(getActivity());
        } else if (id == ViewIds.temperature_unit_row) {
            TemperatureUnitDialogFragment dialog
                    = TemperatureUnitDialogFragment.newInstance(tempUnitSystem);
            dialog.setTargetFragment(this, 3);
            dialog.show(getFragmentManager().beginTransaction(), dialog.getClass().getSimpleName());
        } else if (id == ViewIds.map_service_row) {
            mapService = MainApplication.getInstance().getSettings().getMapService();
            MapServicePickerFragment dialog = MapServicePickerFragment.newInstance(mapService);
            dialog.setTargetFragment(this, 4);
            dialog.show(getFragmentManager().beginTransaction(), dialog.getClass().getSimpleName());
        } else if (id == ViewIds.terms_row) {
            TermsOfUseUtils.requestTermsOfUseUsing(requireActivity(), true,
                    false, profileRepository, resultHandler);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass builds the view; when it yields none, no lookups are attempted and null
        // is returned.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            return null;
        }

        SwitchCompat showSplitsSwitch = (SwitchCompat) rootView.findViewById(ViewIds.show_splits_switch);
        ViewUtils.selectTextDelayed(showSplitsSwitch);
        mailchimpSwitch = (SwitchCompat) rootView.findViewById(ViewIds.mailchimp_switch);

        // The stored value is set before the listener is attached, so restoring it does not write
        // back to settings.
        showSplitsSwitch.setChecked(MainApplication.getInstance().getSettings().getShowSplitsOnMap());
        showSplitsSwitch.setOnCheckedChangeListener(
                (v, isChecked) -> saveCheckedState(v, isChecked)
        );

        updateMailchimpToggle();

        currentUnitText = (TextView) rootView.findViewById(ViewIds.unit_system_text);
        bloodUnitText = (TextView) rootView.findViewById(ViewIds.blood_unit_text);
        pendingLabel = (TextView) rootView.findViewById(ViewIds.pending_label);
        tempUnitText = (TextView) rootView.findViewById(ViewIds.temperature_unit_text);

        View mapServiceLayout = rootView.findViewById(ViewIds.map_service_row);
        mapServiceText = (TextView) rootView.findViewById(ViewIds.map_service_text);

        currentUnitSystem = MainApplication.getInstance().getSettings().getUnitSystem();
        currentUnitText.setText(currentUnitSystem.getLabel(getActivity()));

        bloodUnitSystem = MainApplication.getInstance().getSettings().getBloodUnit();
        bloodUnitText.setText(bloodUnitSystem.getLabel(getActivity()));

        tempUnitSystem = MainApplication.getInstance().getSettings().getTempUnitSystem();
        tempUnitText.setText(tempUnitSystem.getLabel(getActivity()));

        // The map row needs both flags; when it is hidden it cannot be clicked.
        if (AppConfig.isMapsEnabled() && AppConfig.isMapServiceChoiceEnabled()) {
            mapServiceLayout.setVisibility(View.VISIBLE);
            mapServiceLayout.setOnClickListener(this);
            mapServiceText.setText(MapRouteRenderer.getMapAppName(MainApplication.getInstance().getSettings().getMapService()));
        } else {
            mapServiceLayout.setVisibility(View.GONE);
        }

        // These four rows are always clickable; the terms, debug, membership, map and vendor rows
        // depend on AppConfig.
        rootView.findViewById(ViewIds.unit_system_row).setOnClickListener(this);
        rootView.findViewById(ViewIds.blood_unit_row).setOnClickListener(this);
        rootView.findViewById(ViewIds.temperature_unit_row).setOnClickListener(this);
        rootView.findViewById(ViewIds.sub_screen_row).setOnClickListener(this);

        View terms = rootView.findViewById(ViewIds.terms_row);
        if (AppConfig.isTermsOfUseEnabled()) {
            terms.setVisibility(View.VISIBLE);
            terms.setOnClickListener(this);
        } else {
            terms.setVisibility(View.GONE);
        }

        // The profile-setting button lives inside the debug section and gets its listener only
        // when the section is shown.
        View debugSection = rootView.findViewById(ViewIds.debug_section);
        if (AppConfig.isDebugSectionEnabled()) {
            debugSection.setVisibility(View.VISIBLE);
            debugSection.findViewById(ViewIds.profile_setting_button).setOnClickListener(this);
        } else {
            debugSection.setVisibility(View.GONE);
        }

        setupMembershipRow(rootView);

        this.rootView = rootView;

        View vendorRow = rootView.findViewById(ViewIds.vendor_settings_row);
        updateRowVisibility(vendorRow);

        return rootView;
    }

    private static void saveCheckedState(CompoundButton v, boolean isChecked) {
        MainApplication.getInstance().getSettings().setShowSplitsOnMap(isChecked);
    }

    /**
     * The loader manager must be fetched here, before onViewCreated restarts loader 1012; an
     * upload task is also scheduled each time the fragment is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loaderManager = getActivity().getLoaderManager();
        SyncScheduler.schedule(getActivity(), TaskNames.createDefault("UPLOAD_BODY_TASK"));
    }

    /**
     * Needed because the loader lives in the activity's LoaderManager rather than the fragment's.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        loaderManager.destroyLoader(1012);
    }

    /**
     * Clearing cancels in-flight Mailchimp requests so their callbacks do not touch the destroyed
     * layout; the fresh composite lets a recreated view add requests again.
     */
    @Override
    public void onDestroyView() {
        disposables.clear();
        disposables.dispose();
        disposables = new CompositeDisposable();
        super.onDestroyView();
    }

    /**
     * Updates the stored row whose CurrentUser flag is true and clears its synced flag, inside a
     * transaction that endTransaction closes even if save throws; without setTransactionSuccessful
     * the write is rolled back. With no such row it only shows a toast.
     */
    private void saveUnitSystem(Preferences.UnitSystem currentUnitSystem) {
        DBUserProfile user =
                new Select().from(DBUserProfile.class).where("CurrentUser= ?", Boolean.TRUE).executeSingle();

        if (user != null) {
            ActiveAndroid.beginTransaction();
            try {
                user.setUnitSystem(currentUnitSystem.getValue());
                user.setSynced(false);
                user.save();
                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }
        } else {
            ToastUtils.showToast(getActivity(), StringIds.profile_not_found);
        }
    }

    /**
     * The listener is set even when the row is hidden; a GONE row cannot be tapped.
     */
    private void setupMembershipRow(View rootView) {
        final View membershipRow = rootView.findViewById(ViewIds.membership_row);
        membershipRow.setOnClickListener(this);
        membershipRow.setVisibility(
                AppConfig.isMembershipEnabled() ? View.VISIBLE : View.GONE
        );
    }

    /**
     * Schedules the profile sync only when a network is available; either way a toast tells the
     * user which case applied.
     */
    private void syncProfile() {
        if (DeviceUtils.isNetworkAvailable()) {
            ToastUtils.showToast(getActivity(), StringIds.syncing_profile);
            SyncScheduler.schedule(getActivity(), TaskNames.createDefault("SYNC_USER_PROFILE_TASK"));
        } else {
            ToastUtils.showToast(getActivity(), StringIds.no_network);
        }
    }

    /**
     * Logs a screen event each time the tab becomes visible, before the superclass records the
     * hint; becoming hidden logs nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            MainApplication.getInstance().getAnalyticsTracker().trackEvent(ScreenEventType.PLATFORM_SCREEN_CREATED, TrackingState.ofRootActivityName(MainApplication.getInstance().getString(StringIds.profile_screen_name)));
        }

        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * restartLoader, unlike initLoader, discards any earlier load, so each new view gets fresh
     * data through these callbacks.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loaderManager.restartLoader(1012, null, loaderCallbacks);
    }

    /**
     * Statuses are compared as exact strings: "pending" shows the label and leaves the switch off,
     * "subscribed" hides the label and turns it on, any other status turns both off. A null
     * argument changes nothing but is still logged.
     */
    private void updateMailchimpStatus(MailchimpMemberInfo mailchimpMemberInfo) {
        AppLog.logWarning(MAILCHIMP_TAG, "Member info" + mailchimpMemberInfo);

        if (mailchimpMemberInfo != null) {

            boolean isPending = "pending".equals(mailchimpMemberInfo.getStatus());
            pendingLabel.setVisibility(isPending ? View.VISIBLE : View.GONE);

            boolean isSubscribed = "subscribed".equals(mailchimpMemberInfo.getStatus());
            mailchimpSwitch.setChecked(isSubscribed);
        }
    }

    /**
     * Clears the sticky copy before acting. Success with acceptance starts pendingIntent and
     * stops; otherwise a failure's throwable is shown, and TermsOfUseUtils handles the event in
     * every remaining case.
     */
    public void onEventMainThread(BrivafenCheckedEvent ev) {
        de.greenrobot.event.EventBus.getDefault().removeStickyEvent(ev);

        if (ev.isSuccess() && ev.isBrivafenAccepted()) {
            startActivity(pendingIntent);
            return;
        }
        if (!ev.isSuccess() && ev.getThrowable() != null) {
            ApiErrors.showErrorUnlessOffline(ev.getThrowable(), getView(), null);
        }
        TermsOfUseUtils.handleBrivafenChecked(requireActivity(), ev, resultHandler);
    }

    /**
     * Registered only while resumed, so events posted while paused are not delivered here.
     */
    @Override
    public void onPause() {
        super.onPause();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    /**
     * The isRegistered check keeps a repeat onResume from registering the fragment twice.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().register(this);
        }
    }

    /**
     * Built at construction, before any lifecycle callback; the loader queries the ActiveAndroid
     * content provider for rows with CurrentUser = 1.
     */
    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            return new CursorLoader(getActivity(), ContentProvider.createUri(DBUserProfile.class, null), null, "CurrentUser = 1", null, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, @Nullable Cursor data) {

            // A null cursor shows a not-found toast; an empty one returns silently, leaving email
            // null and the unit label as read from settings.
            if (data == null) {
                ToastUtils.showToast(getActivity(), StringIds.profile_not_found);
                return;
            }

            if (data.getCount() == 0) {
                return;
            }

            data.moveToFirst();
            email = data.getString(data.getColumnIndexOrThrow("Email"));

            // The member lookup runs only when Mailchimp is enabled and the email is non-empty.
            if (AppConfig.isMailchimpEnabled()) {
                if (!TextUtils.isEmpty(email)) {
                    MailchimpObserver<MailchimpMemberInfo> observer = new MailchimpObserver<MailchimpMemberInfo>() {
                        @Override
                        public void onNext(MailchimpMemberInfo value) {
                            updateMailchimpStatus(value);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Only HTTP failures carry a status code; any other error fails the
                            // cast and is logged, and HTTP codes other than 404 are ignored.
                            try {
                                HttpException httpEx = (HttpException) e;
                                // Unknown member: add the address to the list
                                if (httpEx.code() == 404) {
                                    mailchimpService.subscribe(email, new SubscribeRequest());
                                }
                            } catch (ClassCastException ex) {
                                AppLog.logError(MAILCHIMP_TAG, "Incorrect exception type");
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    };
                    disposables.add(mailchimpService.getMemberInfo(email, observer));
                }
            }

            // The stored profile value overrides app settings; parseOrDefault covers unrecognized
            // values, and any exception, such as a missing column from getColumnIndexOrThrow, is
            // logged without affecting the Mailchimp step above.
            try {
                currentUnitSystem =
                        Preferences.UnitSystem.parseOrDefault(data.getString(data
                                .getColumnIndexOrThrow("UnitSystem")));
                MainApplication.getInstance().getSettings().setUnitSystem(currentUnitSystem);
                currentUnitText.setText(currentUnitSystem.getLabel(UserProfileFragment.this.getActivity()));
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }

        // Nothing to release: the cursor is not kept beyond onLoadFinished.
        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    };
}
