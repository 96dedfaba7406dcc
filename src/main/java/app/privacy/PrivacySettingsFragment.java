/*
 * Settings screen where the signed-in user picks who may see their health score, achievements and
 * workouts, and changes their password. A cursor loader reads the current user's profile row. Its
 * callback fills both the live scope fields and a saved copy of them. A picker dialog sends a new
 * scope back through onActivityResult, which writes it to the local profile row, marks the row
 * unsynced and schedules a profile sync. If there is no network, the live scopes are rolled back
 * to the saved copy instead. A password change runs as two network steps in a row:
 * verifyCurrentPassword gets a token using the old password, then changePassword updates the
 * profile and logs in again with the new one. Every RxJava subscription is added to one
 * CompositeDisposable, which onDestroy clears. Event bus events restart the loader.
 */
package app.privacy;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.content.ContentProvider;
import com.activeandroid.query.Select;
import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.fragments.UserHeaderFragment;
import com.ralnoto.tracker.legacy.model.beans.TokenResult;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.model.db.DBUserProfile;
import com.ralnoto.tracker.legacy.model.events.RefreshEvent;
import com.ralnoto.tracker.legacy.model.events.UpdateUserProfileEvent;
import com.ralnoto.tracker.legacy.model.request.UserProfileRequest;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.DialogHelper;
import com.ralnoto.tracker.legacy.utils.InputValidator;
import com.ralnoto.tracker.legacy.utils.DeviceUtils;
import com.ralnoto.tracker.legacy.utils.Preferences;
import com.ralnoto.tracker.legacy.utils.ToastUtils;
import com.ralnoto.tracker.legacy.utils.ViewUtils;

import app.analytics.events.ScreenEventType;
import app.analytics.events.UserActionType;
import app.auth.token.Token2;
import app.auth.token.TokenManager;
import app.auth.token.TokenRepository;
import app.auth.token.TokenWrapper;
import app.di4.ComponentEntryPoint;
import app.dialog2.SharingOptionDialog;

import io.reactivex.observers.DisposableObserver;

import io.reactivex.ObservableSource;

import java.util.HashMap;

import de.greenrobot.event.EventBus;

import app.net.links.NetworkClients;

import io.reactivex.disposables.CompositeDisposable;

import app.resources.AppConfig;
import resources.FieldStyler;
import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.StringIds;
import app.resources.ViewIds;

import sync.SyncScheduler;

import app.util.TaskNames;

/**
 * Implements the click listener itself, so the three scope labels and the change-password button
 * all share one onClick handler, which tells them apart by view id.
 */
