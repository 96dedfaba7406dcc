/*
 * Shows the branded launch screen and decides where the app goes next. onCreate themes and lays
 * out the screen, then chains runWithUserAgreement, runWithUpdateCheck and onReadyToStart, each
 * passing the next step as a Runnable, so a dialog or an unsupported version can stop the chain.
 * onReadyToStart either handles a first launch or calls setLoginStage. setLoginStage runs a
 * StartupTask that looks up the account, fetches an auth token off the main thread and then
 * continues login, after a profile check when that is enabled, or restarts the task root. The
 * pending task and the delayed Handler post are dropped in onDestroy.
 */
package com.ralnoto.tracker.legacy.activities;

import navigation.ActivityNavigator;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;

import app.analytics.events.ScreenEventType;
import app.challenge.PhoneVerificationRepository;
import app.di4.ComponentEntryPoint;
import app.resources.AppConfig;
import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.ResourceIds2;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.model.beans.mfa.Profile;
import com.ralnoto.tracker.legacy.track.TrackService;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.LocalDataStore;
import com.ralnoto.tracker.legacy.utils.DeviceUtils;
import com.ralnoto.tracker.legacy.utils.DialogHelper;
import com.ralnoto.tracker.legacy.utils.OwnershipUtils;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.UpdateChecker;
import com.ralnoto.tracker.legacy.view.FenveriaImageView;

import deeplinking.DeeplinkingLauncher;

import observers.ResultObserver;

import locale.LocaleProvider;

/**
 * Entry point for the app. The start of the app takes place here.
 */
public class StartActivity extends BaseAccAuthActivity {
    private View rootView;
    private View logoContainer;
    private View secondaryView;
    private ImageView primaryLogo;
    private ImageView secondaryLogo;
    private ImageView tertiaryLogo;
    private View footerView;
    private FenveriaImageView backgroundImage;
    /**
     * Holds the delayed start of a StartupTask so onDestroy can remove it with
     * removeCallbacksAndMessages before it fires.
     */
    private Handler uiHandler = new Handler();
    private Context activityContext;

    /**
     * Kept so onDestroy can cancel a task that is still running.
     */
    private StartupTask startupTask;

    /**
     * Wraps the base context through LocaleProvider before the activity uses it, so resources
     * resolve with the locale that provider chooses.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleProvider.wrapContext(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((ComponentEntryPoint) getApplicationContext()).getComponentBuilder().inject(this);

        // Runs before setContentView, so any theme applyTheme sets is already active when the
        // layout is inflated.
        initBranding();

        setContentView(LayoutIds.activityStart);

        activityContext = StartActivity.this;

        rootView = findViewById(ViewIds.startRoot);

        secondaryView = findViewById(ViewIds.secondaryView);
        primaryLogo = findViewById(ViewIds.primaryLogo);
        secondaryLogo = findViewById(ViewIds.secondaryLogo);
        tertiaryLogo = findViewById(ViewIds.tertiaryLogo);
        backgroundImage = findViewById(ViewIds.backgroundImage);
        logoContainer = findViewById(ViewIds.logoContainer);
        // The footer is looked up inside logoContainer, not from the activity root.
        footerView = logoContainer.findViewById(ViewIds.footer);

        updateSecondaryVisibility();

        final ContentLoadingProgressBar progressBar = findViewById(ViewIds.progressBar);
        progressBar.show();

        // Marks startup as unfinished for the rest of the app while this screen works.
        MainApplication.getInstance().getSettings().setStartupFinished(false);

        MainApplication.getInstance().getAnalyticsTracker().trackScreen(ScreenEventType.START_SCREEN_CREATED, TrackingState.of(this.getClass(), this.getClass()));

        applyBrandingViews();

        if (MainApplication.getInstance() != null) {
            // Startup proceeds in order: user agreement, then optional update check, then
            // onReadyToStart.
            runWithUserAgreement(this::startAfterUpdateCheck);
        } else {
            AppLog.logDebug("preventing crash... FenveriaApplication.getInstance() is null for basic permissions check");
            ApiErrors.showStringResToast(getRootView(), StringIds.startupErrorMessage);
        }
    }

    private void updateSecondaryVisibility() {
        if (AppConfig.isFooterEnabled()) {
            footerView.setVisibility(View.VISIBLE);
        } else {
            footerView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds and records a new task; a registration-stage start executes at once, while any other
     * start waits 1000 ms on uiHandler first.
     */
    @Override
    protected void setLoginStage(boolean registrationStage) {
        StartupTask task = new StartupTask(registrationStage);
        startupTask = task;
        if (registrationStage) {
            task.execute();
        } else {
            uiHandler.postDelayed(() -> runTask(task), 1000);
        }
    }

