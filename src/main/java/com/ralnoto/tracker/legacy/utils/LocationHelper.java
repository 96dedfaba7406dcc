package com.ralnoto.tracker.legacy.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.LocationManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.activeandroid.query.Select;
import com.ralnoto.tracker.legacy.model.beans.AddressComponent;
import com.ralnoto.tracker.legacy.model.beans.Custom;
import com.ralnoto.tracker.legacy.model.beans.GeoCodeResult;
import com.ralnoto.tracker.legacy.model.beans.Location;
import com.ralnoto.tracker.legacy.model.beans.Result;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.model.db.DBUserProfile;
import com.ralnoto.tracker.legacy.network.service.rest.RestGeocode;

import app.net.links.NetworkClients;

import io.reactivex.Single;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import locale.LocaleProvider;

import app.resources.MainApplication;

/**
 * Static helpers for reading stored workout locations, last known device fixes, profile locations,
 * and for filtering and reverse-geocoding fixes.
 */
public class LocationHelper {
    public static int radiusMeters = 18;

    /**
     * Zoom the live map opens at around the last network fix (LiveMapFragment); without a fix the
     * configured AppConfig.getGeoPoint zoom is used.
     */
    public static float defaultZoom = 12f;

    /**
     * Returns null when no stored location row references the workout.
     */
    public static Location getLocationByWorkout(final long workoutId) {
        final com.ralnoto.tracker.legacy.model.db.Location dbLocation = getDbLocationByWorkout(workoutId);
        return dbLocation == null ? null : Location.fromDbLocation(dbLocation);
    }

    /**
     * executeSingle returns only the first matching row, so a workout with several rows yields
     * just one of them.
     */
    public static com.ralnoto.tracker.legacy.model.db.Location getDbLocationByWorkout(final long workoutId) {
        return new Select().from(com.ralnoto.tracker.legacy.model.db.Location.class)
            .where("Workout = ?", workoutId)
            .executeSingle();
    }

