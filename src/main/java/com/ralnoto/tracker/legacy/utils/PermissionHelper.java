/*
 * Runs the app's runtime permission requests for location, camera with storage or media images,
 * storage or media images, and activity recognition, choosing the permission set by API level.
 * Most public request methods return true when the permission is already held. Otherwise they
 * either call ActivityCompat.requestPermissions directly, or store one pending request in static
 * fields and show a two-button dialog through DialogHelper. The dialog's retry button replays the
 * pending request, or reports it to the activity through PermissionCallback; the settings button
 * drops it and opens the app details screen. Denial flags and a global requesting-permissions flag
 * live in the application settings and decide whether a new request may start.
 */
package com.ralnoto.tracker.legacy.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.StringRes;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;

import app.resources.MainApplication;
import app.resources.StringIds;

/**
 * All state is static, so at most one pending request exists at a time across every activity that
 * uses these methods.
 */
@Deprecated
public final class PermissionHelper {
    /**
     * Request codes passed to ActivityCompat.requestPermissions and kept as pendingRequestCode;
     * storePendingRequest and onRetryClick switch on them to pick the matching denial flag in
     * settings.
     */
    private static final int REQUEST_LOCATION = 0;
    private static final int REQUEST_CAMERA_PERMISSIONS = 2;
    private static final int REQUEST_STORAGE_PERMISSIONS = 5;
    private static final int REQUEST_CAMERA_STORAGE_PERMISSIONS = 7;
    private static final int REQUEST_ACTIVITY_RECOGNITION = 8;
    private static final int REQUEST_MEDIA_IMAGES_PERMISSIONS = 9;
    private static final int REQUEST_ACCESS_LOCATION_PERMISSIONS = 10;
    private static final int REQUEST_CAMERA_MEDIA_PERMISSIONS = 11;
    /**
     * No request method here stores or asks with this code, but storePendingRequest and
     * onRetryClick group it with the location codes, and isSettingsCode exposes it to callers.
     */
    private static final int REQUEST_LOCATION_THEN_SETTINGS = 100;

    /**
     * Methods read these arrays by index, so reordering entries changes which permission a check
     * tests; for example onRetryClick and requestLocationPermissions test the rationale for index
     * 0, the fine location entry.
     */
    private static final String[] ACCESS_LOCATION_PERMISSIONS = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    private static final String[] CAMERA_PERMISSIONS = {"android.permission.CAMERA"};
    private static final String[] STORAGE_PERMISSIONS = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final String[] CAMERA_STORAGE_PERMISSIONS = new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Read only on API 33 and above: requestMediaImages and requestCameraMedia are reached only
     * behind a TIRAMISU check, and onRetryClick and hasCameraStoragePermissions branch on the same
     * version.
     */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private static final String[] MEDIA_IMAGE_PERMISSIONS = new String[]{"android.permission.READ_MEDIA_IMAGES"};
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private static final String[] CAMERA_MEDIA_PERMISSIONS = new String[]{"android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES"};
    /**
     * The single request replayed by the dialog's retry button. The activity is held weakly so a
     * stored request does not keep it alive, and -1 stands for no request code;
     * resetPendingRequest and storePendingRequest are the only writers.
     */
    private static WeakReference<Activity> pendingActivity = null;
    private static String[] pendingPermissions = null;
    private static int pendingRequestCode = -1;
    /**
     * Both showPermissionDialog overloads install these two listeners, so every permission dialog
     * routes its buttons to onRetryClick and onSettingsClick.
     */
    private static DialogInterface.OnClickListener SETTINGS_CLICK_LISTENER = PermissionHelper::onSettingsClick;
    private static DialogInterface.OnClickListener RETRY_CLICK_LISTENER = PermissionHelper::onRetryClick;

    /**
     * Passes null as the last argument; the overload below passes a third string resource there
     * instead, which the camera and media requests supply.
     */
    private static void showPermissionDialog(Activity activity, @StringRes Integer title, @StringRes Integer message) {
        DialogHelper.getInstance().showTwoButtonAlert(activity, RETRY_CLICK_LISTENER, SETTINGS_CLICK_LISTENER, title, message, null);
    }

