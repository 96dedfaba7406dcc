/*
 * Tracks whether the latest GPS fix is accurate to within 20 m. startGps registers this listener
 * for GPS updates on the main looper when a location permission is granted, and each fix goes
 * through onLocationChanged, which sets the shared inaccurate flag. isInaccurate reads that flag,
 * first refreshing it from the cached GPS fix if that fix is under 3 seconds old. stopUpdates
 * unregisters the listener.
 */
package app.location;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.ralnoto.tracker.legacy.utils.LocationHelper;

import java.util.Date;

import app.resources.MainApplication;

public class AccuracyListener implements LocationListener {
    private LocationManager locationManager;
    /**
     * Starts true, so callers treat accuracy as unknown until a fix of 20 m or better is seen.
     */
    private boolean inaccurate = true;

    /**
     * Only while the flag is set is a cached fix younger than 3 s fed through onLocationChanged. A
     * fix 2500 ms old gives 2 s by integer division and is used, while one 3000 ms old gives 3 and
     * is ignored. Once the flag is false it is returned without any age check, so it stays false
     * until a new update arrives.
     */
    public boolean isInaccurate() {
        if (inaccurate) {
            Location lastKnown = LocationHelper.getLastKnownGpsLocation();
            if (lastKnown != null) {
                long seconds = (new Date().getTime() - lastKnown.getTime()) / 1000L;
                if (seconds < 3L) {
                    onLocationChanged(lastKnown);
                }
            }
        }

        return inaccurate;
    }

    public void startGps(@NonNull Context context) {
        // The manager is fetched once and kept, so stopUpdates can later remove this listener from
        // the same instance.
        if (locationManager == null) {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }

        // Without either permission no updates are requested, and the flag keeps its last value.
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            // A zero interval and zero distance ask for every GPS fix, with callbacks on the main
            // thread.
            locationManager.requestLocationUpdates("gps", 0L, 0.0F, this, Looper.getMainLooper());
        }

    }

    public void stopUpdates() {
        if (locationManager != null) {
            // No context is passed here, so the application instance does the permission check; if
            // it is null, updates are not removed.
            Context applicationContext = MainApplication.getInstance();
            if (applicationContext != null && (
                    ContextCompat.checkSelfPermission(applicationContext, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(applicationContext, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED)) {
                locationManager.removeUpdates(this);
            }
        }

    }

    @Override
    public void onLocationChanged(Location location) {
        float accuracyLimit = 20.0F;
        // A fix with no accuracy counts as inaccurate, and exactly 20.0 m counts as accurate.
        inaccurate = !location.hasAccuracy() || location.getAccuracy() > accuracyLimit;
    }

    @Override
    public void onProviderDisabled(String s) {
    }

    @Override
    public void onProviderEnabled(String s) {
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
    }
}
