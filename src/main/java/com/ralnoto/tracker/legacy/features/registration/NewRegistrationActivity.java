package com.ralnoto.tracker.legacy.features.registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.ralnoto.tracker.legacy.activities.BaseAccAuthActivity;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.holders.RegistrationData;
import com.ralnoto.tracker.legacy.model.beans.Name;
import com.ralnoto.tracker.legacy.model.beans.PridanexModel;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.model.request.BodyRequest;
import com.ralnoto.tracker.legacy.model.request.RegistrationWeightRequest;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.DialogHelper;
import com.zaldatix.mobile.mywellbeing.R;

import java.util.Collections;
import java.util.List;

import app.analytics.events.ScreenEventType;
import app.challenge.RegistrationService;
import app.di4.ComponentEntryPoint;
import app.net.links.NetworkClients;
import app.resources.MainApplication;
import app.support.links.PridanexUpdater;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import steps.RegistrationSteps;

/**
 * The registration wizard: a pager of registration steps (RegistrationSteps) that fill one
 * RegistrationData through RegistrationCallbacks; the last step registers the user
 * (RegistrationService) and signs in with the new e-mail and password, which runs the post-login
 * chain of BaseAccAuthActivity to the home screen. Written from its callers and subclass
 * (BaseAccAuthActivity, PrefillRegistrationActivity, RegistrationPresenterBinder, LegacyInjector,
 * the registration fragments). RegistrationData keeps the e-mail under token and the password
 * under district, as RegistrationRequest reads them.
 */