    private static void showPermissionDialog(Activity activity, @StringRes Integer title, @StringRes Integer message,
                                             @StringRes Integer positiveButton) {
        DialogHelper.getInstance().showTwoButtonAlert(activity, RETRY_CLICK_LISTENER, SETTINGS_CLICK_LISTENER, title, message, positiveButton);
    }

    /**
     * Drops the pending request before leaving for settings, so a later call stores a fresh one
     * instead of replaying a stale request. It starts settings from the application instance
     * rather than the dialog's activity.
     */
    private static void onSettingsClick(final DialogInterface dialog, final int which) {
        resetPendingRequest();
        openAppSettings(MainApplication.getInstance());
    }

    /**
     * Opens this app's details page in system settings, addressed by a package: URI built from the
     * context's package name; a null context does nothing.
     */
    public static void openAppSettings(final Context context) {
        if (context == null) {
            return;
        }
        final Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        // Starting an activity from a context that is not an activity, such as the application
        // passed by onSettingsClick, requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Keeps the settings screen out of the back stack and the recents list, so leaving it
        // returns to the app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        context.startActivity(intent);
    }

    /**
     * Restores the exact state hasPendingRequest treats as empty; all three fields are cleared
     * together.
     */
    private static void resetPendingRequest() {
        pendingActivity = null;
        pendingPermissions = null;
        pendingRequestCode = -1;
    }

    /**
     * Replays the stored request against the stored activity. The requesting flag is set first so
     * the request methods skip new prompts while the system dialog is open, and the state is
     * cleared right after, so a stored request is replayed at most once.
     */
    private static void requestPendingPermissions() {
        if (hasPendingRequest()) {
            MainApplication.getInstance().getSettings().setRequestingPermissions(true);
            ActivityCompat.requestPermissions(pendingActivity.get(), pendingPermissions, pendingRequestCode);
            resetPendingRequest();
        }
    }

