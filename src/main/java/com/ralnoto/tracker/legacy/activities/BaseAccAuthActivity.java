/*
 * Drives account sign-in and its follow-up checks for the login and registration screens that
 * extend it. The subclass supplies the root view and the credentials; the shared code logs in,
 * saves an account, then steps through an optional MFA profile check, branding, registration data,
 * subscription or legal checks, terms or brivafen acceptance, session start and the post-login
 * task. It then routes to a verification, greeting, deep-link or home screen. Several steps pause
 * until an EventBus event arrives, so events are received only while resumed, and pendingAction
 * and canHandleEvents carry state across that wait. Most subscriptions go into the disposables
 * field, which onDestroy disposes, and finish answers a waiting AccountManager caller.
 */
package com.ralnoto.tracker.legacy.activities;

import app.base.EventActivity;

import navigation.ActivityNavigator;
import navigation.AuthFlowLauncher;
import navigation.CatalogNavigator;
import navigation.ExternalRegistrationNavigator;
import navigation.RegistrationDetailsNavigator;
import navigation.StartupNavigator;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import deeplinking.DeeplinkingLauncher;

import app.analytics.events.UserActionType;

import app.resources.AppConfig;
import app.resources.IntentResolver;
import app.resources.MainApplication;
import app.StartIntentBuilder;
import app.resources.StringIds;

import subscription.SubscriptionCheckingEvent;

import branding.BrandingConfig;

import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.common.LanguageUtils;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.features.entercode.RegistrationEnterCodeActivity;
import com.ralnoto.tracker.legacy.features.greeting.GreetingActivity;
import com.ralnoto.tracker.legacy.features.missinguserdata.MissingUserDataActivity;
import com.ralnoto.tracker.legacy.features.registration.NewRegistrationActivity;
import com.ralnoto.tracker.legacy.features.registration.RegistrationValidator;
import com.ralnoto.tracker.legacy.holders.RegistrationData;
import com.ralnoto.tracker.legacy.inapp.InAppService;
import com.ralnoto.tracker.legacy.model.beans.Body;
import com.ralnoto.tracker.legacy.model.beans.NotificationsResult;
import com.ralnoto.tracker.legacy.model.beans.RootResult;
import com.ralnoto.tracker.legacy.model.beans.StubOrgEmployeeModel;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.model.beans.Weight;
import com.ralnoto.tracker.legacy.model.beans.base.BaseResult;
import com.ralnoto.tracker.legacy.model.beans.mfa.Profile;
import com.ralnoto.tracker.legacy.model.request.BodyRequest;
import com.ralnoto.tracker.legacy.model.request.RegistrationWeightRequest;
import com.ralnoto.tracker.legacy.model.request.UserProfileRequest;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.track.StepTrackerService;
import com.ralnoto.tracker.legacy.utils.AccountDeleter;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.DialogHelper;
import com.ralnoto.tracker.legacy.utils.LocalDataStore;
import com.ralnoto.tracker.legacy.utils.OptionalValue;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.ToastUtils;

import app.dialog2.PasswordConfirmDialogFragment;

import de.greenrobot.event.EventBus;

import app.di4.ComponentEntryPoint;

import dialogs.DialogLauncher;
import dialogs.TermsOfUseUtils;
import dialogs.TermsResult;

import earnings.EarningModelChangedEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiConsumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.legal.result.LegalCheckResult;
import app.legal.result.LegalCheckUtils;

import app.markdown.MarkdownMessage;

import app.net.links.LinkParser;
import app.net.links.NetworkClients;

import newsletter.NewsletterService;

import app.notification.NotificationConfig;
import app.notification.NotificationHelper;

import org.parceler.Parcels;

import push.PushHelper;

import app.challenge.SubscriptionRepository;
import app.challenge.PhoneVerificationRepository;

import retrofit2.HttpException;

import session.SessionManager;

import startup.PostLoginTask;

import app.support.links.FeatureToggle;
import app.support.links.PridanexRepository;
import app.support.links.PridanexUpdater;

import pridanex.event.BrivafenCheckedEvent;

import subscriptioncheck.SubscriptionEvents;

import sync.SyncScheduler;
import sync.SyncTask;

import app.util.TaskNames;

import app.auth.token.Token2;
import app.auth.token.TokenManager;
import app.auth.token.TokenRepository;

/**
 * Subclasses provide the views and input through the abstract methods and call login, signIn,
 * loginWithCredentials, uploadRegistrationDataThenMain or proceedToMain to enter the flow. The
 * password confirmation listener is implemented here so that a confirmed password deletes the
 * account.
 */
public abstract class BaseAccAuthActivity extends EventActivity implements PasswordConfirmDialogFragment.OnPasswordListener {

    /**
     * Static, so every instance shares one two-thread pool that is created when the class loads
     * and is not shut down here. Token refresh, branding, the post-login task, root checks and MFA
     * profile loads run on it, while most single API calls use NetworkClients.ioScheduler()
     * instead.
     */
    protected static Scheduler ioScheduler = Schedulers.from(Executors.newFixedThreadPool(2));

    /**
     * Set by readRegistrationDataExtra only when the intent carries the extra, so it stays null
     * for screens launched without it.
     */
    protected RegistrationData registrationData;

    /**
     * Holds this activity, assigned in onCreate; navigation and sync scheduling use it.
     */
    private Context context;
    /**
     * Set only when SettingQ02 requires a subscription check before the terms step. The
     * SubscriptionCheckingEvent handler runs it, and the resume methods it points to set it back
     * to null so it runs at most once.
     */
    private Runnable pendingAction;

    /**
     * Reassigned in onCreate from the application instance after the component injection has run.
     */
    protected TokenRepository tokenRepository;

    /**
     * Not assigned within this class. It is started as a new cleared task, with the tracking state
     * attached, when no activity called this one for a result.
     */
    Intent homeIntent;
    /**
     * Not assigned within this class. It is launched when the organisation employee list comes
     * back empty. Its flags are overwritten in place when the task must be cleared.
     */
    Intent restartIntent;
    /**
     * Resolves the link taken from a notification, which is opened after login.
     */
    IntentResolver router;
    /**
     * Runs in runAfterAuthenticated before checkSessionReady; a failure offers a retry through
     * completeLogin.
     */
    PostLoginTask postLoginTask;
    /**
     * Under SettingZ04 it supplies the stored acceptance state and is passed to the terms request.
     */
    PridanexRepository stateChecker;
    PridanexRepository signInFlow;
    /**
     * Supplies the two tags used to find the code dialog fragment, and is passed to every
     * TermsOfUseUtils call.
     */
    DialogLauncher dialogHelper;
    /**
     * Its observeEnabled stream gives the earning model flag that fetchSubscriptionState stores.
     */
    FeatureToggle stateListener;

    /**
     * onDestroy clears and then disposes this. After that, RxJava disposes anything added at once,
     * so late callbacks cannot start new work.
     */
    protected final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Present only when AccountManager launched this activity as an authenticator. finish sets it
     * back to null after reporting.
     */
    private AccountAuthenticatorResponse authResponse = null;
    /**
     * Filled by setResultBundle, which checkSessionReady calls with the intent extras. A null
     * value makes finish report a cancel.
     */
    private Bundle resultBundle = null;

    /**
     * Wrapped with Parcels into the home intent under the "tracking state" extra.
     */
    protected TrackingState trackingState = new TrackingState();
    /**
     * When SettingQ02 is on, terms and pridanex events are ignored until a subscription check
     * event arrives and sets this to true.
     */
    private boolean canHandleEvents = !AppConfig.isSettingQ02();

    /**
     * Timeout for the branding request in seconds. A slower answer fails with a timeout, which the
     * branding error paths treat like any other non-401 error.
     */
    private int brandingTimeoutSeconds = 25;
    /**
     * Timeout in seconds for the root request in loadLoginStateAndRun; a timeout there leads to
     * completeLogin.
     */
    private int registrationTimeoutSeconds = 5;

    /**
     * Returns Activity root view
     */
    protected abstract View getRootView();

    /**
     * Returns the login name from user input
     */
    @Nullable
    protected abstract String getUsername();

    /**
     * Returns password from user input
     */
    @Nullable
    protected abstract String getPassword();

    /**
     * Called with true by startSession once the session has been started.
     */
    protected abstract void setLoginStage(boolean loginStage);

