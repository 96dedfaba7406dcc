/*
 * Obtains one location fix for a caller and reports it through LocationCallback2. getLocation
 * answers at once with a cached GPS fix up to 240 s old. Otherwise startLocating requests GPS
 * updates, posts a retry check at 3 s and a timeout at 30 s on a main-thread handler, and stores a
 * deferred network request. An update, a cached fix found by either task, or a settings-dialog
 * choice reports to the callback and calls stopUpdates, which cancels both tasks and removes the
 * listener. callback must be set by getLocation before any of these paths run.
 */
package app.location;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.DialogHelper;
import com.ralnoto.tracker.legacy.utils.LocationHelper;

import java.util.Date;

import functions.ThrowingAction;

import app.resources.MainApplication;

public class LocationFetcher implements LocationListener {
    private Handler handler;
    private LocationManager locationManager;
    /**
     * Replaced on each getLocation call; the tasks, dialog handler and listener callbacks all
     * report to it.
     */
    private LocationCallback2 callback;
    /**
     * Set by startLocating only when a permission is granted; retryTask runs it to add network
     * updates when no cached fix exists.
     */
    private ThrowingAction pendingRequest;
    /**
     * Runs 30 s after startLocating; a cached GPS or network fix is reported, otherwise the caller
     * is told no location exists. Updates stop in either case.
     */
    private Runnable timeoutTask = new Runnable() {
        public void run() {
            Location location = LocationHelper.getLastKnownGpsLocation();
            if (location == null) {
                location = LocationHelper.getLastKnownLocation("network");
            }

            if (location != null) {
                callback.onLocationFound(location);
                stopUpdates();
            } else {
                callback.onLocationUnavailable();
                stopUpdates();
            }
        }
    };

    /**
     * At 3 s it checks the caches, and if none has a fix it runs pendingRequest to add network
     * updates, leaving the GPS request and the timeout in place.
     */
    private Runnable retryTask = new Runnable() {
        public void run() {
            Location location = LocationHelper.getLastKnownGpsLocation();
            if (location == null) {
                location = LocationHelper.getLastKnownLocation("network");
            }

            if (location != null) {
                callback.onLocationFound(location);
                stopUpdates();
            } else {
                if (pendingRequest != null) {
                    try {
                        pendingRequest.run();
                    } catch (Exception ex) {
                        AppLog.logException(ex);
                    }
                }
            }
        }
    };

    /**
     * Used as both the second and third dialog listener, ending the attempt with no location.
     */
    private void onSettingsDialogClick(DialogInterface dialogInterface, int i) {
        callback.onLocationUnavailable();
        stopUpdates();
    }

    private static void ignoreDialogClick(DialogInterface dialogInterface, int i) {
    }

    /**
     * Registers only when a permission is granted and the network provider is enabled; otherwise
     * nothing happens and the timeout still ends the attempt.
     */
    private void requestNetworkUpdates(FragmentActivity source) throws Exception {
        if (ContextCompat.checkSelfPermission(source, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(source, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            if (locationManager.isProviderEnabled("network")) {
                locationManager.requestLocationUpdates("network", 0L, 0.0F, this, Looper.getMainLooper());
            }
        }
    }

    private void startLocating(@NonNull final FragmentActivity source) {
        // Clears tasks and the listener left from an earlier call, so only one set of timers is
        // pending.
        stopUpdates();
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // Both tasks are posted before the permission check, so even without permission the
        // timeout reports a cached fix or unavailability after 30 s.
        handler.postDelayed(timeoutTask, 30000L);
        handler.postDelayed(retryTask, 3000L);
        if (locationManager == null) {
            locationManager = (LocationManager) source.getSystemService(Context.LOCATION_SERVICE);
        }
        if (ContextCompat.checkSelfPermission(source, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(source, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            // GPS is preferred. If GPS is off but network is on, nothing is registered here and
            // network updates wait for retryTask at 3 s. If both are off, a dialog is shown whose
            // first listener does nothing and whose others end the attempt.
            if (locationManager.isProviderEnabled("gps")) {
                locationManager.requestLocationUpdates("gps", 0L, 0.0F, this, Looper.getMainLooper());
            } else if (!locationManager.isProviderEnabled("network")) {
                final DialogInterface.OnClickListener cl = (DialogInterface dialogInterface, int which) -> {
                    onSettingsDialogClick(dialogInterface, which);
                };
                DialogHelper.getInstance().showLinkDialog(source, (DialogInterface dialogInterface, int which) -> {
                    ignoreDialogClick(dialogInterface, which);
                }, cl, cl);
            }

            // The lambda captures the activity, which stays referenced until the next
            // startLocating replaces it.
            pendingRequest = () -> requestNetworkUpdates(source);
        }
    }

    /**
     * Age is taken in whole seconds, and no cached fix gives Long.MAX_VALUE, which always starts
     * locating. Example: a fix 240 s old is returned at once, while one 241 s old starts locating.
     */
    public void getLocation(@NonNull FragmentActivity source, @NonNull LocationCallback2 callback2) {
        callback = callback2;
        Location location = LocationHelper.getLastKnownGpsLocation();
        long seconds = Long.MAX_VALUE;
        if (location != null) {
            seconds = (new Date().getTime() - location.getTime()) / 1000L;
        }

        if (seconds > 240L) {
            startLocating(source);
        } else {
            callback2.onLocationFound(location);
        }

    }

    public void stopUpdates() {
        if (handler != null) {
            handler.removeCallbacks(timeoutTask);
            handler.removeCallbacks(retryTask);
        }

        if (locationManager != null) {
            // The permission check uses the application instance; if it is null, the listener is
            // not removed.
            Context context = MainApplication.getInstance();
            if (context != null && (
                    ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED)) {
                locationManager.removeUpdates(this);
            }
        }

    }

    /**
     * The first non-null update ends the request, and stopUpdates keeps the timeout or retry from
     * reporting again.
     */
    public void onLocationChanged(Location location) {
        if (location != null) {
            callback.onLocationFound(location);
            stopUpdates();
        }
    }

    public void onStatusChanged(String s, int i, Bundle bundle) {
    }

    public void onProviderEnabled(String s) {
    }

    public void onProviderDisabled(String s) {
    }

    public interface LocationCallback2 {
        void onLocationUnavailable();

        void onLocationFound(Location location);
    }
}
