/*
 * Runs the registration pager pre-filled from RegistrationData passed in the launching intent,
 * with no username or password, and on finish uploads the result in a chain of server calls. The
 * profile update comes first; its success starts the body upload plus the phone and contact
 * subscriptions, and the body upload's success starts the weight upload. Each call runs on the IO
 * scheduler, delivers to the main thread and is kept in the shared disposables. On failure a step
 * dismisses progress and offers a retry that re-runs only that step. After the weight upload
 * succeeds, the screen moves on to the greeting or the login flow.
 */
package com.ralnoto.tracker.legacy.features.registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import app.analytics.events.ScreenEventType;

import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.features.greeting.GreetingActivity;
import com.ralnoto.tracker.legacy.holders.RegistrationData;
import com.ralnoto.tracker.legacy.model.beans.UploadUserBodyResult;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.model.beans.Weight;
import com.ralnoto.tracker.legacy.model.request.BodyRequest;
import com.ralnoto.tracker.legacy.model.request.WeightRequest;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.DialogHelper;
import com.ralnoto.tracker.legacy.utils.OwnershipUtils;

import deeplinking.DeeplinkingLauncher;

import io.reactivex.observers.DisposableObserver;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.net.links.NetworkClients;

import steps.RegistrationSteps;

import sync.SyncScheduler;
import sync.SyncTask;

import app.util.TaskNames;

import app.resources.AppConfig;
import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.ViewIds;

public class PrefillRegistrationActivity extends NewRegistrationActivity {

    /**
     * Bound to the prefill deeplink button in onCreate; the view argument is not used.
     */
    private void onDeeplinkButtonClick(View view) {
        DeeplinkingLauncher.launch(this, false);
    }

    @Override
    protected int getContentLayoutResId() {
        return LayoutIds.activity_prefill_registration;
    }

    /**
     * No credentials are collected on this screen, so both getters return null.
     */
    @Override
    protected String getUsername() {
        return null;
    }

    @Override
    protected String getPassword() {
        return null;
    }

    /**
     * Cancel has no effect on this screen.
     */
    @Override
    public void onCancel() {

    }

    @Override
    protected RegistrationPagerAdapter createPagerAdapter() {
        // Steps are built from the registration field, which onCreate fills from the intent before
        // the parent's setup runs.
        return new RegistrationPagerAdapter(getSupportFragmentManager(), RegistrationSteps.of(registration));
    }

    @Override
    protected void setLoginStage(boolean state) {
    }

    @Override
    protected void onFinishRegistration() {
        // showProgressIfNotShowing lets later steps and retries reuse a dialog that is already
        // showing, rather than stacking a second one.
        DialogHelper.getInstance()
                .showProgressIfNotShowing(this);
        syncUserProfile(registration);
    }