    /**
     * Static so the posted lambda holds only the task it was given, not a call back into this
     * method's caller.
     */
    private static void runTask(StartupTask task) {
        task.execute();
    }

    private void startAfterUpdateCheck() {
        runWithUpdateCheck(this::onReadyToStart);
    }

    private void runWithUpdateCheck(Runnable r) {
        if (AppConfig.isUpdateCheckEnabled()) {
            checkForUpdateThen(r);
        } else {
            r.run();
        }
    }

    /**
     * The subscription is added to disposables; results arrive on the schedulers set by
     * RxSchedulers.applySchedulers.
     */
    private void checkForUpdateThen(Runnable r) {
        disposables.add(UpdateChecker.checkForUpdate(this)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(versionSupported -> handleUpdateCheck(r, versionSupported),
                        t -> handleUpdateError(r, t)));
    }

    /**
     * When the version is not supported, only the update dialog is shown and r is never run, so
     * startup halts here.
     */
    private void handleUpdateCheck(Runnable r, Boolean versionSupported) throws Exception {
        if (versionSupported) {
            r.run();
        } else {
            UpdateChecker.showUpdateDialog(this);
        }
    }

    /**
     * A failed check is logged and startup still continues, so an unreachable update service does
     * not block launch.
     */
    private static void handleUpdateError(Runnable r, Throwable err) throws Exception {
        AppLog.logException(err);
        r.run();
    }

    /**
     * The agreement dialog is shown only while the stored confirmation flag is false (the default
     * when it was never written); r is handed to the dialog helper instead of being run here.
     */
    private void runWithUserAgreement(Runnable r) {
        if (AppConfig.isUserAgreementRequired()) {
            SharedPreferences preferences = getSharedPreferences("USER_AGREEMENT_SHARED_PREFS_KEY", Context.MODE_PRIVATE);
            boolean userAgreementShown = preferences.getBoolean("USER_AGREEMENT_CONFIRMED_KEY", false);
            if (!userAgreementShown) {
                DialogHelper.getInstance().showUserAgreement(this, r);
            } else {
                r.run();
            }
        } else {
            r.run();
        }
    }

    /**
     * getInstance is called for its effect only; its result is discarded. Navigation bar and
     * status bar both take the same brandBackgroundColor attribute.
     */
    private void initBranding() {
        BrandingHelper.getInstance(this);
        BrandingHelper.applyTheme(this);
        int navigationColor = BrandingHelper.getColorForAttr(this, ResourceIds2.brandBackgroundColor);
        BrandingHelper.setNavigationBarColor(this, navigationColor);
        int statusbarColor = BrandingHelper.getColorForAttr(this, ResourceIds2.brandBackgroundColor);
        BrandingHelper.setStatusBarColor(this, statusbarColor);
    }

