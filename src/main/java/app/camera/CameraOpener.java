/*
 * Opens an android.hardware.Camera and wraps it, with its facing and orientation, in a
 * CameraSelection. A non-negative id opens exactly that camera, or yields null if it does not
 * exist. A negative id picks the first back-facing camera and falls back to camera 0 when none
 * faces back.
 */
package app.camera;

import android.hardware.Camera;

import com.ralnoto.tracker.legacy.utils.AppLog;

public final class CameraOpener {

    /**
     * Returns null when the device has no cameras or the explicit id is out of range.
     */
    public static CameraSelection open(int cameraId) {

        int gotCameraId;
        android.hardware.Camera camera = null;

        int numCameras = Camera.getNumberOfCameras();
        if (numCameras == 0) {
            AppLog.logDebug("No cameras!");
            return null;
        }

        // Any negative id, such as -1, means no specific camera was asked for.
        boolean explicitRequest = (cameraId >= 0);

        Camera.CameraInfo cameraInfo = null;
        if (!explicitRequest) {
            // Select the first back-facing camera; if none is found the id stays at numCameras
            gotCameraId = numCameras;
            for (int i = 0; i < numCameras; i++) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(i, info);
                // Example: with two cameras where camera 0 faces front and camera 1 faces back,
                // the loop stops at i = 1.
                if (CameraFacing.values()[info.facing] == CameraFacing.BACK) {
                    gotCameraId = i;
                    cameraInfo = info;
                    break;
                }
            }
        } else {
            cameraInfo = new Camera.CameraInfo();
            // An out-of-range id leaves cameraInfo unfilled, but that path ends in null before the
            // info is used.
            if (cameraId < numCameras) {
                Camera.getCameraInfo(cameraId, cameraInfo);
            }
            gotCameraId = cameraId;
        }

        if (gotCameraId < numCameras) {
            AppLog.logVerbose("Opening camera #" + gotCameraId);
            camera = Camera.open(gotCameraId);
        } else {
            if (explicitRequest) {
                AppLog.logDebug("Requested camera does not exist: " + cameraId);
                camera = null;
            } else {
                AppLog.logVerbose("No camera facing " + CameraFacing.BACK + "; returning camera #0");
                camera = Camera.open(0);
                // The info is reloaded for camera 0 because cameraInfo is still null when the loop
                // found no back-facing camera.
                cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(0, cameraInfo);
            }
        }

        if (camera == null) return null;
        return new CameraSelection(gotCameraId, camera, CameraFacing.values()[cameraInfo.facing], cameraInfo.orientation);
    }

}