    public static android.location.Location getLastKnownGpsLocation() {
        return getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    /**
     * Returns null when there is no application context, no LocationManager, or neither fine nor
     * coarse location permission is granted.
     */
    public static android.location.Location getLastKnownLocation(final String provider) {
        final Context context = MainApplication.getInstance();
        if (context != null) {
            final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null
                && (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                final android.location.Location location = locationManager.getLastKnownLocation(provider);
                // A fix whose provider differs from the one requested is discarded rather than
                // returned.
                if (location != null && location.getProvider().equals(provider)) {
                    return location;
                }
            }
        }
        return null;
    }

    /**
     * Returns null only when there is no current user profile; the coordinates themselves may
     * still be null.
     */
    public
    @Nullable
    static Location getProfileLocation() {
        DBUserProfile userProfile = LocalDataStore.getCurrentUserProfile();
        if (userProfile != null) {
            return new Location.Builder().city(userProfile.getLocationCity()).countryCode(userProfile.getLocationCountry()).lat(userProfile.getLocationLatitude()).lng(
                userProfile.getLocationLongitude()).build();
        }
        return null;
    }

    /**
     * Starts from the result's location and lets non-empty custom country code and city override
     * those fields. Latitude and longitude always come from the location part.
     */
    @NonNull
    public static Location fromUserProfileResult(UserProfileResult result) {
        Custom custom = result.getCustom();
        Location locationResult = result.getLocation();
        String countryCode = null;
        String city = null;
        Double lat = null;
        Double lng = null;
        if (locationResult != null) {
            countryCode = locationResult.getCountryCode();
            city = locationResult.getCity();
            lat = locationResult.getLat();
            lng = locationResult.getLng();
        }
        if (custom != null) {
            final String customCountryCode = custom.getCountryCode();
            final String customCity = custom.getCity();
            if (!TextUtils.isEmpty(customCountryCode)) {
                countryCode = customCountryCode;
            }
            if (!TextUtils.isEmpty(customCity)) {
                city = customCity;
            }
        }
        return new Location.Builder().countryCode(countryCode).city(city).lat(lat).lng(lng).build();
    }

    /**
     * True only when every queried type matches one of the component's types, ignoring case. A
     * type listed twice in the component is counted twice, so duplicates can also satisfy the
     * count.
     */
    private static boolean hasAddressType(@NonNull AddressComponent addrComp, @NonNull String... types) {
        int typeCount = 0;
        for (String type : addrComp.getTypes()) {
            for (String queryType : types) {
                if (queryType != null && queryType.equalsIgnoreCase(type)) {
                    typeCount++;
                }
            }
        }
        return typeCount == types.length;
    }

    /**
     * Decides whether a new fix should replace the current best. Fixes from before the cutoff, and
     * fixes without accuracy or with accuracy above desiredAccuracyInMeters, are always rejected.
     */
    public static boolean isBetterLocation(android.location.Location location,
                                           android.location.Location currentBestLocation,
                                           float desiredAccuracyInMeters) {
        final long fixTimeCutoffAtStartOfWorkout = MainApplication.getInstance().getSettings().getLocationCutoffTime();
        if (location.getTime() < fixTimeCutoffAtStartOfWorkout) {
            // don't use locations received before the cutoff time
            return false;
        }

        if (!location.hasAccuracy() || location.getAccuracy() > desiredAccuracyInMeters) {
            // the accuracy is not good enough -> ignore this location
            return false;
        }

        if (currentBestLocation == null) {
            if (!hasSpeedInfo(location)) {
                // no previous location and no speed information -> check the location against the last known GPS fix
                final android.location.Location lastGpsLocation = LocationHelper.getLastKnownGpsLocation();
                if (lastGpsLocation == null) {
                    // location can not be evaluated
                    return false;
                }
                // Integer division truncates, so a fix 1 h 59 min old still counts as 1 hour and
                // passes the check.
                final long ageInHours = (new Date().getTime() - lastGpsLocation.getTime()) / (60 * 60 * 1000);
                // The speed check is given a fixed five-minute window instead of the real gap
                // between the two fixes.
                if (ageInHours > 1 || isSpeedImplausible(location, lastGpsLocation, 1000*60*5)) {
                    // the GPS fix is too old or the speed is implausible -> ignore this location
                    return false;
                }
            }
            // A new location wins if we have no location at all
            return true;
        }

        // Check whether the new location fix is newer or older
        long timeDelta = location.getTime() - currentBestLocation.getTime();
        // A fix more than 60 s newer that carries speed is accepted before the plausibility and
        // accuracy checks run.
        boolean isSignificantlyNewer = timeDelta > 60 * 1000;
        boolean isSignificantlyOlder = timeDelta < -60 * 1000;
        boolean isNewer = timeDelta > 0;

        // If it's been more than a minute since the current location and this location has speed information,
        // use the new location because the user has probably moved
        if (isSignificantlyNewer && hasSpeedInfo(location)) {
            return true;
            // If the new location is more than a minute older, it must be worse
        } else if (isSignificantlyOlder) {
            return false;
        }

        // Reached only when the gap is within -60..+60 s, or more than 60 s newer without speed,
        // so the gap can be small or negative; its magnitude is used for the speed estimate.
        if (isSpeedImplausible(location, currentBestLocation, Math.abs(timeDelta))) {
            // something seems to be wrong with the location -> ignore it
            return false;
        }

        // Check whether the new location fix is more or less accurate
        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;
        boolean isMoreAccurate = accuracyDelta < 0;

        if (isMoreAccurate) {
            // Definitely return true if the new location is more accurate
            return true;
        } else if (isNewer && !isSignificantlyLessAccurate) {
            // Return true even if the new location is currently a bit less accurate,
            // but only if it is newer.
            return true;
        }
        return false;
    }

    private static boolean hasSpeedInfo(android.location.Location location) {
        return location.hasSpeed();
    }

    /**
     * Only movements over 500 m are checked. The speed limit is the larger of 10 m/s and the fix's
     * reported speed.
     */
    private static boolean isSpeedImplausible(android.location.Location location, android.location.Location lastGpsLocation, long timeDelta) {
        final float distanceDelta = lastGpsLocation.distanceTo(location);
        if (distanceDelta > 500) { // for short distances ignore the speed
            // the movement speed should not have been higher than Max(10 meters / s, location.getSpeedInMetersPerSecond())
            final float maxExpectedSpeedInMetersPerSecond = Math.max(10, location.hasSpeed() ? location.getSpeed() : 10);
            // whole seconds only
            final float maxPossibleSpeed = distanceDelta / (timeDelta / 1000L);
            if (maxPossibleSpeed > maxExpectedSpeedInMetersPerSecond) {
                return true;
            }
        }
        return false;
    }

    /**
     * All results are scanned in order, so later results overwrite the country and locality set by
     * earlier ones.
     */
    private static Address toAddress(GeoCodeResult geoCodeResult) throws Exception {
        Address address = new Address(LocaleProvider.getLocale());
        for (final Result result : geoCodeResult.getResults()) {
            final List<AddressComponent> addressComponents = result.getAddressComponents();
            for (final AddressComponent addressComponent : addressComponents) {
                if (hasAddressType(addressComponent, "country")) {
                    address.setCountryCode(addressComponent.getShortName());
                    address.setCountryName(addressComponent.getLongName());
                } else if (hasAddressType(addressComponent, "locality", "political")) {
                    address.setLocality(addressComponent.getShortName());
                }
            }
        }
        return address;
    }

    /**
     * The request uses the locale's language code as the language parameter. Coordinates are
     * formatted with Locale.US so the decimal separator is always a dot, e.g. 52.520008 becomes
     * "52.52001".
     */
    public static Single<Address> geocodeLatLng(@NonNull String googleMapsApiKey, double latitude, double longitude) {
        return NetworkClients.getInstance()
            .buildRetrofit("https://maps.googleapis.com/maps/api/geocode/")
            .create(RestGeocode.class)
            .getAddress("json", new HashMap<String, String>() {{
                put("key", googleMapsApiKey);
                put("language", LocaleProvider.getLocale().getLanguage());
                put("latlng", String.format(Locale.US, "%.5f,%.5f", latitude, longitude));
            }})
            .map(LocationHelper::toAddress)
            .singleOrError();
    }
}