    /**
     * Applies logos, restores tracking if needed, then branches on the FIRST_START preference,
     * which reads true when it was never written. Later launches start the login stage as a
     * registration stage only when registration data is stored.
     */
    private void onReadyToStart() {
        BrandingHelper.getInstance(this);
        BrandingHelper.applyBrandingLogos(primaryLogo, secondaryLogo, logoContainer, tertiaryLogo, footerView);

        TrackService.restoreIfNeeded(this);
        SharedPreferences pref = getSharedPreferences("SHARED_PREFS_KEY", Context.MODE_PRIVATE);
        //first app launch
        if (pref.getBoolean("FIRST_START", true)) {
            handleFirstStart(pref);
        } else {
            setLoginStage(MainApplication.getInstance().getSettings().hasRegistrationData());
        }
    }

    /**
     * A branded background drawable, when present, replaces the plain color and switches the
     * layout to no limits; otherwise the background gets the brand color. The secondary view is
     * only ever hidden here, never made visible.
     */
    private void applyBrandingViews() {
        Drawable bgResource = BrandingHelper.getAttrDrawable(this, ResourceIds2.brandBackgroundDrawable);
        if (bgResource != null) {
            backgroundImage.setImageDrawable(bgResource);
            BrandingHelper.setLayoutNoLimits(this);
        } else {
            int bgColor = BrandingHelper.getColorForAttr(this, ResourceIds2.brandBackgroundColor);
            backgroundImage.setBackgroundColor(bgColor);
        }
        boolean hideSecondaryView = BrandingHelper.getBooleanAttr(this, ResourceIds2.hideSecondaryView,  AppConfig.isSecondaryViewHiddenByDefault());
        if (hideSecondaryView) {
            secondaryView.setVisibility(View.GONE);
        }
    }

    /**
     * Result is the auth token string; registrationStage picks between syncing registration data
     * and going straight to the main screen.
     */
    private class StartupTask extends AsyncTask<Void, Void, String> {
        private AccountManager accountManager;
        private Account account;
        private boolean registrationStage;

        StartupTask(boolean registrationStage) {
            this.registrationStage = registrationStage;
        }

        /**
         * Runs on the main thread before doInBackground. Without an account, or when logged out,
         * the task cancels itself, so AsyncTask calls onCancelled instead of onPostExecute, and
         * the activity restarts the task root and finishes.
         */
        @Override
        protected void onPreExecute() {
            accountManager = AccountManager.get(activityContext.getApplicationContext());
            account = DeeplinkingLauncher.getAccount(accountManager);
            if (account == null || MainApplication.getInstance().getSettings().isLoggedOut()) {
                cancel(true);
                restartTaskRoot(StartActivity.this);
                finish();
            }
        }

        /**
         * Runs off the main thread, using the manager and account stored in onPreExecute.
         */
        @Override
        protected String doInBackground(Void... voids) {
            return fetchAuthToken(accountManager, account);
        }

        @Override
        protected void onPostExecute(String s) {
            // An empty or null token restarts the task root and finishes without going on to the
            // profile check or continueLogin below.
            if (TextUtils.isEmpty(s)) {
                restartTaskRoot(StartActivity.this);
                finish();
                return;
            }
            if (AppConfig.isProfileCheckEnabled()) {
                fetchProfile();
            } else {
                continueLogin();
            }
        }

        /**
         * Three outcomes: a complete profile continues login; one needing completion opens
         * destination 1 of ActivityNavigator with the profile and IS_REGISTRATION false, then
         * finishes; anything else shows an error toast and leaves this screen open.
         */
        private void handleProfile(@NonNull Profile profile) {
            if (DeeplinkingLauncher.isProfileComplete(profile)) {
                continueLogin();
            } else if (DeeplinkingLauncher.requiresProfileCompletion(profile)) {
                Bundle extras = new Bundle();
                extras.putParcelable("PROFILE_DATA_KEY", profile);
                extras.putBoolean("IS_REGISTRATION", false);
                ActivityNavigator.start(StartActivity.this, 1, extras);
                finish();
            } else {
                ApiErrors.showStringResToast(getRootView(), StringIds.profileErrorMessage);
            }
        }

