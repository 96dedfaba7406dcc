/*
 * Lets the user change the stored country, city and optional coordinates by reusing the
 * registration location fragment. onCreate loads the current profile off the main thread and shows
 * the fragment prefilled with its country and city. The fragment reports back through
 * submitLocation. When both country code and city are present, the update is sent to the API
 * behind a progress dialog, and a successful result is saved to the database. Once the request
 * ends, success or error, a LocationChangedEvent is posted and the screen finishes. All
 * RegistrationCallbacks methods other than submitLocation and onCancel do nothing, and every
 * subscription lives in one CompositeDisposable cleared in onDestroy.
 */
package com.ralnoto.tracker.legacy.activities.settings;

import app.base.ToolbarActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.fenveria.mapwrapper.api.model.LatLng;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.features.registration.RegistrationCallbacks;
import com.ralnoto.tracker.legacy.features.registration.RegistrationLocationFragment;
import com.ralnoto.tracker.legacy.holders.RegistrationData;
import com.ralnoto.tracker.legacy.model.beans.Custom;
import com.ralnoto.tracker.legacy.model.beans.Location;
import com.ralnoto.tracker.legacy.model.beans.PridanexModel;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.model.db.DBUserProfile;
import com.ralnoto.tracker.legacy.model.events.LocationChangedEvent;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.LocalDataStore;
import com.ralnoto.tracker.legacy.utils.DialogHelper;
import com.ralnoto.tracker.legacy.utils.ToastUtils;

import app.analytics.events.ScreenEventType;

import app.net.links.NetworkClients;

import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.StringIds;
import app.resources.ViewIds;

import io.reactivex.Single;

import java.util.List;

import de.greenrobot.event.EventBus;

import schedulers.AndroidSchedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import observers.ResultObserver;

public class LocationSettingsActivity extends ToolbarActivity implements RegistrationCallbacks {

    /**
     * Holds both the profile load and the location save. Disposing it in onDestroy cancels them,
     * which triggers the doOnDispose branch of a save still in flight.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private Fragment locationFragment;
    /**
     * Anchor view passed to ApiErrors when a save fails; set in onCreate from the content root.
     */
    private View locationView;

    private static DBUserProfile loadUserProfile() throws Exception {
        DBUserProfile dbUserProfile = LocalDataStore.getCurrentUserProfile();
        // Throwing here routes to AppLog::logException in onCreate, so no fragment is shown when
        // there is no current profile.
        if (dbUserProfile == null) {
            throw new IllegalArgumentException("dbUserProfile cannot be null");
        }
        return dbUserProfile;
    }

    private void showProfile(DBUserProfile dbUserProfile) throws Exception {
        Fragment fragment = createLocationFragment(dbUserProfile);
        replaceFragment(fragment);
    }

    private void onSubscribeStarted(Disposable disposable) throws Exception {
        DialogHelper.getInstance().showProgressIfNotShowing(this);
    }

    /**
     * Runs after either onComplete or onError. The event is posted before the dialog is dismissed
     * and the screen finishes, so the screen also closes after a failed save.
     */
    private void onSaveFinished() throws Exception {
        EventBus.getDefault().post(new LocationChangedEvent());
        DialogHelper.getInstance().dismissProgress();
        finish();
    }

    private void saveLocation(@NonNull final Custom custom, @Nullable final Location location) {
        // updateLocation is subscribed on the IO scheduler and observed on the main thread, so
        // every callback below may touch views. If the subscription is disposed before it
        // terminates, the local profile is still saved and the progress dialog dismissed.
        disposables.add(ApiService.getInstance().updateLocation(location, custom)
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onSubscribeStarted)
                .doAfterTerminate(this::onSaveFinished)
                .doOnDispose(() -> {
                    saveLocalProfile(custom, location);
                    DialogHelper.getInstance().dismissProgress();
                })
                .subscribeWith(new ResultObserver<UserProfileResult>() {
                    @Override
                    public void onError(@NonNull Throwable e) {
                        //In this case we should update locally profile and set synced as false flag on true
                        saveLocalProfile(custom, location);
                        // The toast is shown on every error, independent of what ApiErrors
                        // displays on the anchor view.
                        ApiErrors.showErrorUnlessOffline(e, locationView, null);
                        //Showing toast as we dismiss the dialog by anyway
                        ToastUtils.showToast(LocationSettingsActivity.this, StringIds.locationSaveError);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(@NonNull UserProfileResult userProfileResult) {
                        //saving the location to DB
                        userProfileResult.saveLocationToDB();
                    }
                }));
    }