public class PrivacySettingsFragment
extends TabFragment
implements View.OnClickListener {
    private View contentView;
    private EditText confirmPasswordField;
    private Button changePasswordButton;
    private String email;
    private TextView achievementsText;
    private TextView healthScoreText;
    private TextView workoutsText;
    /**
     * Live scopes. They start from the loaded profile and are replaced by picker results or by
     * revertSharingOptions.
     */
    private Preferences.ShareScope achievementsSharing;
    private Preferences.ShareScope healthScoreSharing;
    private Preferences.ShareScope workoutsSharing;
    /**
     * Scopes as last delivered by the loader, used for rollback and by hasUnsavedChanges. They are
     * only reassigned in onLoadFinished, so after a local save they keep the old values until the
     * loader delivers a fresh cursor.
     */
    private Preferences.ShareScope savedAchievementsSharing;
    private Preferences.ShareScope savedHealthScoreSharing;
    private Preferences.ShareScope savedWorkoutsSharing;
    /**
     * Package-private so it can be set by injection or through PrivacySettingsAccessor. It must be
     * set before changePassword reaches requestPasswordToken.
     */
    TokenRepository tokenRepository;
    /**
     * Holds every pending network subscription. It is not final because a successful password
     * change swaps in a new instance.
     */
    private CompositeDisposable subscriptions = new CompositeDisposable();
    private EditText newPasswordField;
    private EditText oldPasswordField;
    private ProgressBar progressBar;
    /**
     * Loads the current user's profile row and turns its sharing columns into the scope fields and
     * their labels.
     */
    private LoaderManager.LoaderCallbacks<Cursor> profileLoaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>(){

        // Without group sharing, a GROUP scope is labelled as USER.
        private void bindLabels() {
            // Takes the context from the label view rather than from the activity, so it works
            // wherever the view is attached.
            Context context = PrivacySettingsFragment.this.healthScoreText.getContext();
            TextView healthScoreView = PrivacySettingsFragment.this.healthScoreText;
            Preferences.ShareScope shareScope = PrivacySettingsFragment.this.healthScoreSharing == Preferences.ShareScope.GROUP ? Preferences.ShareScope.USER : PrivacySettingsFragment.this.healthScoreSharing;
            healthScoreView.setText(shareScope.getLabel(context));
            TextView achievementsView = PrivacySettingsFragment.this.achievementsText;
            Preferences.ShareScope shareScope2 = PrivacySettingsFragment.this.achievementsSharing == Preferences.ShareScope.GROUP ? Preferences.ShareScope.USER : PrivacySettingsFragment.this.achievementsSharing;
            achievementsView.setText(shareScope2.getLabel(context));
            TextView workoutsView = PrivacySettingsFragment.this.workoutsText;
            Preferences.ShareScope shareScope3 = PrivacySettingsFragment.this.workoutsSharing == Preferences.ShareScope.GROUP ? Preferences.ShareScope.USER : PrivacySettingsFragment.this.workoutsSharing;
            workoutsView.setText(shareScope3.getLabel(context));
        }

        // A null cursor only shows a toast. The progress bar stays visible and the content stays
        // hidden, and the scope fields keep whatever they held before.
        public void onLoadFinished(Loader<Cursor> loader, @Nullable Cursor cursor) {
            if (cursor == null) {
                ToastUtils.showToast(PrivacySettingsFragment.this.getActivity(), StringIds.profile_load_failed);
                return;
            }
            // Swaps the progress bar for the content once data is present, even when the cursor
            // has no rows.
            PrivacySettingsFragment.this.progressBar.setVisibility(8);
            PrivacySettingsFragment.this.contentView.setVisibility(0);
            // These stay null when the cursor is empty, which makes every scope fall back to its
            // default from Preferences.scopeByKey below.
            String healthScoreScope = null;
            String achievementScope = null;
            String workoutScope = null;
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                PrivacySettingsFragment.this.email = cursor.getString(cursor.getColumnIndexOrThrow("Email"));
                healthScoreScope = cursor.getString(cursor.getColumnIndexOrThrow("SharingHealthScore"));
                achievementScope = cursor.getString(cursor.getColumnIndexOrThrow("SharingAchievements"));
                workoutScope = cursor.getString(cursor.getColumnIndexOrThrow("SharingWorkouts"));
            }
            HashMap<String, Preferences.ShareScope> scopeByKey = Preferences.scopeByKey;
            // An empty or missing column falls back to the default for that key. For example, a
            // blank SharingWorkouts value takes scopeByKey.get("movement").toString() and passes
            // that through valueOf. valueOf throws IllegalArgumentException for any string that is
            // not an enum constant name.
            PrivacySettingsFragment.this.healthScoreSharing = Preferences.ShareScope.valueOf(TextUtils.isEmpty(healthScoreScope) ? scopeByKey.get("healthscore").toString() : healthScoreScope);
            // The saved copy is set to the same value, so hasUnsavedChanges is false straight
            // after a load.
            PrivacySettingsFragment.this.savedHealthScoreSharing = PrivacySettingsFragment.this.healthScoreSharing;
            PrivacySettingsFragment.this.achievementsSharing = Preferences.ShareScope.valueOf(TextUtils.isEmpty(achievementScope) ? scopeByKey.get("achievement").toString() : achievementScope);
            PrivacySettingsFragment.this.savedAchievementsSharing = PrivacySettingsFragment.this.achievementsSharing;
            PrivacySettingsFragment.this.workoutsSharing = Preferences.ShareScope.valueOf(TextUtils.isEmpty(workoutScope) ? scopeByKey.get("movement").toString() : workoutScope);
            PrivacySettingsFragment.this.savedWorkoutsSharing = PrivacySettingsFragment.this.workoutsSharing;
            // With group sharing disabled, only the label of a GROUP scope is shown as USER. The
            // field itself keeps GROUP, so saving writes GROUP back unchanged.
            if (!AppConfig.isGroupSharingEnabled()) {
                this.bindLabels();
            } else {
                PrivacySettingsFragment.this.healthScoreText.setText(PrivacySettingsFragment.this.healthScoreSharing.getLabel(PrivacySettingsFragment.this.getActivity()));
                PrivacySettingsFragment.this.achievementsText.setText(PrivacySettingsFragment.this.achievementsSharing.getLabel(PrivacySettingsFragment.this.getActivity()));
                PrivacySettingsFragment.this.workoutsText.setText(PrivacySettingsFragment.this.workoutsSharing.getLabel(PrivacySettingsFragment.this.getActivity()));
            }
        }

        public Loader<Cursor> onCreateLoader(int n, Bundle bundle) {
            // Queries the profile table through the ActiveAndroid content provider URI, limited to
            // the row flagged as the current user.
            return new CursorLoader(PrivacySettingsFragment.this.getActivity(), ContentProvider.createUri(DBUserProfile.class, null), null, "CurrentUser = 1", null, null);
        }

        public void onLoaderReset(Loader<Cursor> loader) {
        }
    };

    /**
     * Checks the fields in a fixed order and stops at the first failure. For example, with old
     * "a", new "abc" and confirm "abd", the first three checks pass and the mismatch error is set
     * on the confirm field, which gets focus. Only the password-policy check reports through a
     * dialog instead of a field error. The function returns true only when every check passes.
     */
    private boolean validatePasswords(String oldPassword, String newPassword, String confirmPassword) {
        if (TextUtils.isEmpty(oldPassword)) {
            this.oldPasswordField.setError(this.getString(StringIds.field_required));
            this.oldPasswordField.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(newPassword)) {
            this.newPasswordField.setError(this.getString(StringIds.field_required));
            this.newPasswordField.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(confirmPassword)) {
            this.confirmPasswordField.setError(this.getString(StringIds.field_required));
            this.confirmPasswordField.requestFocus();
            return false;
        }
        if (!TextUtils.equals(newPassword, confirmPassword)) {
            this.confirmPasswordField.setError(this.getString(StringIds.passwords_do_not_match));
            this.confirmPasswordField.requestFocus();
            return false;
        }
        if (!InputValidator.isValidPassword(newPassword)) {
            DialogHelper.getInstance().showMessage(this.getActivity(), this.getString(StringIds.invalid_password_title), this.getString(StringIds.invalid_password_message));
            return false;
        }
        return true;
    }

    /**
     * Has the DialogInterface.OnClickListener signature, so onCreateView can pass it as a method
     * reference that just closes the privacy notice.
     */
    private static void dismissDialog(DialogInterface dialogInterface, int n) {
        dialogInterface.dismiss();
    }

    /**
     * The fetched profile is not used here. This only closes the progress dialog, and the screen's
     * data comes through the loader.
     */
    private static void onProfileSynced(UserProfileResult userProfileResult) throws Exception {
        DialogHelper.getInstance().dismissProgress();
    }

    private void onRetrySync(View view) {
        this.syncProfile();
    }

    /**
     * Does nothing once the fragment has no view. Otherwise it closes the progress dialog and lets
     * ApiErrors decide whether to show the error, passing a retry action that runs syncProfile
     * again.
     */
    private void onProfileSyncError(Throwable throwable) throws Exception {
        View view = this.getView();
        if (view != null) {
            DialogHelper.getInstance().dismissProgress();
            ApiErrors.showErrorUnlessOffline(throwable, view, retryView -> this.onRetrySync(retryView));
        }
    }

    /**
     * The update result is ignored. It logs in again with the stored email and the new password,
     * with the remember flag set, and turns the result into an Observable so it can be the flatMap
     * step in changePassword.
     */
    private ObservableSource<Token2> requestPasswordToken(String newPassword, UserProfileResult result) throws Exception {
        return this.tokenRepository.loginAndRemember(this.email, newPassword, true).toObservable();
    }

    /**
     * Any exception from the action is logged and swallowed, so a click whose picker fails to open
     * just does nothing visible.
     */
    private void runSafely(@NonNull io.reactivex.functions.Action throwingAction) {
        try {
            throwingAction.run();
        }
        catch (Exception exception) {
            AppLog.logException(exception);
        }
    }

    private void showAchievementsPicker() {
        SharingOptionDialog sharingOptionDialog = SharingOptionDialog.newInstance(this.achievementsSharing, StringIds.achievements_sharing_title);
        // Request code 3 must match the achievements case in onActivityResult. The other pickers
        // use 0 for health score and 1 for workouts.
        sharingOptionDialog.setTargetFragment(this, 3);
        sharingOptionDialog.show(this.getFragmentManager().beginTransaction(), sharingOptionDialog.getClass().getSimpleName());
    }

    private void showHealthScorePicker() {
        SharingOptionDialog sharingOptionDialog = SharingOptionDialog.newInstance(this.healthScoreSharing, StringIds.health_score_sharing_title);
        sharingOptionDialog.setTargetFragment(this, 0);
        sharingOptionDialog.show(this.getFragmentManager().beginTransaction(), sharingOptionDialog.getClass().getSimpleName());
    }

    private void showWorkoutsPicker() {
        SharingOptionDialog sharingOptionDialog = SharingOptionDialog.newInstance(this.workoutsSharing, StringIds.workouts_sharing_title);
        sharingOptionDialog.setTargetFragment(this, 1);
        sharingOptionDialog.show(this.getFragmentManager().beginTransaction(), sharingOptionDialog.getClass().getSimpleName());
    }

    /**
     * Shows the progress dialog unless one is already up, fetches the profile on the IO scheduler
     * and handles the result on the main thread. The disposable is tracked so onDestroy can cancel
     * the call.
     */
    private void syncProfile() {
        DialogHelper.getInstance().showProgressIfNotShowing(this.getActivity());
        this.subscriptions.add(ApiService.getInstance().getUserProfile(true).subscribeOn(NetworkClients.ioScheduler()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(PrivacySettingsFragment::onProfileSynced, throwable -> this.onProfileSyncError(throwable)));
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.fragment_privacy_settings;
    }

    @Override
    public UserHeaderFragment getHostScreen() {
        return null;
    }

    /**
     * Compares enum constants by identity. It is true as soon as any one of the three live scopes
     * differs from its saved copy.
     */
    public boolean hasUnsavedChanges() {
        return this.savedHealthScoreSharing != this.healthScoreSharing || this.savedAchievementsSharing != this.achievementsSharing || this.savedWorkoutsSharing != this.workoutsSharing;
    }

    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The profile loader (restarted by the events, destroyed in onDestroy) starts with the screen.
        this.getActivity().getLoaderManager().initLoader(1013, null, this.profileLoaderCallbacks);
    }

    /**
     * Only results whose code equals Activity.RESULT_OK are applied, so a cancelled picker leaves
     * the scopes as they were. Each picker's choice comes back as the serializable extra and is
     * saved at once. Here the label comes straight from getLabel, without the GROUP-to-USER
     * mapping that bindLabels uses.
     */
    public void onActivityResult(int n, int result, Intent data) {
        super.onActivityResult(n, result, data);
        if (result == -1) {
            switch (n) {
                case 3: {
                    this.achievementsSharing = (Preferences.ShareScope)data.getSerializableExtra("bundle_key_current_sharing_option");
                    this.achievementsText.setText(this.achievementsSharing.getLabel(this.getActivity()));
                    this.saveProfileSettings();
                    break;
                }
                case 0: {
                    this.healthScoreSharing = (Preferences.ShareScope)data.getSerializableExtra("bundle_key_current_sharing_option");
                    this.healthScoreText.setText(this.healthScoreSharing.getLabel(this.getActivity()));
                    this.saveProfileSettings();
                    break;
                }
                case 1: {
                    this.workoutsSharing = (Preferences.ShareScope)data.getSerializableExtra("bundle_key_current_sharing_option");
                    this.workoutsText.setText(this.workoutsSharing.getLabel(this.getActivity()));
                    this.saveProfileSettings();
                    break;
                }
            }
            // Refreshes the options menu so any menu state tied to hasUnsavedChanges is updated.
            this.getActivity().supportInvalidateOptionsMenu();
        }
    }

    @Override
    public void onClick(View v) {
        // The three picker launches are wrapped in runSafely. The password flow is called
        // directly, so its exceptions are not caught here.
        int viewId = v.getId();
        if (viewId == ViewIds.health_score_sharing) {
            this.runSafely(this::showHealthScorePicker);
        } else if (viewId == ViewIds.workouts_sharing) {
            this.runSafely(this::showWorkoutsPicker);
        } else if (viewId == ViewIds.achievements_sharing) {
            this.runSafely(this::showAchievementsPicker);
        } else if (viewId == ViewIds.change_password_button) {
            this.verifyCurrentPassword();
        }
    }

    /**
     * Injection runs first, so tokenRepository is set before any user action can reach the
     * password flow. The toolbar title comes from the TITLE_ARGUMENT_EXTRA argument when arguments
     * exist, falling back to the default privacy title.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ((ComponentEntryPoint) this.getActivity().getApplicationContext()).getComponentBuilder().inject(this);
        this.setHasOptionsMenu(true);
        MainApplication.getInstance().getAnalyticsTracker().trackScreenEvent(ScreenEventType.SETTINGS_PRIVACY_SCREEN_CREATED, TrackingState.ofRootActivityName(this.getString(StringIds.settings_screen_name)));
        if (this.getArguments() != null) {
            this.setToolbarTitle(this.getArguments().getString("TITLE_ARGUMENT_EXTRA", this.getString(StringIds.privacy_settings_title)));
        } else {
            this.setToolbarTitle(StringIds.privacy_settings_title);
        }
    }

    /**
     * The base class supplies the view. When it returns null, nothing is bound and the fields stay
     * null. The scope labels act as buttons that open the pickers.
     */
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = super.onCreateView(layoutInflater, viewGroup, bundle);
        if (view != null) {
            this.progressBar = (ProgressBar)view.findViewById(ViewIds.privacy_progress);
            ViewUtils.setProgressColor(BrandingHelper.getToolbarColor(view.getContext()), this.progressBar);
            this.contentView = view.findViewById(ViewIds.privacy_content);
            this.healthScoreText = (TextView)view.findViewById(ViewIds.health_score_sharing);
            this.workoutsText = (TextView)view.findViewById(ViewIds.workouts_sharing);
            this.achievementsText = (TextView)view.findViewById(ViewIds.achievements_sharing);
            this.changePasswordButton = (Button)view.findViewById(ViewIds.change_password_button);
            this.oldPasswordField = (EditText)view.findViewById(ViewIds.old_password);
            this.newPasswordField = (EditText)view.findViewById(ViewIds.new_password);
            this.confirmPasswordField = (EditText)view.findViewById(ViewIds.confirm_password);
            FieldStyler.apply(this.oldPasswordField, this.newPasswordField, this.confirmPasswordField);
            this.healthScoreText.setOnClickListener(this);
            this.achievementsText.setOnClickListener(this);
            this.workoutsText.setOnClickListener(this);
            this.changePasswordButton.setOnClickListener(this);
            // The optional section and its header are both hidden when the config turns that
            // section off.
            if (!AppConfig.isOptionalSectionVisible()) {
                view.findViewById(ViewIds.optional_section_header).setVisibility(8);
                view.findViewById(ViewIds.optional_section).setVisibility(8);
            }
            // The privacy notice is shown each time the view is created while the flag is on. It
            // cannot be cancelled and closes through dismissDialog.
            if (AppConfig.isPrivacyNoticeEnabled() && this.getActivity() != null) {
                DialogHelper.getInstance().showMessageCancelable(this.getActivity(), this.getString(StringIds.privacy_notice_title), this.getString(StringIds.privacy_notice_message), PrivacySettingsFragment::dismissDialog, false);
            }
        }
        return view;
    }

    /**
     * Clearing the subscriptions disposes any network call still running, so its callbacks no
     * longer touch this fragment. The loader is destroyed using the same id that onActivityCreated
     * started.
     */
    public void onDestroy() {
        super.onDestroy();
        this.subscriptions.clear();
        this.getActivity().getLoaderManager().destroyLoader(1013);
    }

    /**
     * A profile update restarts the loader, which runs onLoadFinished again and resets both the
     * live and the saved scopes from the database.
     */
    public void onEventMainThread(UpdateUserProfileEvent updateUserProfileEvent) {
        this.getActivity().getLoaderManager().restartLoader(1013, null, this.profileLoaderCallbacks);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == ViewIds.action_save) {
            this.saveProfileSettings();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Registers on every resume but guards against registering twice. onStop unregisters, so
     * events arrive only between resume and stop.
     */
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fetches the profile from the server each time the view is created, in parallel with the
     * local loader.
     */
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        this.syncProfile();
    }

    /**
     * Without a network the change is not written, and the scopes roll back to the last loaded
     * values. Otherwise the current user's row is loaded, the three scopes are stored as enum
     * constant names, and the row is marked unsynced so the scheduled sync task will upload it.
     */
    public void saveProfileSettings() {
        if (!DeviceUtils.isNetworkAvailable()) {
            ToastUtils.showToast(this.getActivity(), StringIds.no_network_connection);
            this.revertSharingOptions();
            return;
        }
        DBUserProfile dBUserProfile = (DBUserProfile)new Select().from(DBUserProfile.class).where("CurrentUser = ?", Boolean.TRUE).executeSingle();
        dBUserProfile.setSharingAchievements(this.achievementsSharing.toString());
        dBUserProfile.setSharingHealthScore(this.healthScoreSharing.toString());
        dBUserProfile.setSharingWorkouts(this.workoutsSharing.toString());
        dBUserProfile.setSynced(false);
        // endTransaction runs in finally, so the transaction is always closed. The row is
        // committed only if save() returns and setTransactionSuccessful is reached.
        ActiveAndroid.beginTransaction();
        try {
            dBUserProfile.save();
            ActiveAndroid.setTransactionSuccessful();
        }
        finally {
            ActiveAndroid.endTransaction();
        }
        // Queues the profile upload under the SYNC_USER_PROFILE_TASK name instead of calling the
        // API directly.
        SyncScheduler.schedule(this.getActivity(), TaskNames.createDefault("SYNC_USER_PROFILE_TASK"));
        this.getActivity().supportInvalidateOptionsMenu();
        MainApplication.getInstance().getAnalyticsTracker().trackUserAction(UserActionType.PRIVACY_SETTINGS_SAVED, null);
    }

    /**
     * Same reload as for UpdateUserProfileEvent, triggered by a general refresh.
     */
    public void onEventMainThread(RefreshEvent refreshEvent) {
        this.getActivity().getLoaderManager().restartLoader(1013, null, this.profileLoaderCallbacks);
    }

    /**
     * Restores the values from the last load and redraws all three labels with getLabel directly,
     * without the GROUP-to-USER mapping that bindLabels applies.
     */
    private void revertSharingOptions() {
        this.achievementsSharing = this.savedAchievementsSharing;
        this.healthScoreSharing = this.savedHealthScoreSharing;
        this.workoutsSharing = this.savedWorkoutsSharing;
        this.healthScoreText.setText(this.healthScoreSharing.getLabel(this.getActivity()));
        this.achievementsText.setText(this.achievementsSharing.getLabel(this.getActivity()));
        this.workoutsText.setText(this.workoutsSharing.getLabel(this.getActivity()));
        this.getActivity().supportInvalidateOptionsMenu();
    }

    /**
     * Sends the new and old passwords in one profile update. The flatMap then logs in with the new
     * password, so onNext receives a fresh token only if both calls succeed.
     */
    private void changePassword(String oldPassword, String newPassword) {
        UserProfileRequest userProfileRequest = new UserProfileRequest();
        userProfileRequest.setPassword(newPassword);
        userProfileRequest.setOldPassword(oldPassword);
        this.subscriptions.add(ApiService.getInstance().updateUserProfile(userProfileRequest).flatMap(result -> this.requestPasswordToken(newPassword, result)).subscribeOn(NetworkClients.ioScheduler()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<Token2>(){

            public void onComplete() {
            }

            // Retrying starts again from verifyCurrentPassword and reads the fields again, because
            // they are only cleared on success.
            private void onRetryClick(View view) {
                PrivacySettingsFragment.this.verifyCurrentPassword();
            }

            // Any error from the update or from the re-login ends here. The progress dialog is
            // closed only when the view still exists.
            public void onError(Throwable throwable) {
                View view = PrivacySettingsFragment.this.getView();
                if (view != null) {
                    DialogHelper.getInstance().dismissProgress();
                    ApiErrors.showErrorUnlessOffline(throwable, view, retryView -> this.onRetryClick(retryView));
                }
            }

            @Override
            public void onNext(Token2 token) {
                // The new token is stored before the UI is updated. The fields are then cleared of
                // errors and text, so the form is empty for the next change.
                TokenManager.INSTANCE.storeTokens(token);
                DialogHelper.getInstance().dismissProgress();
                MainApplication.getInstance().getAnalyticsTracker().trackUserAction(UserActionType.PASSWORD_UPDATED, null);
                ToastUtils.showToast(PrivacySettingsFragment.this.getActivity(), StringIds.password_changed);
                PrivacySettingsFragment.this.confirmPasswordField.setError(null);
                PrivacySettingsFragment.this.newPasswordField.setError(null);
                PrivacySettingsFragment.this.oldPasswordField.setError(null);
                PrivacySettingsFragment.this.confirmPasswordField.setText(null);
                PrivacySettingsFragment.this.newPasswordField.setText(null);
                PrivacySettingsFragment.this.oldPasswordField.setText(null);
                // Clearing disposes every tracked subscription, including this observer. A new
                // CompositeDisposable is then assigned for later calls.
                PrivacySettingsFragment.this.subscriptions.clear();
                PrivacySettingsFragment.this.subscriptions = new CompositeDisposable();
            }
        }));
    }

    /**
     * Reads all three fields and validates them. It then requests a token with the stored email
     * and the old password as a check of the current password. The progress dialog shown here
     * stays up through changePassword until that call finishes.
     */
    private void verifyCurrentPassword() {
        String oldPassword = this.oldPasswordField.getText().toString();
        String newPassword = this.newPasswordField.getText().toString();
        String confirmPassword = this.confirmPasswordField.getText().toString();
        if (this.validatePasswords(oldPassword, newPassword, confirmPassword)) {
            DialogHelper.getInstance().showProgressIfNotShowing(this.getActivity());
            this.subscriptions.add(MainApplication.getInstance().getSdkHelper().requestToken(this.email, oldPassword).subscribeOn(NetworkClients.ioScheduler()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<TokenResult>(){

                public void onComplete() {
                }

                @Override
                public void onError(Throwable throwable) {
                    DialogHelper.getInstance().dismissProgress();
                    PrivacySettingsFragment.this.oldPasswordField.setError(PrivacySettingsFragment.this.getString(StringIds.wrong_current_password));
                    PrivacySettingsFragment.this.oldPasswordField.requestFocus();
                }

                @Override
                public void onNext(TokenResult tokenResult) {
                    // The token from the old password is stored before changePassword runs, so the
                    // profile update is made with it.
                    TokenManager.INSTANCE.storeTokens(new TokenWrapper(tokenResult));
                    PrivacySettingsFragment.this.changePassword(oldPassword, newPassword);
                }
            }));
        }
    }

}