    // Sync user
    private void syncUserProfile(@NonNull RegistrationData registrationData) {
        // Subscriptions are added to disposables.
        disposables.add(ApiService.getInstance().updateUserProfile(registrationData)
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<UserProfileResult>() {

                    // Retrying runs the profile sync again; the following steps start from its result
                    private void retrySyncUserProfile(RegistrationData registrationData, View view) {
                        DialogHelper.getInstance()
                                .showProgressIfNotShowing(PrefillRegistrationActivity.this);
                        syncUserProfile(registrationData);
                    }

                    @Override
                    public void onNext(UserProfileResult value) {
                        TaskNames.createDefault("SYNC_USER_PROFILE_TASK");

                        // Profile success fans out: body upload (which later triggers weight) and
                        // the phone and contact subscriptions all start here and share the same
                        // disposables.
                        syncUserBody(registration);
                        subscribeUserPhone(disposables, registration);
                        subscribeContactInfo(disposables, registration);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLog.logException(e);
                        DialogHelper.getInstance()
                                .dismissProgress();

                        // The retry action re-sends only the profile; later steps start again from
                        // its onNext.
                        ApiErrors.showErrorUnlessOffline(e, getRootView(), v -> retrySyncUserProfile(registrationData, v));
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    private void syncUserBody(@NonNull RegistrationData registrationData) {
        BodyRequest.BodyRequestBuilder requestBuilder = new BodyRequest.BodyRequestBuilder();
        // The timestamp is taken when the request is built, so a retry sends a new time rather
        // than reusing the first attempt's.
        requestBuilder
                .setTime(DateUtils2.getNowIsoString())
                .setSex(registrationData.getSex().getLabel())
                .setDateOfBirth(registrationData.getBirthday())
                .source(OwnershipUtils.getSource());

        requestBuilder.setHeight(registrationData.getHeight());


        disposables.add(ApiService.getInstance().uploadUserBody(requestBuilder.build())
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<UploadUserBodyResult>() {

                    private void retrySyncUserBody(RegistrationData registrationData, View view) {
                        DialogHelper.getInstance()
                                .showProgressIfNotShowing(PrefillRegistrationActivity.this);
                        syncUserBody(registrationData);
                    }

                    @Override
                    public void onNext(UploadUserBodyResult value) {
                        SyncTask uuid = TaskNames.createDefault("SYNC_BODY_TASK");


                        // A follow-up body sync is scheduled only after the server accepted the
                        // upload.
                        SyncScheduler.schedule(PrefillRegistrationActivity.this, uuid);

                        // Weight is uploaded only after the body upload succeeds, so a body
                        // failure stops the chain before any weight is sent.
                        syncWeight(registration);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLog.logException(e);
                        DialogHelper.getInstance()
                                .dismissProgress();

                        ApiErrors.showErrorUnlessOffline(e, getRootView(), v -> retrySyncUserBody(registrationData, v));
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    private void syncWeight(@NonNull RegistrationData registrationData) {
        WeightRequest.WeightRequestBuilder requestBuilder = new WeightRequest.WeightRequestBuilder();
        // As with the body request, each attempt, including retries, stamps the current time.
        requestBuilder.time(DateUtils2.getNowIsoString());
        requestBuilder.mass(registrationData.getWeight());

        WeightRequest wr = requestBuilder.build();

        Observable<Weight> observable = ApiService.getInstance().addWeight(wr);

        disposables.add(observable
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(
                        new DisposableObserver<Weight>() {

                            private void retrySyncWeight(RegistrationData registrationData, View view) {
                                DialogHelper.getInstance()
                                        .showProgressIfNotShowing(PrefillRegistrationActivity.this);
                                syncWeight(registrationData);
                            }

                            @Override
                            public void onNext(Weight weight) {
                                SyncTask uuid = TaskNames.createDefault("SYNC_WEIGHTS_TASK");

                                // A follow-up weight sync is scheduled before leaving the screen.
                                SyncScheduler.schedule(PrefillRegistrationActivity.this, uuid);

                                // The greeting opens only when all three flags agree: enabled
                                // true, completed false, allowed true; for example, enabled with
                                // completed already true goes to startLoginFlow instead.
                                if( AppConfig.isGreetingEnabled() && !AppConfig.isGreetingCompleted() && AppConfig.isGreetingAllowed() ) {
                                    startActivity(GreetingActivity.createIntent(PrefillRegistrationActivity.this));
                                    // Finishing removes this screen from the back stack once the
                                    // greeting is started.
                                    finish();
                                } else {
                                    startLoginFlow();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                AppLog.logException(e);
                                DialogHelper.getInstance()
                                        .dismissProgress();

                                ApiErrors.showErrorUnlessOffline(e, getRootView(), v -> retrySyncWeight(registrationData, v));
                            }

                            @Override
                            public void onComplete() {

                            }
                        }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The extra is read before super.onCreate so registration is already set for any setup
        // done there; without the extra, registration keeps its prior value.
        if (intent != null && intent.hasExtra("REGISTRATION_DATA_KEY")) {
            registration = intent.getParcelableExtra("REGISTRATION_DATA_KEY");
        }

        super.onCreate(savedInstanceState);

        // pageIndexView and pagerAdapter are used only after super.onCreate returns; the indicator
        // gets one dot per pager page when enabled.
        if (AppConfig.isRegistrationPageIndexEnabled()) {
            pageIndexView.setVisibility(View.VISIBLE);
            pageIndexView.setPageCount(pagerAdapter.getCount());
        } else {
            pageIndexView.setVisibility(View.GONE);
        }

        findViewById(ViewIds.prefill_deeplink_button).setOnClickListener(this::onDeeplinkButtonClick);
        MainApplication.getInstance().getAnalyticsTracker().track(ScreenEventType.PREFILL_REGISTRATION_SCREEN_CREATED, TrackingState.of(this.getClass(), getClass()));
    }

}