    /**
     * Reads the current user's row directly with a query rather than through LocalDataStore.
     */
    private void saveLocalProfile(@NonNull final Custom custom, @Nullable final Location location) {
        //getting userProfile
        DBUserProfile dbUserProfile = new Select()
                .from(DBUserProfile.class)
                .where("CurrentUser = ?", true)
                .executeSingle();

        // A profile is rebuilt only when both country code and city are non-empty. For an existing
        // row, the builder copies it, then marks it as the current user, unsynced, with the
        // email-changed flag cleared, and sets the new country and city.
        if (!TextUtils.isEmpty(custom.getCountryCode()) && !TextUtils.isEmpty(custom.getCity())) {
            DBUserProfile.Builder profileBuilder;
            if (dbUserProfile == null) {
                profileBuilder = new DBUserProfile.Builder();
            } else {
                profileBuilder = new DBUserProfile.Builder(dbUserProfile)
                        .currentUser(true)
                        .synced(false)
                        .emailHasBeenChanged(false)
                        .locationCountry(custom.getCountryCode())
                        .locationCity(custom.getCity());
            }

            // Coordinates are applied only when a location was given. Otherwise the copied row
            // keeps its previous latitude and longitude.
            if (location != null) {
                profileBuilder = profileBuilder.locationLatitude(location.getLat())
                        .locationLongitude(location.getLng());
            }
            dbUserProfile = profileBuilder.build();
        }

        //saving whole User
        ActiveAndroid.beginTransaction();
        try {
            if (dbUserProfile != null) {
                dbUserProfile.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, LocationSettingsActivity.class));
    }

    //-------------------------------------------------------------------------
    // Initialisation
    //-------------------------------------------------------------------------

    protected Fragment createLocationFragment(@Nullable DBUserProfile dbUserProfile) {
        // With no profile, the fragment receives null for both country and city.
        String country = null;
        String city = null;
        if (dbUserProfile != null) {
            country = dbUserProfile.getLocationCountry();
            city = dbUserProfile.getLocationCity();
        }

        locationFragment = RegistrationLocationFragment.newInstance(country, city);
        return locationFragment;
    }

    //-------------------------------------------------------------------------
    // RegistrationCallbacks
    //-------------------------------------------------------------------------


    @Override
    public void submitLocation(@NonNull String countryCode, @NonNull String city, @Nullable android.location.Location location) {
        // The device location is converted to LatLng and then to the model Location. A null device
        // location leaves locationObject null, so only country and city are sent.
        final LatLng latLng = location != null ? new LatLng(location.getLatitude(), location.getLongitude()) : null;
        Location locationObject = null;
        if (latLng != null) {
            locationObject = new Location();
            locationObject.setLat(latLng.getLatitude());
            locationObject.setLng(latLng.getLongitude());
        }

        Custom custom = null;
        // Both values must be non-empty. For example, an empty city leaves custom null, so no
        // request is made and the screen just finishes.
        if (!TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(city)) {
            custom = new Custom();
            custom.setCountryCode(countryCode);
            custom.setCity(city);
        }

        if (custom != null) {
            saveLocation(custom, locationObject);
        } else {
            finish();
        }
    }

    /**
     * This and the following callbacks up to onCancel are empty here.
     */
    @Override
    public void setCountryCode(String s) {

    }

    @Override
    public void setEmailAddress(String s) {

    }

    @Override
    public void setFirstName(String s) {

    }

    @Override
    public void showRegion(String s) {

    }

    @Override
    public void submitDetails(String s, double v, double v1, RegistrationData.Gender gender, String s1) {

    }

    @Override
    public void setAcceptedBrivafen(List<PridanexModel> list) {

    }

    @Override
    public void setNewsletterOptIn(boolean b) {

    }

    @Override
    public void setMarketingAccepted(boolean b) {

    }

    @Override
    public void setTermsOfUseAccepted(boolean b) {

    }

    @Override
    public void setAdult(boolean b) {

    }

    @Override
    public void setPhoneNumber(String s) {

    }

    @Override
    public void setNickname(String s) {

    }

    @Override
    public void setPassword(String s) {

    }

    @Override
    public void setExtraField(String s) {

    }

    @Override
    public void showError(String s) {

    }

    @Override
    public void setLastName(String s) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without calling super or inflating items.
        return true;
    }

    //-------------------------------------------------------------------------
    // Lifecycle
    //-------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        locationView = findViewById(ViewIds.contentRoot);

        // fromCallable runs loadUserProfile on the IO scheduler. The profile then reaches
        // showProfile on the main thread to replace the fragment, and any exception, including a
        // missing profile, is only logged.
        disposables.add(Single.fromCallable(LocationSettingsActivity::loadUserProfile)
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showProfile, AppLog::logException));
        MainApplication.getInstance().getAnalyticsTracker().trackEvent(ScreenEventType.LOCATION_SETTINGS_SCREEN_CREATED, TrackingState.of(getClass(), getClass()));
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending profile load or save before the activity is torn down.
        if (disposables != null) {
            disposables.dispose();
        }

        super.onDestroy();
    }


    @Override
    protected int getLayoutResId() {
        return LayoutIds.activityLocationSettings;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item finishes this screen directly instead of navigating up to a parent.
        if (item.getItemId() == ViewIds.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The settings flag is cleared before the result is passed on to super, whatever the
        // request code or grant results.
        MainApplication.getInstance().getSettings().setRequestingPermissions(false);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
