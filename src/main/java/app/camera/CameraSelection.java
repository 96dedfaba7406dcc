/*
 * Immutable holder for the result of CameraOpener.open.
 */
package app.camera;

import android.hardware.Camera;

public final class CameraSelection {

    /**
     * Appears only in toString; no getter exposes it.
     */
    private final int        cameraId;
    private final Camera     camera;
    private final CameraFacing facing;
    /**
     * Copied from Camera.CameraInfo.orientation, in degrees.
     */
    private final int        orientation;

    public CameraSelection(int cameraId, Camera camera, CameraFacing facing, int orientation) {
        this.cameraId = cameraId;
        this.camera = camera;
        this.facing = facing;
        this.orientation = orientation;
    }

    public Camera getCamera() {
        return this.camera;
    }

    public CameraFacing getFacing() {
        return facing;
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public String toString() {
        // Example: "Camera #1 : BACK,90".
        return "Camera #" + this.cameraId + " : " + this.facing + "," + this.orientation;
    }
}
