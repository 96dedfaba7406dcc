/*
 * Names the two camera directions, looked up by the camera's facing value.
 */
package app.camera;

/**
 * CameraOpener indexes values() with Camera.CameraInfo.facing, so the order must stay BACK then
 * FRONT to match the platform's 0 and 1.
 */
public enum CameraFacing {
    BACK,
    FRONT;
}