    /**
     * Injects dependencies first, so the fields are set before anything else reads them, then
     * picks up an AccountManager response from the launch intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ComponentEntryPoint) getApplicationContext()).getComponentBuilder().inject(this);
        // Overwrites tokenRepository with the application's shared repository so that every screen
        // logs in through the same instance.
        tokenRepository = MainApplication.getInstance().getAuthTokenRepository();

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        context = this;

        // onRequestContinued tells AccountManager that this UI has taken over the request. The
        // caller keeps waiting until finish sends a result or an error.
        authResponse = getIntent().getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
        if (authResponse != null) {
            authResponse.onRequestContinued();
        }
    }

    @Override
    protected void onDestroy() {
        // clear cancels the current subscriptions; dispose also makes later additions dispose at
        // once, since the activity is gone.
        disposables.clear();
        disposables.dispose();
        super.onDestroy();
    }

    /**
     * Answers a waiting AccountManager caller. With a result bundle it reports success, otherwise
     * ERROR_CODE_CANCELED. The response is set to null afterwards, so a second finish call does
     * not report twice.
     */
    @Override
    public void finish() {
        AccountAuthenticatorResponse response = this.authResponse;
        if (response != null) {
            Bundle bundle = this.resultBundle;
            if (bundle != null) {
                response.onResult(bundle);
            } else {
                response.onError(AccountManager.ERROR_CODE_CANCELED, "canceled");
            }
            this.authResponse = null;
        }
        super.finish();
        // Runs after super.finish so that a progress dialog left open by the flow does not outlive
        // the activity.
        DialogHelper.getInstance().dismissProgress();
    }

    /**
     * Keeps the previous registrationData when the intent is null or lacks the extra, rather than
     * resetting it to null.
     */
    protected void readRegistrationDataExtra(Intent intent) {
        if (intent != null && intent.hasExtra("REGISTRATION_DATA_KEY")) {
            this.registrationData = intent.getParcelableExtra("REGISTRATION_DATA_KEY");
        }
    }