        /**
         * When the needed login data is missing, the alternate data if that check is enabled and
         * the normal data otherwise, login restarts via continueAfterLogin(false). With data
         * present, a registration stage uploads body, weight and phone, while a normal start
         * clears local data if no user id is stored, then opens the main screen.
         */
        private void continueLogin() {
            if ((AppConfig.isAlternateLoginCheckEnabled() && !MainApplication.getInstance().getSettings().hasAlternateLoginData()) ||
                    (!AppConfig.isAlternateLoginCheckEnabled() && !MainApplication.getInstance().getSettings().hasLoginData())) {
                continueAfterLogin(false);
            } else {
                if (registrationStage) {
                    subscribeBodyAndWeight(disposables, null, createResultObserver());
                    subscribeUserPhone(disposables, null);
                } else {
                    if (SafeValues.isTextEmpty(MainApplication.getInstance().getSettings().getUserId())) {
                        resetLocalData();
                    }
                    proceedToMain();
                }
            }
        }

        /**
         * Logs the failure and hands it to DeeplinkingLauncher with false.
         */
        private void handleProfileError(Throwable err) throws Exception {
            AppLog.logException(err);
            DeeplinkingLauncher.onProfileLoadFailed(StartActivity.this, false);
        }

        /**
         * The profile request runs on ioScheduler and is observed on the main thread, because its
         * handlers show toasts, start activities and finish this one.
         */
        protected void fetchProfile() {
            disposables.add(PhoneVerificationRepository.getInstance().getProfile()
                    .subscribeOn(ioScheduler)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::handleProfile, this::handleProfileError));
        }
    }

    /**
     * Observer for the body and weight upload; success clears the stored registration data before
     * moving on.
     */
    @NonNull
    private ResultObserver createResultObserver() {
        return new ResultObserver() {
            @Override
            public void onError(Throwable t) {
                AppLog.logException(t);
                try {
                    // On failure the error goes to createRetryHandler with a count of 3 and a
                    // fresh observer of the same kind; anything that call throws is logged, not
                    // rethrown.
                    createRetryHandler(3, createResultObserver()).accept(t, null);
                } catch (Exception err) {
                    AppLog.logException(err);
                }
            }

            @Override
            public void onNext(Object result) {
                Toast.makeText(StartActivity.this, getString(StringIds.syncSuccessMessage), Toast.LENGTH_LONG).show();
                MainApplication.getInstance().getSettings().clearRegistrationData();
                proceedToMain();
            }

            @Override
            public void onComplete() {
                // DO NOTHING
            }
        };
    }

    /**
     * FIRST_START is written false before anything else runs, so a reset and restart below starts
     * the next launch on the normal path.
     */
    private void handleFirstStart(SharedPreferences pref) {
        OwnershipUtils.initialize(this);
        pref.edit().putBoolean("FIRST_START", false).apply();
        MainApplication.getInstance().checkVersionChange();
        if (AppConfig.isResetOnFirstStartEnabled()) {
            resetAndRestart();
        } else {
            setLoginStage(false);
        }
    }

    /**
     * The reset flag is cleared when the device has enough memory or the config does not keep it;
     * the database is reset either way and the task root restarted.
     */
    private void resetAndRestart() {
        if (DeviceUtils.hasEnoughMemory() || !AppConfig.isResetFlagRetained()) {
            MainApplication.getInstance().getSettings().setResetFlag(false);
        }
        LocalDataStore.resetDatabase();
        restartTaskRoot(this);
    }

    /**
     * Cancels an unfinished task and removes every pending uiHandler post, including a StartupTask
     * still waiting out its 1000 ms delay.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (startupTask != null && !startupTask.isCancelled()) {
            startupTask.cancel(true);
        }
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected View getRootView() {
        return rootView;
    }

    /**
     * This screen supplies no username or password to the base class.
     */
    @Nullable
    @Override
    protected String getUsername() {
        return null;
    }

    @Nullable
    @Override
    protected String getPassword() {
        return null;
    }
}