public class NewRegistrationActivity extends BaseAccAuthActivity
        implements RegistrationCallbacks, RegistrationStepListener, ValidityListener, PridanexSource {

    private static final String REGISTRATION_DATA_KEY = "REGISTRATION_DATA_KEY";

    protected RegistrationData registration;
    protected RegistrationPageIndexView pageIndexView;
    protected RegistrationPagerAdapter pagerAdapter;
    PridanexUpdater presenter;

    private ViewPager pager;
    private View rootView;
    private String firstName;
    private String lastName;
    private List<PridanexModel> brivafen = Collections.emptyList();
    private boolean newsletterOptIn;

    @Nullable
    public static RegistrationData getRegistrationData(@Nullable Bundle arguments) {
        return arguments != null ? arguments.getParcelable(REGISTRATION_DATA_KEY) : null;
    }

    @Nullable
    public static RegistrationData extractRegistrationData(@Nullable Bundle arguments) {
        return getRegistrationData(arguments);
    }

    @Nullable
    public static RegistrationData readRegistrationData(@Nullable Bundle arguments) {
        return getRegistrationData(arguments);
    }

    protected int getContentLayoutResId() {
        return R.layout.activity_new_registration;
    }

    protected RegistrationPagerAdapter createPagerAdapter() {
        return new RegistrationPagerAdapter(getSupportFragmentManager(), RegistrationSteps.forNewAccount(registration));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ComponentEntryPoint) getApplicationContext()).getComponentBuilder().injectRegistration(this);

        // A subclass may have set the data before this runs; otherwise data passed in (an access
        // code) is used, and only then a blank record.
        Intent intent = getIntent();
        if (registration == null && intent != null && intent.hasExtra(REGISTRATION_DATA_KEY)) {
            registration = intent.getParcelableExtra(REGISTRATION_DATA_KEY);
        }
        pagerAdapter = createPagerAdapter();
        if (registration == null) {
            registration = new RegistrationData();
        }

        setContentView(getContentLayoutResId());
        rootView = findViewById(android.R.id.content);
        pageIndexView = findViewById(R.id.registration_page_index);
        pager = findViewById(R.id.registration_pager);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pageIndexView.setPageActive(position, true);
            }
        });
        pageIndexView.setPageCount(pagerAdapter.getCount());
        pageIndexView.setPageActive(0, true);

        if (getClass() == NewRegistrationActivity.class) {
            MainApplication.getInstance().getAnalyticsTracker().track(ScreenEventType.NEW_REGISTRATION_SCREEN_CREATED,
                    TrackingState.of(this.getClass(), getClass()));
        }
    }

    @Override
    public void onBackPressed() {
        int current = pager != null ? pager.getCurrentItem() : 0;
        if (current > 0) {
            pager.setCurrentItem(current - 1);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * A step is done: the next one is shown, and after the last one the registration is sent.
     */
    @Override
    public void onStepCompleted() {
        int next = pager.getCurrentItem() + 1;
        if (next < pagerAdapter.getCount()) {
            pager.setCurrentItem(next);
        } else {
            onFinishRegistration();
        }
    }

    @Override
    public void onValidityChanged(String tag, boolean isValid) {
        int position = pagerAdapter.positionOf(tag);
        if (position >= 0) {
            pageIndexView.setPageActive(position, isValid);
        }
    }

    /**
     * Sends the registration; on success signs in with the registered e-mail and password.
     */
    protected void onFinishRegistration() {
        DialogHelper.getInstance().showProgressIfNotShowing(this);
        disposables.add(RegistrationService.register(registration)
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRegistered, this::onRegistrationError));
    }

    /**
     * The new account exists: its body and weight wait in the settings (the registration stage)
     * until the sign-in has a session, then the login chain goes on.
     */
    private void onRegistered(UserProfileResult result) {
        AppLog.logDebug("Registered user " + result.getId());
        BodyRequest.BodyRequestBuilder body = new BodyRequest.BodyRequestBuilder();
        body.setDateOfBirth(registration.getBirthday());
        body.setHeight(registration.getHeight());
        body.setSex(registration.getSex() != null ? registration.getSex().getLabel() : null);
        RegistrationWeightRequest weight = new RegistrationWeightRequest.Builder()
                .mass(registration.getWeight())
                .build();
        MainApplication.getInstance().getSettings().saveRegistrationRequests(body.build(), weight);
        login(true);
    }

    private void onRegistrationError(Throwable error) {
        DialogHelper.getInstance().dismissProgress();
        ApiErrors.showErrorUnlessOffline(error, getRootView(), v -> onFinishRegistration());
    }

    /**
     * In the registration stage the pending body and weight go up first; the main screen follows
     * once they are stored.
     */
    @Override
    protected void setLoginStage(boolean registrationStage) {
        if (registrationStage && MainApplication.getInstance().getSettings().hasRegistrationData()) {
            uploadRegistrationDataThenMain(disposables, registration);
            subscribeUserPhone(disposables, registration);
            subscribeContactInfo(disposables, registration);
        } else {
            proceedToMain();
        }
    }

    @Override
    protected View getRootView() {
        return rootView;
    }

    @Nullable
    @Override
    protected String getUsername() {
        return registration.getToken();
    }

    @Nullable
    @Override
    protected String getPassword() {
        return registration.getDistrict();
    }

    @NonNull
    @Override
    public List<PridanexModel> getBrivafen() {
        return brivafen;
    }

    // RegistrationCallbacks: the step fragments hand their values over through these.

    /** The account step (e-mail, password) was submitted: it is the last step. */
    @Override
    public void onCancel() {
        onFinishRegistration();
    }

    /** The account step's e-mail. */
    @Override
    public void setCountryCode(String email) {
        registration.setToken(email);
    }

    /** An e-mail step's address: kept where the account step's e-mail goes. */
    @Override
    public void setEmailAddress(String email) {
        registration.setToken(email);
    }

    /** The account step's password (valid and confirmed). */
    @Override
    public void setPassword(String password) {
        registration.setDistrict(password);
    }

    /**
     * The account step's newsletter opt-in switch; RegistrationData has no field of its own for it
     * (its opt-in is read only), so the choice is kept here.
     */
    @Override
    public void setNewsletterOptIn(boolean isAccepted) {
        newsletterOptIn = isAccepted;
    }

    /** The personal step's first name. */
    @Override
    public void setFirstName(String firstName) {
        this.firstName = firstName;
        registration.setName(new Name(this.firstName, this.lastName));
    }

    /** The personal step's last name. */
    @Override
    public void setLastName(String lastName) {
        this.lastName = lastName;
        registration.setName(new Name(this.firstName, this.lastName));
    }

    /** The personal step's first name in nickname mode. */
    @Override
    public void setNickname(String nickname) {
        registration.setNickname(nickname);
    }

    /** The personal step's phone number. */
    @Override
    public void setPhoneNumber(String phone) {
        registration.setPhone(phone);
    }

    /** The personal step's extra field (insurance or subscription code). */
    @Override
    public void setExtraField(String extra) {
        registration.setZipCode(extra);
    }

    /** The personal step's accepted consents. */
    @Override
    public void setAcceptedBrivafen(List<PridanexModel> accepted) {
        registration.setBrivafen(accepted);
    }

    /** The personal step's terms switches are all on. */
    @Override
    public void setTermsOfUseAccepted(boolean accepted) {
        registration.setTermsOfUse(accepted);
    }

    /** The personal step's marketing switch. */
    @Override
    public void setMarketingAccepted(boolean marketing) {
        registration.setMarketing(marketing);
    }

    /** The personal step's adult (fourth option) switch. */
    @Override
    public void setAdult(boolean adult) {
        registration.setAdult(adult);
    }

    /** The details step: birth date, height, weight, sex and unit system. */
    @Override
    public void submitDetails(String birthDate, double height, double weight, RegistrationData.Gender gender,
                                   String unit) {
        registration.setBirthday(birthDate);
        registration.setHeight(height);
        registration.setWeight(weight);
        registration.setSex(gender);
        registration.setOccupation(unit);
    }

    /** The location step; the detected position is kept as the bean's coordinates. */
    @Override
    public void submitLocation(@NonNull String country, @NonNull String city,
                               @Nullable android.location.Location location) {
        registration.setCountry(country);
        registration.setCity(city);
        com.ralnoto.tracker.legacy.model.beans.Location saved = null;
        if (location != null) {
            saved = new com.ralnoto.tracker.legacy.model.beans.Location();
            saved.setLat(location.getLatitude());
            saved.setLng(location.getLongitude());
        }
        registration.setLocation(saved);
    }

    @Override
    public void showRegion(String region) {
        registration.setRegion(region);
    }

    @Override
    public void showError(String message) {
        ApiErrors.showErrorMessage(getRootView(), message);
    }
}