    /**
     * Used by subscribeContactInfo with the phone number and region from registration. On success
     * the returned phone fields are only logged. On error a message with retry is shown on the
     * root view unless the device is offline, falling back to the generic error text.
     */
    public Disposable registerContact(@NonNull String phone, @NonNull String code) {
        return ApiService.getInstance().fetchProfileByContact(phone, code)
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<UserProfileResult>() {
                    @Override
                    public void onNext(UserProfileResult userProfileResult) {
                        AppLog.logTagged("BaseAccAuthAct", "@@@ getPhoneNumberDisposable onNext phoneNumber = " + userProfileResult.getPhoneNumber() +
                                "; code = " + userProfileResult.getCountryCallingCode() +
                                "; phoneCanonical = " + userProfileResult.getPhoneNumberCanonical() +
                                "; phoneConfirmed = " + userProfileResult.getPhoneNumberConfirmed());
                    }

                    @Override
                    public void onError(Throwable e) {
                        View view = BaseAccAuthActivity.this.getRootView();
                        Context activityContext = BaseAccAuthActivity.this;
                        ApiErrors.showErrorWithRetryUnlessOffline(e, view, ApiErrors.resolveErrorMessage(e, activityContext,
                                activityContext.getString(StringIds.genericError)), null);
                        AppLog.logException(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Used by subscribeUserPhone. A toast reports success or failure, and the failure is also
     * logged; the returned profile itself is not used.
     */
    protected Disposable subscribePhoneLookup(@Nullable String phoneNumber) {
        return ApiService.getInstance().fetchProfileByPhone(phoneNumber)
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<UserProfileResult>() {
                    @Override
                    public void onNext(UserProfileResult searchResult) {
                        ToastUtils.showToast(BaseAccAuthActivity.this, StringIds.phoneAdded);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLog.logException(e);
                        ToastUtils.showToast(BaseAccAuthActivity.this, StringIds.phoneAddFailed);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Unregistering here means that events posted while the screen is paused do not reach this
     * instance.
     */
    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        // Only when the activity is really going away; a simple pause keeps the progress dialog
        // visible.
        if (isFinishing()) {
            DialogHelper.getInstance().dismissProgress();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The isRegistered guard is needed because EventBus throws when an object registers twice,
        // and onResume can follow onPause or onCreate.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Resumes the flow after a subscription check. The sticky event is removed first so that it is
     * not handled again. A redirecting result sends the user to the subscription screen and ends
     * here. Otherwise terms and brivafen events are accepted from now on, and the deferred
     * pendingAction runs if one was stored. Without one, the activity continues through
     * showPendingDialog, but only when no code dialog is visible and this is not the phone or
     * email verification screen.
     */
    public void onEventMainThread(SubscriptionCheckingEvent event) {
        AppLog.logDebug("Received SubscriptionCheckingEvent " + event);
        EventBus.getDefault().removeStickyEvent(event);
        if (SubscriptionEvents.shouldRedirect(event)) {
            onSubscriptionFailed(event);
            return;
        }
        canHandleEvents = true;
        Runnable action = pendingAction;
        if (action != null) {
            action.run();
        } else if (canShowSubscriptionDialog()) {
            showPendingDialog();
        }
    }

    @Override
    public void onEventMainThread(EarningModelChangedEvent event) {
    }

    /**
     * Continues only with an access token. finishWithStep(false, false) skips both checks and goes
     * straight to startLoginFlow.
     */
    private void showPendingDialog() {
        if (TokenManager.INSTANCE.getAccessToken() != null) {
            finishWithStep(false, false);
        }
    }

    /**
     * Called by the password confirmation dialog; the deletion subscription is tracked so that
     * leaving the screen cancels it.
     */
    @Override
    public void onConfirmed() {
        disposables.add(AccountDeleter.deleteAccount(this, getRootView()));
    }

    @Override
    public void onDismissed() {
    }

    /**
     * Returns 1 when SettingC04 is off and 0 when it is on. The value is passed as the step type
     * to both verification navigators in loadUserProfileAndNavigate.
     */
    protected int getLoginStepTypeValue() {
        return !AppConfig.isSettingC04() ? 1 : 0;
    }

    // Error type 3 offers a retry of the pending body and weight upload.
    private void showRetryError(int errorType, DisposableObserver observer, Throwable error, String message) throws Exception {
        if (errorType == 3) {
            ApiErrors.showAuthError(this, getRootView(), error, message,
                    view -> retryBodyAndWeight(observer, view));
        } else {
            // Any other error type retries the whole login with the current input through
            // retryLogin.
            ApiErrors.showAuthError(this, getRootView(), error, message,
                    view -> retryFromDialog(view));
        }
    }

    /**
     * Passes null registration data so that the retry repeats only the body and weight upload, not
     * the newsletter sign-up, and reports to the same observer as before.
     */
    private void retryBodyAndWeight(DisposableObserver observer, View view) {
        subscribeBodyAndWeight(disposables, null, observer);
    }

    private void retryFromDialog(View view) {
        retryLogin();
    }

    private void retryAfterLoginError(View view) {
        retryLogin();
    }

    /**
     * Lets subclasses build the onError callback for signIn. onErrorWithCallback calls it with a
     * null message, so the auth error shows the error's own text with the retry chosen by
     * errorType.
     */
    protected BiConsumer<Throwable, String> createRetryHandler(int errorType, @NonNull DisposableObserver observer) {
        return (error, message) -> showRetryError(errorType, observer, error, message);
    }

    /**
     * True when this activity is the one StartupNavigator opens, which loadUserProfileAndNavigate
     * uses for unconfirmed emails. A null class gives false.
     */
    private boolean isEmailFlow() {
        Class<?> clazz = StartupNavigator.getActivityClass();
        return clazz != null && clazz.isInstance(this);
    }

    /**
     * True when this activity is the one ActivityNavigator opens, which is used for unconfirmed
     * phones and MFA verification. A null class gives false.
     */
    private boolean isPhoneFlow() {
        Class<?> clazz = ActivityNavigator.getActivityClass();
        return clazz != null && clazz.isInstance(this);
    }

    /**
     * With clearTask the flags are replaced by NEW_TASK and CLEAR_TASK on the shared
     * restartIntent. finishAffinity then closes every activity of this task below it as well.
     */
    private void launchRestartIntent(boolean clearTask) {
        if (clearTask) {
            restartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(restartIntent);
        finishAffinity();
    }

    private void closeOnCancel() {
        finish();
    }

    private void closeOnDismiss() {
        finish();
    }

    /**
     * Acts only when SettingW01 is on, initialising NotificationHelper with the app id and key
     * from AppConfig. Otherwise it does nothing.
     */
    protected void resetLocalData() {
        if (AppConfig.isSettingW01()) {
            NotificationHelper.init(this, buildClientConfig());
        }
    }

    private NotificationConfig buildClientConfig() {
        return new NotificationConfig.Builder()
                .setAppId(AppConfig.getNotificationAppId())
                .setAppKey(AppConfig.getNotificationAppKey())
                .build();
    }

    /**
     * Refreshes the token session in the background and ignores its value. There is no observeOn,
     * so the empty success callback runs on the pool thread, and errors are only logged.
     */
    private void observeAppState() {
        disposables.add(tokenRepository.refreshSession().ignoreElement()
                .subscribeOn(ioScheduler)
                .subscribe(
                        BaseAccAuthActivity::onSuccess,
                        AppLog::logException
                ));
    }

    private static void onSuccess() throws Exception {
    }

    /**
     * SettingZ04 selects which of the two dialog tags is searched. A fragment that is added but
     * not visible counts as not shown.
     */
    private boolean isCodeFragmentVisible() {
        Fragment dialog;
        if (AppConfig.isSettingZ04()) {
            dialog = getSupportFragmentManager().findFragmentByTag(dialogHelper.getDialogTag());
        } else {
            dialog = getSupportFragmentManager().findFragmentByTag(dialogHelper.getFlaggedDialogTag());
        }
        return dialog != null && dialog.isVisible();
    }

    /**
     * Picks the view that errors are shown on: the code dialog's own view when that dialog is
     * visible and has one, otherwise the activity root. The error then appears above the dialog
     * rather than behind it.
     */
    private View currentFragmentView() {
        View view = getRootView();
        Fragment dialog;
        if (AppConfig.isSettingZ04()) {
            dialog = getSupportFragmentManager().findFragmentByTag(dialogHelper.getDialogTag());
        } else {
            dialog = getSupportFragmentManager().findFragmentByTag(dialogHelper.getFlaggedDialogTag());
        }
        return dialog != null && dialog.isVisible() && dialog.getView() != null ? dialog.getView() : view;
    }

    /**
     * The sticky event is removed before the canHandleEvents check, so an event that arrives too
     * early is dropped rather than kept. An accepted result continues the flow. A failed one shows
     * its error, and if email login was accepted earlier, it continues as if accepted. Any other
     * case, including success without acceptance, goes to TermsOfUseUtils to show or retry the
     * terms.
     */
    public void onEventMainThread(TermsResult event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (!canHandleEvents) return;
        if (event.isSuccess() && event.isAccepted()) {
            handleDialogResult(event.isShown());
            return;
        }
        if (!event.isSuccess() && event.getError() != null) {
            ApiErrors.showErrorUnlessOffline(event.getError(), currentFragmentView(), null);
        }
        if (!event.isSuccess() && MainApplication.getInstance().getSettings().isEmailLoggedIn()) {
            handleDialogResult(event.isShown());
            return;
        }
        TermsOfUseUtils.handleTermsOfUseChecked(this, event, disposables, dialogHelper);
    }

    /**
     * Mirrors the terms handler for brivafen, using the phone-login flag as the fallback.
     */
    public void onEventMainThread(BrivafenCheckedEvent event) {
        // Removed before the gate for the same reason as in the terms handler; the isRegistration
        // flag of the event plays the role of isShown.
        EventBus.getDefault().removeStickyEvent(event);
        if (!canHandleEvents) return;
        if (event.isSuccess() && event.isBrivafenAccepted()) {
            handleDialogResult(event.isRegistration());
            return;
        }
        if (!event.isSuccess() && event.getThrowable() != null) {
            ApiErrors.showErrorUnlessOffline(event.getThrowable(), currentFragmentView(), null);
        }
        if (!event.isSuccess() && MainApplication.getInstance().getSettings().isPhoneLoggedIn()) {
            handleDialogResult(event.isRegistration());
            return;
        }
        TermsOfUseUtils.handleBrivafenChecked(this, event, dialogHelper);
    }

    /**
     * This handler ignores canHandleEvents, and LegalCheckUtils sees every result first. A result
     * that needs a check and is accepted continues through showPendingDialog. A result needing no
     * check shows its error, if any, and continues only when legal checks are supported. A result
     * that needs a check but is not accepted stops here.
     */
    public void onEventMainThread(LegalCheckResult result) {
        EventBus.getDefault().removeStickyEvent(result);
        LegalCheckUtils.handleLegalCheckResult(this, result);
        if (result.isNeedsCheck() && result.isAccepted()) {
            showPendingDialog();
            return;
        }
        if (!result.isNeedsCheck() && result.getError() != null) {
            ApiErrors.showErrorResFor(result.getError(), getRootView(), StringIds.accessError);
        }
        if (!result.isNeedsCheck() && LegalCheckUtils.isLegalCheckSupported()) {
            showPendingDialog();
        }
    }

    /**
     * With showConditions the session is attached and fully started. Without it, the session is
     * attached only under SettingR05, and the flow treats the acceptance as granted, so
     * onAuthStateResult loads the root and earning model and then refreshAfterLogin.
     */
    private void handleDialogResult(boolean showConditions) {
        if (showConditions) {
            SessionManager.attach(this);
            startSession();
        } else {
            if (AppConfig.isSettingR05()) {
                SessionManager.attach(this);
            }
            resetLocalData();
            onAuthStateResult(Boolean.TRUE);
        }
    }

    /**
     * Decides the screen after login from the confirmed flags of the profile. The checks run in
     * this order: both phone and email missing, phone only, email only, greeting, then deep link
     * or home. For example, with SettingQ01 on and an unconfirmed phone, while the email is
     * required but confirmed, only needsPhone is true and ActivityNavigator opens with
     * getLoginStepTypeValue. A failed profile request skips the checks and goes to the deep link
     * or home.
     */
    private void loadUserProfileAndNavigate() {
        disposables.add(ApiService.getInstance().getUserProfile()
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<UserProfileResult>() {

                    @Override
                    public void onNext(UserProfileResult userProfileResult) {
                        boolean needsPhone = AppConfig.isSettingQ01() && !userProfileResult.getPhoneNumberConfirmed();
                        boolean needsEmail = AppConfig.isEmailRequired() && !userProfileResult.getEmailConfirmed();
                        boolean needGreeting = AppConfig.isSettingC04() &&
                                MainApplication.getInstance().getSettings().hasPendingSubscription();
                        if (needsPhone && needsEmail) {
                            ActivityNavigator.navigate(context, 3);
                            finish();
                        } else if (needsPhone) {
                            ActivityNavigator.navigate(context, getLoginStepTypeValue());
                            finish();
                        } else if (needsEmail) {
                            StartupNavigator.navigate(context, getLoginStepTypeValue());
                            finish();
                        } else if (needGreeting && AppConfig.isSettingC04()) {
                            startActivity(GreetingActivity.createIntent(context));
                            finish();
                        } else {
                            handleDeepLinkOrHome();
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        AppLog.logInfo(error.getMessage());
                        handleDeepLinkOrHome();
                    }

                    @Override
                    public void onComplete() {
                        // Progress is dismissed only on completion; the error path relies on
                        // finish to dismiss it.
                        DialogHelper.getInstance().dismissProgress();
                    }
                }));
    }

    /**
     * When the launch intent carries a notification message id, that notification is fetched and
     * its first text is opened as a link. Without an id, or when the intent is null, the user goes
     * home.
     */
    private void handleDeepLinkOrHome() {
        if (getIntent() != null) {
            String link = NotificationHelper.messageIdFromIntent(getIntent());
            if (!SafeValues.isTextEmpty(link)) {
                disposables.add(ApiService.getInstance().getNotification(link)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(this::openNotificationLink, this::onDeepLinkError));
                return;
            }
        }
        finishWithTrackingResult();
    }

    private void openNotificationLink(NotificationsResult notification) throws Exception {
        String link = NotificationHelper.firstNotificationText(notification);
        // An empty notification text falls back to the home screen instead of opening nothing.
        if (!SafeValues.isTextEmpty(link)) {
            openLink(MarkdownMessage.resolveMarkdown(link));
        } else {
            finishWithTrackingResult();
        }
    }

    /**
     * A failed notification fetch is logged and still lands on the home screen, so login never
     * stalls on a bad link.
     */
    private void onDeepLinkError(Throwable error) throws Exception {
        AppLog.logException(error);
        finishWithTrackingResult();
    }

    /**
     * The root request is retried while offline and then cut off after TermsOfUseUtils.maxAttempts
     * seconds; a timeout reaches onEmailLoginStateError. The Boolean it emits is stored as the
     * email login flag.
     */
    private Single<Boolean> buildAccountCheckObservable() {
        return ApiService.getInstance().retryWhenOffline(ApiService.getInstance().getRoot(), true)
                .timeout(TermsOfUseUtils.maxAttempts, TimeUnit.SECONDS)
                .subscribeOn(ioScheduler)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Opens the details form for missing fields and finishes only this activity.
     */
    protected void openRegistrationDetails(@NonNull RegistrationData missingFields) {
        new RegistrationDetailsNavigator().navigate(context, missingFields);
        finish();
    }

    /**
     * Opens the missing data screen and closes the whole task below it, so back does not return to
     * login.
     */
    private void openMissingUserData(@NonNull RegistrationData missingFields) {
        MissingUserDataActivity.start(this, missingFields);
        finishAffinity();
    }

    /**
     * Runs in two stages: branding first, then registration data. Branding errors become an empty
     * completion, so the registration request always starts, including when branding is switched
     * off. The registration stream is cold until subscribeRegistrationData subscribes to it. On
     * failure, doOnError has already called completeLogin; the empty RegistrationData substituted
     * afterwards passes below doOnNext, so it is not routed again.
     */
    private void loadRegistrationFlow(boolean toConditions) {
        Observable<RegistrationData> registerObservable = ApiService.getInstance().fetchRegistrationData()
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(this::onRegistrationDataError)
                .doOnNext(data -> onRegistrationDataLoaded(toConditions, data))
                .onErrorResumeNext(Observable.just(new RegistrationData()));

        disposables.add(fetchBrandingObservable()
                .subscribeOn(ioScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(Observable.empty())
                .subscribe(
                        BaseAccAuthActivity::onBrandingIgnored,
                        AppLog::logException,
                        () -> subscribeRegistrationData(registerObservable)
                )
        );
    }

    /**
     * Incomplete data goes to the missing fields screens through routeByRegistrationData. Complete
     * data under SettingQ02 waits for the subscription check event, which runs the stored
     * pendingAction. Otherwise the terms step starts at once.
     */
    private void onRegistrationDataLoaded(boolean toConditions, RegistrationData data) throws Exception {
        if (!RegistrationValidator.isRegistrationComplete(data)) {
            routeByRegistrationData(data);
        } else if (AppConfig.isSettingQ02()) {
            pendingAction = () -> resumeRegistrationFlow(toConditions);
            InAppService.requestSubscriptionCheck(this, false);
        } else {
            showSubscriptionDialog(toConditions);
        }
    }

    private void resumeRegistrationFlow(boolean toConditions) {
        pendingAction = null;
        showSubscriptionDialog(toConditions);
    }

    /**
     * Even without registration data the login continues through the post-login task.
     */
    private void onRegistrationDataError(Throwable error) throws Exception {
        AppLog.logInfo("Cannot get filled registration data");
        completeLogin();
    }

    private static void onBrandingReceived(BrandingConfig branding) throws Exception {
        BrandingHelper.logDebug("applyBranding: onNext: Received branding: " + branding);
        BrandingHelper.applyBrandingConfig(branding);
    }

    private static void onBrandingError(Throwable error) throws Exception {
        BrandingHelper.logWarning("applyBranding: onError: " + error);
    }

    /**
     * Runs only after branding completed normally, and schedules the branding image download both
     * as a default task and as an explicit SyncTask.
     */
    private void onBrandingCompleted() throws Exception {
        BrandingHelper.logDebug("applyBranding: onCompleted");
        SyncScheduler.schedule(context, TaskNames.createDefault("DOWNLOAD_BRANDING_IMAGES_TASK"));
        SyncScheduler.schedule(context, new SyncTask("DOWNLOAD_BRANDING_IMAGES_TASK", 900, true));
    }

    /**
     * Clears the login pending flag before the request starts. The subscriber ignores values,
     * because routing happens in the doOnNext and doOnError steps built in loadRegistrationFlow.
     */
    private void subscribeRegistrationData(Observable<RegistrationData> registerObservable) throws Exception {
        MainApplication.getInstance().getSettings().setLoginPending(false);
        disposables.add(registerObservable
                .subscribe(
                        BaseAccAuthActivity::onRegistrationIgnored,
                        AppLog::logException
                )
        );
    }

    /**
     * SettingZ04 uses the brivafen dialog; SettingP04 uses the terms check, with G03 choosing
     * request over check; with neither, the session starts at once.
     */
    private void showSubscriptionDialog(boolean toConditions) {
        if (AppConfig.isSettingZ04()) {
            TermsOfUseUtils.requestTermsOfUseUsing(this, false, toConditions, stateChecker, dialogHelper);
        } else if (AppConfig.isSettingP04()) {
            if (AppConfig.isSettingG03()) {
                disposables.add(TermsOfUseUtils.requestTermsOfUse(this, false, toConditions, dialogHelper));
            } else {
                disposables.add(TermsOfUseUtils.checkTermsOfUse(this, false, toConditions, dialogHelper));
            }
        } else {
            startSession();
        }
    }

    /**
     * Complete data finishes login, with the organisation employee check first under SettingM05.
     * Incomplete data goes to the details form under SettingO02 and to the missing data screen
     * otherwise.
     */
    private void routeByRegistrationData(RegistrationData registrationData) {
        if (RegistrationValidator.isRegistrationComplete(registrationData)) {
            if (AppConfig.isSettingM05()) {
                checkOrgEmployee(false);
            } else {
                completeLogin();
            }
        } else if (AppConfig.isSettingO02()) {
            openRegistrationDetails(registrationData);
        } else {
            openMissingUserData(registrationData);
        }
    }

    /**
     * Runs after the post-login task. The intent extras become the AccountManager result that
     * finish sends. When neither phone nor email confirmation is required, the user goes straight
     * home without loading the profile.
     */
    private void checkSessionReady() throws Exception {
        if (!MainApplication.getInstance().getSettings().isDeviceTypeUpdated()) {
            SyncScheduler.schedule(getApplicationContext(), TaskNames.createDefault("UPDATE_NOTIFICATION_TOKEN_TASK"));
        }
        PushHelper.init(MainApplication.getInstance());
        DialogHelper.getInstance().dismissProgress();
        setResultBundle(getIntent().getExtras());
        if (!AppConfig.isSettingQ01() && !AppConfig.isEmailRequired()) {
            finishWithTrackingResult();
            return;
        }
        loadUserProfileAndNavigate();
    }

    /**
     * Without SettingP04 there is no acceptance check, and the root and earning model load before
     * all data is refreshed. With it, the stored brivafen state under SettingZ04, or the root
     * account check otherwise, decides whether the user has accepted; onAuthStateResult then
     * continues or shows the dialog again.
     */
    private void checkLoginAndContinue() {
        if (!AppConfig.isSettingP04()) {
            loadLoginStateAndRun(this::refreshAllData);
        } else if (AppConfig.isSettingZ04()) {
            disposables.add(stateChecker.observeAcceptedState()
                    .subscribe(
                            this::onPhoneLoginStateSaved,
                            this::onPhoneLoginStateError
                    )
            );
        } else {
            disposables.add(buildAccountCheckObservable()
                    .subscribe(
                            this::onEmailLoginStateSaved,
                            this::onEmailLoginStateError
                    )
            );
        }
    }

    /**
     * The fresh acceptance value is saved so that onPhoneLoginStateError can fall back to it
     * later.
     */
    private void onPhoneLoginStateSaved(Boolean enabled) throws Exception {
        MainApplication.getInstance().getSettings().setPhoneLoggedIn(enabled);
        onAuthStateResult(enabled);
    }

    /**
     * On error the last saved phone acceptance decides, so a failed check repeats the previous
     * outcome.
     */
    private void onPhoneLoginStateError(Throwable error) throws Exception {
        AppLog.logException(error);
        onAuthStateResult(MainApplication.getInstance().getSettings().isPhoneLoggedIn());
    }

    private void onEmailLoginStateSaved(Boolean enabled) throws Exception {
        MainApplication.getInstance().getSettings().setEmailLoggedIn(enabled);
        onAuthStateResult(enabled);
    }

    /**
     * Same fallback as the phone path, using the saved email acceptance.
     */
    private void onEmailLoginStateError(Throwable error) throws Exception {
        AppLog.logException(error);
        onAuthStateResult(MainApplication.getInstance().getSettings().isEmailLoggedIn());
    }

    /**
     * Runs the post-login task and then checkSessionReady.
     */
    protected void completeLogin() {
        runAfterAuthenticated(this::checkSessionReady);
    }

    /**
     * Blocks the calling thread, so it must not run on the main thread. Returns null on any
     * failure; a non-empty token becomes the request access token.
     */
    protected String fetchAuthToken(AccountManager accountManager, Account account) {
        try {
            // The true argument asks AccountManager to notify the user if the authenticator cannot
            // supply a token.
            String authToken = accountManager.blockingGetAuthToken(account, "ACCESS_TOKEN", true);
            if (!TextUtils.isEmpty(authToken)) {
                MainApplication.getInstance().setAccessToken(authToken);
                // The session is attached only when the acceptance flag of the active flow is set:
                // the phone flag under SettingZ04, the email flag otherwise.
                if ((AppConfig.isSettingZ04() && MainApplication.getInstance().getSettings().isPhoneLoggedIn()) ||
                        (!AppConfig.isSettingZ04() && MainApplication.getInstance().getSettings().isEmailLoggedIn())) {
                    SessionManager.attach(this);
                }
            }
            return authToken;
        } catch (Exception e) {
            AppLog.logException(e);
            return null;
        }
    }

    /**
     * Final so subclasses cannot bypass the bundle that finish hands to AccountManager; passing
     * null makes finish report a cancel.
     */
    public final void setResultBundle(Bundle resultBundle) {
        this.resultBundle = resultBundle;
    }

    private void openLink(@Nullable MarkdownMessage url) {
        // The raw text, or its default, and the URL are both handed to the router; the activity
        // then finishes so back does not return to login.
        router.resolve(this, url.getRawOrDefault(), url.getUrl(), true, false);
        finish();
    }

    /**
     * When another activity started this one for a result, only RESULT_OK is returned. Otherwise
     * homeIntent starts as a fresh task holding the tracking state. The activity finishes in both
     * cases.
     */
    public void finishWithTrackingResult() {
        if (getCallingActivity() != null) {
            setResult(RESULT_OK);
        } else {
            Intent intent = homeIntent;
            intent.putExtra("tracking state", Parcels.wrap(trackingState));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        finish();
    }

    /**
     * An empty employee list launches the restart intent. A non-empty list goes home when
     * clearTask is set, and otherwise continues through completeLogin. A failed request also
     * continues through completeLogin, so this check never blocks login. routeByRegistrationData
     * calls it with false.
     */
    public void checkOrgEmployee(final boolean clearTask) {
        disposables.add(ApiService.getInstance().fetchOrgEmployees()
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<BaseResult<StubOrgEmployeeModel>>() {

                    @Override
                    public void onNext(@NonNull BaseResult<StubOrgEmployeeModel> result) {
                        if (!SafeValues.isNotEmpty(result.getData())) {
                            launchRestartIntent(clearTask);
                        } else if (clearTask) {
                            finishWithTrackingResult();
                        } else {
                            completeLogin();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable error) {
                        AppLog.logExceptionWithMessage("Cannot get user orgemployees data", error);
                        completeLogin();
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    /**
     * Names the account after the profile email, or the default name when the email is empty, and
     * saves it once the account lookup answers. Local data is reset first.
     */
    private void onProfileForAccount(Token2 token, UserProfileResult user) throws Exception {
        resetLocalData();
        String email = user.getEmail();
        if (TextUtils.isEmpty(email)) {
            email = getString(StringIds.defaultName);
        }
        String finalEmail = email;
        DeeplinkingLauncher.findAccounts(email, accounts ->
                onAccountsFound(finalEmail, token, accounts));
    }

    /**
     * Without a profile the account keeps the default name and no password; the flow still
     * continues.
     */
    private void onProfileForAccountError(Token2 token, Throwable error) throws Exception {
        AppLog.logInfo("Cannot get email.using a default name");
        saveEmailAccount(getString(StringIds.defaultName), null, token, false);
    }

    /**
     * Second step of loginWithCredentials: the account was first created under the default name,
     * and this fetches the profile so that it can be saved under the user's email.
     */
    private void loadEmailForAccount(Token2 token) {
        disposables.add(ApiService.getInstance().getUserProfile()
                .subscribeOn(ioScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> onProfileForAccount(token, result),
                        error -> onProfileForAccountError(token, error)
                ));
    }

    private void onAccountsFound(String email, Token2 token, Account[] accounts) {
        saveEmailAccount(email, null, token, false);
    }

    /**
     * addContact is passed on as toConditions, so it later decides whether acceptance starts the
     * full session or goes through onAuthStateResult.
     */
    protected void saveEmailAccount(String username, String password, Token2 token, boolean addContact) {
        DeeplinkingLauncher.createAccount(username, password, token);
        continueAfterLogin(addContact);
    }

    /**
     * SettingQ02 requests a subscription check and SettingT04 a legal check before the login flow
     * goes on.
     */
    protected void proceedToMain() {
        loadBrandingThenProceed(AppConfig.isSettingQ02(), AppConfig.isSettingT04());
    }

    /**
     * The subscription check takes precedence: with both flags true, only it is requested. Each
     * check returns here and resumes later from its EventBus handler, both of which lead to
     * showPendingDialog, which calls this with false and false. The step export and the login
     * pending reset run on every call, before either check.
     */
    private void finishWithStep(boolean checkSubscription, boolean checkLegal) {
        StepTrackerService.startExport(this);
        MainApplication.getInstance().getSettings().setLoginPending(false);
        if (checkSubscription) {
            InAppService.requestSubscriptionCheck(this, false);
            return;
        }
        if (checkLegal) {
            LegalCheckUtils.scheduleLegalCheck();
            return;
        }
        startLoginFlow();
    }

    /**
     * Shows progress only if none is showing, so repeated entries from event handlers do not stack
     * dialogs.
     */
    protected void startLoginFlow() {
        DialogHelper.getInstance().showProgressIfNotShowing(this);
        checkLoginAndContinue();
    }

    /**
     * Refreshes the earning model flag without posting a change event, because notifyChange is
     * false.
     */
    private void refreshSubscriptionState() {
        disposables.add(fetchSubscriptionState(false)
                .compose(RxSchedulers.applySchedulers())
                .subscribeOn(ioScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        BaseAccAuthActivity::logEarningModels,
                        AppLog::logException
                )
        );
    }

    /**
     * Used by refreshAllData: registration data decides the next screen, and a failed request
     * falls back to completeLogin.
     */
    private void loadRegistrationDataAndRoute() {
        disposables.add(ApiService.getInstance().fetchRegistrationData()
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<RegistrationData>() {
                    @Override
                    public void onNext(RegistrationData registrationData) {
                        routeByRegistrationData(registrationData);
                    }

                    @Override
                    public void onError(Throwable error) {
                        AppLog.logInfo("Cannot get filled registration data");
                        completeLogin();
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    private static void logEarningModels(Boolean hasEarningModel) throws Exception {
        AppLog.logDebug("User has earning models: " + hasEarningModel);
    }

    /**
     * Protected so subclasses can narrow when a subscription event may continue the flow on its
     * own.
     */
    protected boolean canShowSubscriptionDialog() {
        return !isCodeFragmentVisible() && !isPhoneFlow() && !isEmailFlow();
    }

    /**
     * Protected so subclasses can replace the redirect. The default shows the subscription screen,
     * dismisses progress and finishes.
     */
    protected void onSubscriptionFailed(SubscriptionCheckingEvent event) {
        SubscriptionEvents.showSubscriptionScreen(this, event);
        DialogHelper.getInstance().dismissProgress();
        finish();
    }

    /**
     * Skips branding when SettingO03 is off. Otherwise branding is applied before finishWithStep.
     * A 401 response opens the login screen instead of continuing. Other errors, including the
     * 25-second timeout, continue anyway, and only an exception thrown by finishWithStep ends in a
     * toast.
     */
    protected void loadBrandingThenProceed(boolean checkSubscription, boolean checkLegal) {
        BrandingHelper.logDebug("Getting user branding");
        if (!AppConfig.isSettingO03()) {
            finishWithStep(checkSubscription, checkLegal);
            return;
        }
        disposables.add(
                SubscriptionRepository.getInstance().getBranding()
                        .timeout(brandingTimeoutSeconds, TimeUnit.SECONDS)
                        .subscribeOn(ioScheduler)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<BrandingConfig>() {

                            @Override
                            public void onNext(@Nullable BrandingConfig brandingConfig) {
                                BrandingHelper.logDebug("getUserBranding:onNext: Received User branding: " + brandingConfig);
                                BrandingHelper.applyBrandingConfig(brandingConfig);
                            }

                            @Override
                            public void onComplete() {
                                BrandingHelper.logDebug("getUserBranding:OnComplete");
                                SyncScheduler.schedule(context, TaskNames.createDefault("DOWNLOAD_BRANDING_IMAGES_TASK"));
                                SyncScheduler.schedule(context, new SyncTask("DOWNLOAD_BRANDING_IMAGES_TASK", 900, true));
                                finishWithStep(checkSubscription, checkLegal);
                            }

                            @Override
                            public void onError(Throwable e) {
                                BrandingHelper.logWarning("getUserBranding:onError" + e);
                                if (e instanceof HttpException && ((HttpException) e).code() == 401) {
                                    DeeplinkingLauncher.openLogin(BaseAccAuthActivity.this, false);
                                    return;
                                }
                                try {
                                    finishWithStep(checkSubscription, checkLegal);
                                } catch (Exception ex) {
                                    AppLog.logException(ex);
                                    ToastUtils.makeToast(context, getString(StringIds.brandingError));
                                }
                            }
                        }));
    }

    /**
     * Uploads the body and weight the registration stored, clears them once stored, then goes to
     * the main screen (also after a failure, which is logged).
     */
    protected void uploadRegistrationDataThenMain(@NonNull CompositeDisposable compositeDisposable, @Nullable RegistrationData data) {
        subscribeBodyAndWeight(compositeDisposable, data, new DisposableObserver<Object>() {
            @Override
            public void onNext(Object result) {
                // Stored requests are cleared only after both uploads succeed; the error path
                // keeps them while still going to the main screen.
                MainApplication.getInstance().getSettings().clearRegistrationData();
                proceedToMain();
            }

            @Override
            public void onError(Throwable error) {
                AppLog.logException(error);
                proceedToMain();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Reads the stored body and weight requests. zip emits only when both uploads answer, so
     * either failure reaches the observer's onError. Newsletter sign-up runs alongside, only with
     * registration data, newsletters enabled and a non-empty username, and does not depend on the
     * upload result. With no stored requests nothing is subscribed and the observer receives no
     * call.
     */
    protected void subscribeBodyAndWeight(@NonNull CompositeDisposable compositeDisposable, @Nullable RegistrationData data,
                                     @NonNull DisposableObserver observer) {
        Pair pair = MainApplication.getInstance().getSettings().getRegistrationRequests();
        if (pair != null) {
            BodyRequest first = (BodyRequest) pair.first;
            RegistrationWeightRequest second = (RegistrationWeightRequest) pair.second;
            compositeDisposable.add(Observable.zip(ApiService.getInstance().saveBody(first),
                    ApiService.getInstance().saveWeight(second), BaseAccAuthActivity::combineBodyAndWeight)
                    .subscribeOn(NetworkClients.ioScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(observer));
            if (data != null && AppConfig.isNewsletterEnabled() && !TextUtils.isEmpty(getUsername())) {
                compositeDisposable.add(new NewsletterService().signUp(getUsername(), data.getOptIn()));
            }
        } else {
            AppLog.logInfo("No body and weight registration requests presents!");
        }
    }

    /**
     * Requires the add phone feature, registration data and a non-empty phone; missing any one
     * skips the request.
     */
    protected void subscribeUserPhone(@NonNull CompositeDisposable compositeDisposable, @Nullable RegistrationData data) {
        if (AppConfig.isAddPhoneEnabled() && data != null) {
            String phone = data.getPhone();
            if (!TextUtils.isEmpty(phone)) {
                compositeDisposable.add(subscribePhoneLookup(phone));
            }
        }
    }

    /**
     * Requires SettingQ01, and both phone and region must be non-empty before the contact lookup
     * runs.
     */
    protected void subscribeContactInfo(@NonNull CompositeDisposable compositeDisposable, @Nullable RegistrationData data) {
        if (AppConfig.isSettingQ01() && data != null) {
            String phone = data.getPhone();
            String code = data.getRegion();
            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)) {
                compositeDisposable.add(registerContact(phone, code));
            }
        }
    }

    /**
     * trackSignIn both records the sign in analytics event and becomes addContact, and so
     * toConditions, for the rest of the flow.
     */
    private void onSignInResult(boolean trackSignIn, String phone, String password, Token2 token) throws Exception {
        if (trackSignIn) {
            MainApplication.getInstance().getAnalyticsTracker().trackEvent(UserActionType.SIGN_IN_CLICKED, null);
        }
        saveEmailAccount(phone, password, token, trackSignIn);
    }

    /**
     * Dismisses progress before calling back, and always passes a null message, so the handler
     * falls back to the error's own text.
     */
    private static void onErrorWithCallback(BiConsumer<Throwable, String> onError, Throwable throwable) throws Exception {
        AppLog.logException(throwable);
        DialogHelper.getInstance().dismissProgress();
        onError.accept(throwable, null);
    }

    private void onSignInStarted(boolean progress, Disposable d) throws Exception {
        if (progress) {
            DialogHelper.getInstance().showProgressIfNotShowing(this);
        }
    }

    /**
     * Same as loadLoginAndRegister with remember set to true.
     */
    protected void signIn(@NonNull BiConsumer<Throwable, String> onError, boolean progress, boolean trackSignIn) {
        loadLoginAndRegister(onError, progress, trackSignIn, true);
    }

    /**
     * Does nothing, not even the error callback, when either the username or the password is null.
     */
    protected void loadLoginAndRegister(@NonNull BiConsumer<Throwable, String> onError, boolean progress,
                                        boolean trackSignIn, boolean remember) {
        String phone = getUsername();
        String password = getPassword();
        if (phone != null && password != null) {
            disposables.add(tokenRepository.loginAndRemember(phone, password, remember)
                    .compose(RxSchedulers.applySingleSchedulers())
                    .doOnSubscribe(d -> onSignInStarted(progress, d))
                    .subscribe(
                            token -> onSignInResult(trackSignIn, phone, password, token),
                            throwable -> onErrorWithCallback(onError, throwable)
                    )
            );
        }
    }

    protected void retryLogin() {
        login(false);
    }

    /**
     * The login is remembered only when MFA is off. Null username or password makes this a no-op.
     */
    protected void login(boolean addContact) {
        String phone = getUsername();
        String password = getPassword();
        if (phone != null && password != null) {
            disposables.add(tokenRepository.loginAndRemember(phone, password, !AppConfig.isMfaEnabled())
                    .compose(RxSchedulers.applySingleSchedulers())
                    .doOnSubscribe(this::onLoginStarted)
                    .subscribe(
                            token -> onLoginSuccess(phone, password, addContact, token),
                            this::onLoginError
                    )
            );
        }
    }

    private void onLoginStarted(Disposable d) throws Exception {
        DialogHelper.getInstance().showProgressIfNotShowing(this);
    }

    private void onLoginSuccess(String phone, String password, boolean addContact, Token2 token) throws Exception {
        saveEmailAccount(phone, password, token, addContact);
    }

    /**
     * Shows the auth error without a retry action, unlike onTokenError.
     */
    private void onLoginError(Throwable error) throws Exception {
        DialogHelper.getInstance().dismissProgress();
        ApiErrors.showAuthError(this, getRootView(), error, null, null);
    }

    /**
     * Clears stored credentials before logging in with the given values. Success creates an
     * account under the default name and then renames it through loadEmailForAccount, which
     * continues with toConditions false.
     */
    public void loginWithCredentials(@NonNull String username, @NonNull String password) {
        DeeplinkingLauncher.resetCredentials(MainApplication.getInstance());
        disposables.add(tokenRepository.login(username, password)
                .subscribeOn(ioScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onCredentialsLoginStarted)
                .subscribe(this::onTokenCreated, this::onTokenError));
    }

    private void onCredentialsLoginStarted(Disposable d) throws Exception {
        DialogHelper.getInstance().showProgressIfNotShowing(this);
    }

    private void onTokenCreated(Token2 token) throws Exception {
        DeeplinkingLauncher.createAccount(getString(StringIds.defaultName), null, token);
        loadEmailForAccount(token);
    }

    /**
     * Retry goes through retryLogin, which reads getUsername and getPassword rather than the
     * values passed to loginWithCredentials.
     */
    private void onTokenError(Throwable error) throws Exception {
        ApiErrors.showAuthError(this, getRootView(), error, error.getMessage(),
                view -> retryAfterLoginError(view));
    }

    protected void continueAfterLogin(boolean toConditions) {
        continueWithMfaCheck(toConditions, AppConfig.isMfaEnabled());
    }

    /**
     * With checkMfa the profile decides whether a verification screen comes first; without it the
     * flow goes straight to navigateAfterAuth.
     */
    protected void continueWithMfaCheck(boolean toConditions, boolean checkMfa) {
        if (checkMfa) {
            loadMfaProfile(toConditions);
        } else {
            navigateAfterAuth(toConditions);
        }
    }

    protected void loadMfaProfile(boolean toConditions) {
        disposables.add(PhoneVerificationRepository.getInstance().getProfile()
                .subscribeOn(ioScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        profile -> onMfaProfileLoaded(toConditions, profile),
                        this::onMfaProfileError
                ));
    }

    private void onMfaProfileLoaded(boolean toConditions, Profile profile) throws Exception {
        handleMfaProfile(profile, toConditions);
    }

    /**
     * Shows the OTP error without a retry action, so the flow stops here until the user acts.
     */
    private void onMfaProfileError(Throwable error) throws Exception {
        AppLog.logException(error);
        ApiErrors.showOtpError(this, getRootView(), error, null, null);
    }

    /**
     * A verified profile continues the flow. Otherwise login pending is cleared, and a profile
     * that can be verified opens the verification screen with the profile and IS_REGISTRATION
     * false. A profile that cannot be verified only shows the generic error.
     */
    private void handleMfaProfile(@NonNull Profile profile, boolean toConditions) {
        if (DeeplinkingLauncher.isVerified(profile)) {
            navigateAfterAuth(toConditions);
            return;
        }
        MainApplication.getInstance().getSettings().setLoginPending(false);
        if (DeeplinkingLauncher.canVerify(profile)) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("PROFILE_DATA_KEY", profile);
            bundle.putBoolean("IS_REGISTRATION", false);
            ActivityNavigator.navigateWithExtras(this, 1, bundle);
            finish();
        } else {
            ApiErrors.showErrorMessage(getRootView(), getString(StringIds.genericError));
        }
    }

    /**
     * SettingV01Registration adds the registration data stage between branding and terms; the
     * simple flow goes from branding straight to terms.
     */
    private void navigateAfterAuth(boolean toConditions) {
        if (AppConfig.isSettingV01Registration()) {
            loadRegistrationFlow(toConditions);
        } else {
            loadSimpleFlow(toConditions);
        }
    }

    /**
     * A failure in the post-login task shows an error whose retry calls completeLogin, which runs
     * this task again.
     */
    private void runAfterAuthenticated(@Nullable Action onSuccess) {
        disposables.add(postLoginTask.execute(this)
                .subscribeOn(ioScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        () -> runCallback(onSuccess),
                        this::onAuthError
                )
        );
    }

    /**
     * Loads the root with a timeout, then the earning model state with a change event; any error
     * goes to completeLogin.
     */
    private void loadLoginStateAndRun(@Nullable Action onSuccess) {
        disposables.add(ApiService.getInstance().getRoot()
                .timeout(registrationTimeoutSeconds, TimeUnit.SECONDS)
                .flatMap(this::loadSubscriptionAfterRoot)
                .subscribeOn(ioScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        value -> onShopLinkSaved(onSuccess, value),
                        this::onShopLinkError
                )
        );
    }

    /**
     * Null-safe, because runAfterAuthenticated and loadLoginStateAndRun accept a null callback.
     */
    private static void runCallback(Action callback) throws Exception {
        if (callback != null) {
            callback.run();
        }
    }

    /**
     * The value is the earning model flag from fetchSubscriptionState, logged before the callback
     * runs.
     */
    private static void onShopLinkSaved(Action callback, Boolean saved) throws Exception {
        AppLog.logDebug("Shop link and earning model saved: " + saved);
        runCallback(callback);
    }

    /**
     * Builds the full address of the decoded "self" link from the root result and removes it from
     * the client cache. Root is then fetched again, so the next result is not served from cache.
     */
    private static ObservableSource<RootResult> fetchRootLinks(RootResult result) throws Exception {
        String absolutePath = "https://api.tracker.example/" + LinkParser.findDecodedPath(result.getLinks(), "self");
        NetworkClients.getInstance().removeCacheUrl(absolutePath);
        return NetworkClients.getInstance().createTokenService().fetchRootObservable(2);
    }

    /**
     * A failed root fetch, a timeout or a failed earning model check still moves on through
     * completeLogin.
     */
    private void onShopLinkError(Throwable error) throws Exception {
        AppLog.logException(error);
        completeLogin();
    }

    /**
     * Same branding stage as loadRegistrationFlow, with branding errors turned into completion,
     * followed directly by the terms step.
     */
    private void loadSimpleFlow(boolean toConditions) {
        disposables.add(fetchBrandingObservable()
                .subscribeOn(ioScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(Observable.empty())
                .subscribe(
                        BaseAccAuthActivity::onBrandingSkipped,
                        AppLog::logException,
                        () -> onNoBrandingResume(toConditions)
                )
        );
    }

    /**
     * Clears login pending, then defers the terms step behind the subscription check under
     * SettingQ02, in the same way as onRegistrationDataLoaded.
     */
    private void onNoBrandingResume(boolean toConditions) throws Exception {
        MainApplication.getInstance().getSettings().setLoginPending(false);
        if (AppConfig.isSettingQ02()) {
            pendingAction = () -> resumeSimpleFlow(toConditions);
            InAppService.requestSubscriptionCheck(this, false);
        } else {
            showSubscriptionDialog(toConditions);
        }
    }

    private void resumeSimpleFlow(boolean toConditions) {
        pendingAction = null;
        showSubscriptionDialog(toConditions);
    }

    /**
     * With SettingO03 off the empty stream completes at once, without applying branding or
     * scheduling image downloads. Otherwise branding is applied and logged as a side effect, so
     * subscribers only need completion.
     */
    private Observable<BrandingConfig> fetchBrandingObservable() {
        if (!AppConfig.isSettingO03()) {
            return Observable.empty();
        }
        return SubscriptionRepository.getInstance().getBranding()
                .timeout(brandingTimeoutSeconds, TimeUnit.SECONDS)
                .doOnNext(BaseAccAuthActivity::onBrandingReceived)
                .doOnError(BaseAccAuthActivity::onBrandingError)
                .doOnComplete(this::onBrandingCompleted);
    }

    /**
     * The retry action reruns completeLogin, which runs the post-login task again.
     */
    private void onAuthError(Throwable error) throws Exception {
        AppLog.logException(error);
        DialogHelper.getInstance().dismissProgress();
        ApiErrors.showAuthError(this, getRootView(), error, null, view -> completeLogin());
    }

    /**
     * Fetches root, then fetchRootLinks fetches it again after removing the cached self entry. The
     * saved languages come from the second result. Non-empty access codes send the user to the
     * code entry screen, otherwise to new registration. Errors are shown on the clicked view.
     */
    private void openRegistrationFromRoot(View view) {
        DialogHelper.getInstance().showProgressIfNotShowing(this);
        disposables.add(NetworkClients.getInstance().createTokenService().fetchRootObservable(2)
                .flatMap(BaseAccAuthActivity::fetchRootLinks)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new DisposableObserver<RootResult>() {
                    @Override
                    public void onNext(RootResult result) {
                        if (result != null && result.getConfiguration() != null) {
                            MainApplication.getInstance().getSettings().saveLanguages(result.getConfiguration().getLanguages());
                        }
                        if (result != null && result.getCustom() != null && result.getCustom().getAccess() != null
                                && SafeValues.isNotEmpty(result.getCustom().getAccess().getCodes())) {
                            RegistrationEnterCodeActivity.start(BaseAccAuthActivity.this);
                        } else {
                            startActivity(new Intent(BaseAccAuthActivity.this, NewRegistrationActivity.class));
                        }
                    }

                    @Override
                    public void onComplete() {
                        DialogHelper.getInstance().dismissProgress();
                    }

                    @Override
                    public void onError(Throwable error) {
                        AppLog.logException(error);
                        DialogHelper.getInstance().dismissProgress();
                        ApiErrors.showErrorUnlessOffline(error, view, null);
                    }
                }));
    }

    /**
     * Under SettingR05 the launcher handles login inside this screen and closes it if cancelled;
     * otherwise LoginActivity opens on top.
     */
    protected void onLoginClicked() {
        if (AppConfig.isSettingR05()) {
            AuthFlowLauncher.getInstance().startLogin(this, disposables, getRootView(), this::closeOnCancel);
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /**
     * The click is tracked first. Without SettingR05 the checks go in this order: external
     * registration, then the "root" and "catalog" modes compared ignoring case. Any other mode, or
     * none, opens NewRegistrationActivity.
     */
    protected void onRegisterClicked(View view) {
        MainApplication.getInstance().getAnalyticsTracker().trackEvent(UserActionType.REGISTER_BUTTON_CLICKED, null);
        if (AppConfig.isSettingR05()) {
            AuthFlowLauncher.getInstance().startRegistration(this, disposables, getRootView(), this::closeOnDismiss);
        } else {
            String mode = AppConfig.getRegistrationMode();
            if (AppConfig.isExternalRegistration()) {
                new ExternalRegistrationNavigator().open(this);
            } else if ("root".equalsIgnoreCase(mode)) {
                openRegistrationFromRoot(view);
            } else if ("catalog".equalsIgnoreCase(mode)) {
                new CatalogNavigator().open(this);
            } else {
                startActivity(new Intent(this, NewRegistrationActivity.class));
            }
        }
    }

    /**
     * A null activity is a no-op. The task is cleared before the start screen opens, so back
     * cannot return to it.
     */
    public static void restart(@Nullable Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new StartIntentBuilder().build();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.finishAffinity();
        activity.startActivity(intent);
    }

    /**
     * An activity context clears its own task and starts the screen in it. Other contexts need
     * NEW_TASK to start an activity, plus CLEAR_TASK, and setFlags here replaces the single-top
     * flag set by createStartIntent.
     */
    public static void restartWithLogout(@Nullable Context context, boolean deactivated, boolean handleWebLogout) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            ((Activity) context).finishAffinity();
            context.startActivity(createStartIntent(context, deactivated, handleWebLogout));
        } else {
            Intent intent = createStartIntent(context, deactivated, handleWebLogout);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    private static Intent createStartIntent(@Nullable Context context, boolean deactivated, boolean handleWebLogout) {
        Intent intent = new StartIntentBuilder().build();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Both extras are read by the start screen, which the builder opens, telling it whether
        // the account was deactivated and whether to handle a web logout.
        intent.putExtra("IS_DEACTIVATED", deactivated);
        intent.putExtra("WelcomeActivity:HANDLE_WEB_LOGOUT", handleWebLogout);
        return intent;
    }

    /**
     * Marks the active flow as accepted (phone under SettingZ04, email otherwise) before attaching
     * and starting the session. It then switches the screen to its login stage and starts
     * independent background refreshes of the token, profile, language and earning model.
     */
    private void startSession() {
        if (AppConfig.isSettingZ04()) {
            MainApplication.getInstance().getSettings().setPhoneLoggedIn(true);
        } else {
            MainApplication.getInstance().getSettings().setEmailLoggedIn(true);
        }
        resetLocalData();
        SessionManager.attach(this);
        SessionManager.start(context);
        setLoginStage(true);
        observeAppState();
        refreshUserProfile();
        syncProfileLanguage();
        refreshSubscriptionState();
    }

    /**
     * Not accepted dismisses progress and shows the brivafen or terms dialog again for the
     * active flow.
     */
    private void onAuthStateResult(Boolean accepted) {
        if (accepted) {
            observeAppState();
            // Acceptance refreshes the token and then loads root and the earning model before
            // refreshAfterLogin runs.
            loadLoginStateAndRun(this::refreshAfterLogin);
        } else {
            DialogHelper.getInstance().dismissProgress();
            if (AppConfig.isSettingZ04()) {
                TermsOfUseUtils.showBrivafen(this, false, dialogHelper);
            } else {
                TermsOfUseUtils.showTermsOfUseDialog(this, disposables, dialogHelper);
            }
        }
    }

    /**
     * Three requests run together: the profile sets the analytics user id, the language check may
     * update the profile, and the registration data routes the user. Each has its own fallback
     * value, so zip emits even when one fails. A failed registration request has already called
     * completeLogin, and its empty fallback enters below doOnNext, so it is not routed. Progress
     * is hidden once the zip ends either way.
     */
    private void refreshAfterLogin() throws Exception {
        disposables.add(Observable.zip(
                ApiService.getInstance().getUserProfile()
                        .doOnNext(this::saveUserId)
                        .doOnError(AppLog::logException)
                        .onErrorResumeNext(Observable.just(new UserProfileResult())),
                loadProfileObservable()
                        .doOnNext(this::onLanguageResult)
                        .doOnError(AppLog::logException)
                        .onErrorResumeNext(Observable.just(new OptionalValue<UserProfileResult>())),
                ApiService.getInstance().fetchRegistrationData()
                        .doOnNext(this::routeByRegistrationData)
                        .doOnError(this::onRegistrationLoadError)
                        .onErrorResumeNext(Observable.just(new RegistrationData())),
                BaseAccAuthActivity::combineZipResults)
                .compose(RxSchedulers.applySchedulers())
                .doAfterTerminate(BaseAccAuthActivity::hideProgress)
                .subscribe(BaseAccAuthActivity::onRefreshCompleted, BaseAccAuthActivity::onRefreshError));
    }

    private void onRegistrationLoadError(Throwable error) throws Exception {
        AppLog.logInfo("Cannot get filled registration data");
        completeLogin();
    }

    /**
     * Returns a new Object; the zip only waits for all three streams, whose values were already
     * used upstream.
     */
    private static Object combineZipResults(UserProfileResult result, OptionalValue<UserProfileResult> optional,
                                            RegistrationData data) throws Exception {
        return new Object();
    }

    private static void hideProgress() throws Exception {
        DialogHelper.getInstance().dismissProgress();
    }

    /**
     * A null value means no language update was needed, so nothing is shown or stored.
     */
    private void showProfileSaved(@Nullable UserProfileResult userProfileResult) {
        if (userProfileResult != null) {
            ToastUtils.makeToast(this, getString(StringIds.profileSaved));
            LocalDataStore.saveModels(LocalDataStore.userProfileCallable(userProfileResult));
        }
    }

    /**
     * Used when SettingP04 is off: profile and language refresh in the background while the
     * registration data decides the next screen.
     */
    private void refreshAllData() throws Exception {
        refreshUserProfile();
        syncProfileLanguage();
        loadRegistrationDataAndRoute();
    }

    /**
     * The zip only signals that both uploads succeeded; the saved Body and Weight are not used.
     */
    private static Object combineBodyAndWeight(Body body, Weight weight) throws Exception {
        return new Object();
    }

    /**
     * The root result is discarded; it only has to load before the earning model state, which
     * posts a change event.
     */
    private ObservableSource<Boolean> loadSubscriptionAfterRoot(RootResult rootBean) throws Exception {
        return loadEarningModelState();
    }

    private Observable<OptionalValue<UserProfileResult>> loadProfileObservable() {
        return ApiService.getInstance().getUserProfile()
                .flatMap(BaseAccAuthActivity::updateLanguageIfNeeded);
    }

    /**
     * Compares the profile language with the language the app would send to the API. For example,
     * a profile in "de" with the app in "en" sends an update with "en" and emits the updated
     * profile. A null profile language also differs and is updated. Equal values emit an empty
     * OptionalValue.
     */
    private static ObservableSource<OptionalValue<UserProfileResult>> updateLanguageIfNeeded(UserProfileResult result) throws Exception {
        String language = result.getLanguage();
        String currentLanguage = LanguageUtils.getApiSupportedLanguage();
        if (!currentLanguage.equals(language)) {
            UserProfileRequest request = new UserProfileRequest();
            request.setLanguage(currentLanguage);
            return ApiService.getInstance().updateUserProfile(request).map(OptionalValue::new);
        }
        return Observable.just(new OptionalValue<UserProfileResult>());
    }

    /**
     * Independent background sync; errors are only logged and the flow does not wait for it.
     */
    private void syncProfileLanguage() {
        disposables.add(loadProfileObservable()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(this::onProfileLanguageSynced, AppLog::logException));
    }

    /**
     * Shows the saved toast only when the profile was actually updated.
     */
    private void onProfileLanguageSynced(OptionalValue<UserProfileResult> optional) throws Exception {
        showProfileSaved(optional.value);
    }

    private void onLanguageResult(OptionalValue<UserProfileResult> optional) throws Exception {
        showProfileSaved(optional.value);
    }

    /**
     * Gives the analytics tracker the profile id so that later events belong to this user.
     */
    private void saveUserId(@NonNull UserProfileResult userProfileResult) {
        ((MainApplication) getApplication()).getAnalyticsTracker().setUserId(userProfileResult.getId());
    }

    /**
     * Background refresh whose only effect is the analytics user id.
     */
    private void refreshUserProfile() {
        disposables.add(ApiService.getInstance().getUserProfile()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(
                        this::saveUserId,
                        AppLog::logException
                )
        );
    }

    private Observable<Boolean> loadEarningModelState() {
        return fetchSubscriptionState(true);
    }

    /**
     * notifyChange is true for the login root chain and false for refreshSubscriptionState. On
     * error the flag is stored as false, and the error still continues downstream, since doOnError
     * does not swallow it.
     */
    private Observable<Boolean> fetchSubscriptionState(boolean notifyChange) {
        return stateListener.observeEnabled()
                .doOnNext(enabled -> onSubscriptionChecked(notifyChange, enabled))
                .doOnError(BaseAccAuthActivity::onSubscriptionCheckError);
    }

    // Stores the earning model flag and posts an event when it changed.
    private static void onSubscriptionChecked(boolean notifyChange, Boolean enabled) throws Exception {
        boolean previous = MainApplication.getInstance().getSettings().getEarningModelsExist();
        MainApplication.getInstance().getSettings().setEarningModelsExist(enabled);
        // An event is posted only on a real change. For example, a stored false with an incoming
        // true posts an event with true. With notifyChange false the value is only stored.
        if (notifyChange && enabled.booleanValue() != previous) {
            EventBus.getDefault().post(new EarningModelChangedEvent(enabled.booleanValue()));
        }
    }

    /**
     * Treats a failed check as having no earning models, without posting a change event.
     */
    private static void onSubscriptionCheckError(Throwable error) throws Exception {
        MainApplication.getInstance().getSettings().setEarningModelsExist(false);
    }

    /**
     * Empty consumers such as this one exist because subscribe needs them; the real work happens
     * in the upstream doOnNext, doOnError and doOnComplete steps.
     */
    private static void onBrandingIgnored(BrandingConfig branding) throws Exception {
    }

    private static void onRegistrationIgnored(RegistrationData registrationData) throws Exception {
    }

    private static void onBrandingSkipped(BrandingConfig branding) throws Exception {
    }

    /**
     * The zip result carries nothing; profile, language and registration were handled before it.
     */
    private static void onRefreshCompleted(Object result) throws Exception {
    }

    /**
     * Errors reaching here were already logged or replaced by fallback values upstream, and
     * progress is hidden by doAfterTerminate.
     */
    private static void onRefreshError(Throwable error) throws Exception {
    }
}