    /**
     * Each branch pairs the pending code with its denial flag in settings. When that flag is set
     * and the rationale is still shown, the request is replayed; when the flag is not set, the
     * final branch replays it. Example: REQUEST_STORAGE_PERMISSIONS with the storage denial flag
     * set and no rationale for READ_EXTERNAL_STORAGE sets validate, so the activity's callback
     * receives code 5 and the dialog closes.
     */
    private static void onRetryClick(DialogInterface dialog, int which) {
        if (hasPendingRequest()) {
            // A previously denied request without rationale is reported to the activity instead of being asked again
            boolean validate = false;
            if (pendingRequestCode == REQUEST_CAMERA_PERMISSIONS && MainApplication.getInstance().getSettings()
                    .getCameraPermissionDenial()) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(pendingActivity.get(), CAMERA_PERMISSIONS[0])) {
                    validate = true;
                } else {
                    requestPendingPermissions();
                }
            } else if (pendingRequestCode == REQUEST_STORAGE_PERMISSIONS && MainApplication.getInstance().getSettings()
                    .getStoragePermissionDenial()) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(pendingActivity.get(), STORAGE_PERMISSIONS[0])) {
                    validate = true;
                } else {
                    requestPendingPermissions();
                }
            } else if (pendingRequestCode == REQUEST_CAMERA_STORAGE_PERMISSIONS && MainApplication.getInstance().getSettings()
                    .getCameraStoragePermissionDenial()) {
                final Activity currentActivity = pendingActivity.get();
                // Only camera and read storage are consulted; validate needs both to have no
                // rationale, and write storage is not checked.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(currentActivity, CAMERA_STORAGE_PERMISSIONS[0]) &&
                        !ActivityCompat.shouldShowRequestPermissionRationale(currentActivity, CAMERA_STORAGE_PERMISSIONS[1])) {
                    validate = true;
                } else {
                    requestPendingPermissions();
                }
            } else if ((pendingRequestCode == REQUEST_ACCESS_LOCATION_PERMISSIONS || pendingRequestCode == REQUEST_LOCATION ||
                    pendingRequestCode == REQUEST_LOCATION_THEN_SETTINGS) && MainApplication
                    .getInstance().getSettings().getLocationPermissionDenial()) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(pendingActivity.get(), ACCESS_LOCATION_PERMISSIONS[0])) {
                    validate = true;
                } else {
                    requestPendingPermissions();
                }
            } else if (pendingRequestCode == REQUEST_ACTIVITY_RECOGNITION && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                    MainApplication.getInstance().getSettings().getActivityRecognitionDenial()) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(pendingActivity.get(),
                        Manifest.permission.ACTIVITY_RECOGNITION)) {
                    validate = true;
                } else {
                    requestPendingPermissions();
                }
            } else if (pendingRequestCode == REQUEST_MEDIA_IMAGES_PERMISSIONS && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                    MainApplication.getInstance().getSettings().getStoragePermissionDenial()) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(pendingActivity.get(), MEDIA_IMAGE_PERMISSIONS[0])) {
                    validate = true;
                } else {
                    requestPendingPermissions();
                }
            } else if (pendingRequestCode == REQUEST_CAMERA_MEDIA_PERMISSIONS && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                    MainApplication.getInstance().getSettings().getCameraStoragePermissionDenial()) {
                final Activity currentActivity = pendingActivity.get();
                if (!ActivityCompat.shouldShowRequestPermissionRationale(currentActivity, CAMERA_MEDIA_PERMISSIONS[0]) &&
                        !ActivityCompat.shouldShowRequestPermissionRationale(currentActivity, CAMERA_MEDIA_PERMISSIONS[1])) {
                    validate = true;
                } else {
                    requestPendingPermissions();
                }
            } else {
                requestPendingPermissions();
                validate = false;
            }
            // The dialog is dismissed here only in this validate path and when nothing is pending.
            if (validate) {
                // The callback reads pendingRequestCode and pendingActivity, so it must run before
                // the reset sets them back to -1 and null.
                notifyPendingCallback();
                resetPendingRequest();
                dialog.dismiss();
            }
        } else {
            dialog.dismiss();
        }
    }

    /**
     * Only an activity implementing PermissionCallback is notified. Any throwable, including one
     * from the callback itself, is logged and swallowed, so onRetryClick still resets the state
     * and dismisses the dialog.
     */
    private static void notifyPendingCallback() {
        try {
            final Activity currentActivity = pendingActivity.get();
            if (currentActivity instanceof PermissionCallback) {
                ((PermissionCallback) currentActivity).onPermissionResult(pendingRequestCode);
            }
        } catch (Throwable e) {
            AppLog.logException(e);
        }
    }

    /**
     * Returns true only when the camera and storage or media permissions already count as granted;
     * otherwise it starts a system request or shows the dialog and returns false.
     */
    public static boolean requestCameraStorage(final Activity activity) {
        return requestCameraStorageLegacy(activity);
    }

    /**
     * Needs both CAMERA and READ_MEDIA_IMAGES. When either is missing and no request is in flight,
     * a rationale for either shows the dialog; a recorded denial with a missing rationale stores
     * the request and shows the dialog; anything else asks the system directly.
     */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private static boolean requestCameraMedia(final Activity activity) {
        final String[] permissions = CAMERA_MEDIA_PERMISSIONS;
        if (ContextCompat.checkSelfPermission(activity, permissions[0]) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(activity, permissions[1]) == PackageManager.PERMISSION_GRANTED) {
            MainApplication.getInstance().getSettings().setCameraStoragePermissionDenial(false);
            MainApplication.getInstance().getSettings().setRequestingPermissions(false);
            return true;
        }
        // While the requesting flag is set, nothing is shown or asked and false is returned, so
        // prompts never overlap.
        if (!MainApplication.getInstance().getSettings().getRequestingPermissions()) {
            boolean requestPermissions = false;
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0]) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[1])) {
                // With a request already pending, the dialog is shown again without replacing the
                // stored request.
                if (hasPendingRequest()) {
                    showPermissionDialog(activity, StringIds.cameraStoragePermissionTitle, StringIds.cameraPermissionMessage,
                            StringIds.mediaPermissionMessage);
                } else {
                    // does_deny true sets the camera-storage denial flag, which is what later
                    // routes a retry into onRetryClick's camera-media branch.
                    storePendingRequest(activity, permissions, REQUEST_CAMERA_MEDIA_PERMISSIONS, true);
                    showPermissionDialog(activity, StringIds.cameraStoragePermissionTitle, StringIds.cameraPermissionMessage,
                            StringIds.mediaPermissionMessage);
                }
            } else if (MainApplication.getInstance().getSettings().getCameraStoragePermissionDenial() && !hasPendingRequest() &&
                    (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0]) ||
                            !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[1]))) {
                storePendingRequest(activity, permissions, REQUEST_CAMERA_MEDIA_PERMISSIONS, true);
                showPermissionDialog(activity, StringIds.cameraStoragePermissionTitle, StringIds.cameraPermissionMessage,
                        StringIds.mediaPermissionMessage);
            } else {
                requestPermissions = true;
            }
            if (requestPermissions) {
                // Clears the denial flag before asking; markCameraStorageDenied can set it again
                // if the result leaves a permission missing.
                MainApplication.getInstance().getSettings().setCameraStoragePermissionDenial(false);
                MainApplication.getInstance().getSettings().setRequestingPermissions(true);
                ActivityCompat.requestPermissions(activity, permissions, REQUEST_CAMERA_MEDIA_PERMISSIONS);
            }
        }
        return false;
    }

    /**
     * Below API 33 it checks camera plus storage; from 33 it delegates to requestCameraMedia. The
     * granted test accepts camera with either read or write storage, while
     * hasCameraStoragePermissions requires all three.
     */
    private static boolean requestCameraStorageLegacy(final Activity activity) {
        final boolean isLegacy = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU;
        if (isLegacy) {
            final String[] permissions = CAMERA_STORAGE_PERMISSIONS;
            // Example: camera granted, read storage granted and write storage denied count as
            // granted here, so the flags are cleared and true is returned.
            if (ContextCompat.checkSelfPermission(activity, permissions[0]) == PackageManager.PERMISSION_GRANTED &&
                    (ContextCompat.checkSelfPermission(activity, permissions[1]) ==
                            PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(activity, permissions[2]) ==
                            PackageManager.PERMISSION_GRANTED)) {
                MainApplication.getInstance().getSettings().setCameraStoragePermissionDenial(false);
                MainApplication.getInstance().getSettings().setRequestingPermissions(false);
                return true;
            }
            if (!MainApplication.getInstance().getSettings().getRequestingPermissions()) {
                boolean requestPermissions = false;
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0]) ||
                        ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[1]) ||
                        ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[2])) {
                    if (hasPendingRequest()) {
                        showPermissionDialog(activity, StringIds.cameraStoragePermissionTitle, StringIds.cameraPermissionMessage,
                                StringIds.storagePermissionMessage);
                    } else {
                        storePendingRequest(activity, permissions, REQUEST_CAMERA_STORAGE_PERMISSIONS, true);
                        showPermissionDialog(activity, StringIds.cameraStoragePermissionTitle, StringIds.cameraPermissionMessage,
                                StringIds.storagePermissionMessage);
                    }
                } else if (MainApplication.getInstance().getSettings().getCameraStoragePermissionDenial() && !hasPendingRequest() &&
                        (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0]) ||
                                !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[1]))) {
                    storePendingRequest(activity, permissions, REQUEST_CAMERA_STORAGE_PERMISSIONS, true);
                    showPermissionDialog(activity, StringIds.cameraStoragePermissionTitle, StringIds.cameraPermissionMessage,
                            StringIds.storagePermissionMessage);
                } else {
                    requestPermissions = true;
                }
                if (requestPermissions) {
                    MainApplication.getInstance().getSettings().setCameraStoragePermissionDenial(false);
                    MainApplication.getInstance().getSettings().setRequestingPermissions(true);
                    ActivityCompat.requestPermissions(activity, permissions, REQUEST_CAMERA_STORAGE_PERMISSIONS);
                }
            }
            return false;
        } else {
            return requestCameraMedia(activity);
        }
    }

    /**
     * Same as requestLocationPermissions with then_settings false, so the dialog appears only for
     * a rationale or a recorded denial.
     */
    public static boolean requestLocation(Activity activity) {
        return requestLocationPermissions(activity, false);
    }

    /**
     * Location counts as held when either fine or coarse is granted, the rule
     * hasLocationPermissions also uses. then_settings forces the explanation dialog even without a
     * rationale, and the code stored or requested is REQUEST_LOCATION on every path.
     */
    public static boolean requestLocationPermissions(Activity activity, boolean then_settings) {
        final String[] permissions = ACCESS_LOCATION_PERMISSIONS;
        if (ContextCompat.checkSelfPermission(activity, permissions[0]) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(activity, permissions[1]) != PackageManager.PERMISSION_GRANTED) {
            if (!MainApplication.getInstance().getSettings().getRequestingPermissions()) {
                boolean requestPermissions = false;
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0]) ||
                        ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[1]) || then_settings) {
                    if (hasPendingRequest()) {
                        showPermissionDialog(activity, StringIds.locationPermissionTitle, StringIds.locationPermissionMessage);
                    } else {
                        // Example: then_settings true and no rationale gives does_deny false, so
                        // the location denial flag keeps its value; onRetryClick then replays the
                        // request unless that flag was already set.
                        storePendingRequest(activity, permissions, REQUEST_LOCATION, !then_settings);
                        showPermissionDialog(activity, StringIds.locationPermissionTitle, StringIds.locationPermissionMessage);
                    }
                } else if (MainApplication.getInstance().getSettings().getLocationPermissionDenial() && !hasPendingRequest() &&
                        !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
                    storePendingRequest(activity, permissions, REQUEST_LOCATION, true);
                    showPermissionDialog(activity, StringIds.locationPermissionTitle, StringIds.locationPermissionMessage);
                } else {
                    requestPermissions = true;
                }
                if (requestPermissions) {
                    MainApplication.getInstance().getSettings().setLocationPermissionDenial(false);
                    MainApplication.getInstance().getSettings().setRequestingPermissions(true);
                    ActivityCompat.requestPermissions(activity, permissions, REQUEST_LOCATION);
                }
            }
            return false;
        } else {
            // Granted: both flags are cleared so the next request is not blocked or rerouted by
            // values left from an earlier denial.
            MainApplication.getInstance().getSettings().setLocationPermissionDenial(false);
            MainApplication.getInstance().getSettings().setRequestingPermissions(false);
            return true;
        }
    }

    /**
     * A request counts as pending only while every field is set and the activity has not been
     * collected; after collection the fields stay set but the request counts as absent.
     */
    private static boolean hasPendingRequest() {
        return pendingActivity != null && pendingActivity.get() != null && pendingPermissions != null && -1 != pendingRequestCode;
    }

    /**
     * Same three-way pattern as requestCameraMedia for READ_MEDIA_IMAGES alone, sharing the
     * storage denial flag with the legacy storage request.
     */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private static boolean requestMediaImages(final Activity activity) {
        final String[] permissions = MEDIA_IMAGE_PERMISSIONS;
        if (ContextCompat.checkSelfPermission(activity, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
            if (!MainApplication.getInstance().getSettings().getRequestingPermissions()) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
                    if (hasPendingRequest()) {
                        showPermissionDialog(activity, StringIds.storagePermissionTitle, StringIds.mediaPermissionMessage);
                    } else {
                        storePendingRequest(activity, permissions, REQUEST_MEDIA_IMAGES_PERMISSIONS, true);
                        showPermissionDialog(activity, StringIds.storagePermissionTitle, StringIds.mediaPermissionMessage);
                    }
                } else if (MainApplication.getInstance().getSettings().getStoragePermissionDenial() && !hasPendingRequest() &&
                        !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
                    storePendingRequest(activity, permissions, REQUEST_MEDIA_IMAGES_PERMISSIONS, true);
                    showPermissionDialog(activity, StringIds.storagePermissionTitle, StringIds.mediaPermissionMessage);
                } else {
                    MainApplication.getInstance().getSettings().setStoragePermissionDenial(false);
                    MainApplication.getInstance().getSettings().setRequestingPermissions(true);
                    ActivityCompat.requestPermissions(activity, permissions, REQUEST_MEDIA_IMAGES_PERMISSIONS);
                }
            }
            return false;
        } else {
            MainApplication.getInstance().getSettings().setStoragePermissionDenial(false);
            MainApplication.getInstance().getSettings().setRequestingPermissions(false);
            return true;
        }
    }

    /**
     * Below API 33 it asks for read and write storage, treating either one as enough; from 33 it
     * delegates to requestMediaImages.
     */
    public static boolean requestStorage(final Activity activity) {
        final boolean isLegacy = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU;
        if (isLegacy) {
            final String[] permissions = STORAGE_PERMISSIONS;
            if (ContextCompat.checkSelfPermission(activity, permissions[0]) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(activity, permissions[1]) != PackageManager.PERMISSION_GRANTED) {
                if (!MainApplication.getInstance().getSettings().getRequestingPermissions()) {
                    boolean requestPermissions = false;
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0]) ||
                            ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[1])) {
                        if (hasPendingRequest()) {
                            showPermissionDialog(activity, StringIds.storagePermissionTitle, StringIds.storagePermissionMessage);
                        } else {
                            storePendingRequest(activity, permissions, REQUEST_STORAGE_PERMISSIONS, true);
                            showPermissionDialog(activity, StringIds.storagePermissionTitle, StringIds.storagePermissionMessage);
                        }
                    } else if (MainApplication.getInstance().getSettings().getStoragePermissionDenial() && !hasPendingRequest() &&
                            !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
                        storePendingRequest(activity, permissions, REQUEST_STORAGE_PERMISSIONS, true);
                        showPermissionDialog(activity, StringIds.storagePermissionTitle, StringIds.storagePermissionMessage);
                    } else {
                        requestPermissions = true;
                    }
                    if (requestPermissions) {
                        MainApplication.getInstance().getSettings().setStoragePermissionDenial(false);
                        MainApplication.getInstance().getSettings().setRequestingPermissions(true);
                        ActivityCompat.requestPermissions(activity, permissions, REQUEST_STORAGE_PERMISSIONS);
                    }
                }
                return false;
            } else {
                MainApplication.getInstance().getSettings().setStoragePermissionDenial(false);
                MainApplication.getInstance().getSettings().setRequestingPermissions(false);
                return true;
            }
        } else {
            return requestMediaImages(activity);
        }
    }

    /**
     * True as soon as any entry is granted, so a partial grant such as fine location denied and
     * coarse granted counts. Example: {DENIED, GRANTED} returns true; an empty array returns
     * false.
     */
    public static boolean hasGrantedResult(int[] grantResults) {
        boolean hasToGrant = false;
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_GRANTED) {
                hasToGrant = true;
                break;
            }
        }
        return hasToGrant;
    }

    /**
     * Requires every permission of the set for this API level: three below 33, two from 33.
     */
    public static boolean hasCameraStoragePermissions(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            final String[] permissions = CAMERA_STORAGE_PERMISSIONS;
            return ContextCompat.checkSelfPermission(activity, permissions[0]) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(activity, permissions[1]) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(activity, permissions[2]) == PackageManager.PERMISSION_GRANTED;
        } else {
            final String[] permissions = CAMERA_MEDIA_PERMISSIONS;
            return ContextCompat.checkSelfPermission(activity, permissions[0]) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(activity, permissions[1]) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Either fine or coarse location is enough.
     */
    public static boolean hasLocationPermissions(Context context) {
        final String[] permissions = ACCESS_LOCATION_PERMISSIONS;
        return ContextCompat.checkSelfPermission(context, permissions[0]) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(context, permissions[1]) == PackageManager.PERMISSION_GRANTED;
    }

    // Returns true below Android Q or when the explanation dialog was shown
    public static boolean requestActivityRecognition(final Activity activity) {
        // On Q and above false covers three cases: already granted, a direct system request, and a
        // call skipped because a request is in flight.
        boolean dialogShown = false;
        final boolean isSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        if (isSupported) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {
                if (!MainApplication.getInstance().getSettings().getRequestingPermissions()) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACTIVITY_RECOGNITION)) {
                        if (hasPendingRequest()) {
                            showPermissionDialog(activity, StringIds.activityRecognitionPermissionTitle,
                                    StringIds.activityRecognitionPermissionMessage);
                        } else {
                            storePendingRequest(activity, new String[]{Manifest.permission.ACTIVITY_RECOGNITION}, REQUEST_ACTIVITY_RECOGNITION, true);
                            showPermissionDialog(activity, StringIds.activityRecognitionPermissionTitle,
                                    StringIds.activityRecognitionPermissionMessage);
                        }
                        dialogShown = true;
                    } else if (MainApplication.getInstance().getSettings().getActivityRecognitionDenial() && !hasPendingRequest() &&
                            !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACTIVITY_RECOGNITION)) {
                        storePendingRequest(activity, new String[]{Manifest.permission.ACTIVITY_RECOGNITION}, REQUEST_ACTIVITY_RECOGNITION, true);
                        showPermissionDialog(activity, StringIds.activityRecognitionPermissionTitle,
                                StringIds.activityRecognitionPermissionMessage);
                        dialogShown = true;
                    } else {
                        MainApplication.getInstance().getSettings().setActivityRecognitionDenial(false);
                        MainApplication.getInstance().getSettings().setRequestingPermissions(true);
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACTIVITY_RECOGNITION},
                                REQUEST_ACTIVITY_RECOGNITION);
                    }
                }
            } else {
                MainApplication.getInstance().getSettings().setActivityRecognitionDenial(false);
                MainApplication.getInstance().getSettings().setRequestingPermissions(false);
            }
        }
        return !isSupported || dialogShown;
    }

    /**
     * Because hasCameraStoragePermissions requires the whole set, one missing permission is enough
     * to set the denial flag.
     */
    public static void markCameraStorageDenied(final Activity activity) {
        if (!hasCameraStoragePermissions(activity)) {
            MainApplication.getInstance().getSettings().setCameraStoragePermissionDenial(true);
        }
    }

    /**
     * Sets the location denial flag only when no entry is granted; an empty array also counts as
     * denied.
     */
    public static void handleLocationResult(@NonNull int[] grantResults) {
        if (!hasGrantedResult(grantResults)) {
            MainApplication.getInstance().getSettings().setLocationPermissionDenial(true);
        }
    }

    /**
     * Stores the request as pending with its denial flag set, without asking the system.
     */
    private static void requestPermissions(final Activity activity, String[] permissions, int requestCode) {
        storePendingRequest(activity, permissions, requestCode, true);
    }

    /**
     * When does_deny is true, sets the denial flag that belongs to the request code, the same
     * grouping onRetryClick reads; a code with no case changes no flag. The pending fields are
     * then overwritten, so a new stored request replaces any earlier one.
     */
    private static void storePendingRequest(final Activity activity, String[] permissions, int requestCode, boolean does_deny) {
        if (does_deny) {
            switch (requestCode) {
                case REQUEST_CAMERA_PERMISSIONS:
                    MainApplication.getInstance().getSettings().setCameraPermissionDenial(true);
                    break;
                case REQUEST_STORAGE_PERMISSIONS:
                    MainApplication.getInstance().getSettings().setStoragePermissionDenial(true);
                    break;
                case REQUEST_CAMERA_STORAGE_PERMISSIONS:
                case REQUEST_CAMERA_MEDIA_PERMISSIONS:
                    MainApplication.getInstance().getSettings().setCameraStoragePermissionDenial(true);
                    break;
                case REQUEST_ACCESS_LOCATION_PERMISSIONS:
                    MainApplication.getInstance().getSettings().setLocationPermissionDenial(true);
                    break;
                case REQUEST_ACTIVITY_RECOGNITION:
                    MainApplication.getInstance().getSettings().setActivityRecognitionDenial(true);
                    break;
                case REQUEST_MEDIA_IMAGES_PERMISSIONS:
                    MainApplication.getInstance().getSettings().setStoragePermissionDenial(true);
                    break;
                case REQUEST_LOCATION: case REQUEST_LOCATION_THEN_SETTINGS:
                    MainApplication.getInstance().getSettings().setLocationPermissionDenial(true);
                    break;
            }
        }
        pendingActivity = new WeakReference<>(activity);
        pendingPermissions = permissions;
        pendingRequestCode = requestCode;
    }
    /**
     * Let callers recognize request codes without access to the private constants.
     */
    public static boolean isLocationCode(final int requestCode) {
        return requestCode == REQUEST_LOCATION;
    }

    public static boolean isSettingsCode(final int requestCode) {
        return requestCode == REQUEST_LOCATION_THEN_SETTINGS;
    }

    public static boolean isActivityRecognitionCode(final int requestCode) {
        return requestCode == REQUEST_ACTIVITY_RECOGNITION;
    }

    /**
     * Implemented by an activity to receive the code of a pending request that onRetryClick
     * reports instead of replaying.
     */
    public interface PermissionCallback {
        void onPermissionResult(int requestCode);
    }
}
