/*
 * Draws a recorded route onto a map. It clears the map, adds an optional circle plus split, finish
 * and start markers, draws one polyline per track segment, and moves the camera. Marker icons are
 * rendered from drawables to bitmaps, and the size of the last loaded icon is kept in static state
 * that camera fitting later uses as padding. Fitting to a bounding box can throw before the view
 * is laid out, so it is retried after the next layout pass or from a posted callback. Two helpers
 * map between map-provider values and their localized display names.
 */
package com.ralnoto.tracker.legacy.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.map.CameraUpdateFactory2;
import app.map.CameraUpdateWrapper;
import app.map.MapDelegate;

import map.overlay.BitmapDescriptorFactory2;
import map.overlay.BitmapDescriptorHolder;
import map.overlay.CircleOptionsHolder;
import map.overlay.LatLngBoundsHolder;
import map.overlay.MarkerHolder;
import map.overlay.MarkerOptionsHolder;
import map.overlay.PolylineOptionsHolder;

import com.fenveria.mapwrapper.api.model.LatLng;
import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.model.beans.Bounds;
import com.ralnoto.tracker.legacy.model.beans.Max;
import com.ralnoto.tracker.legacy.model.beans.Min;
import com.ralnoto.tracker.legacy.model.beans.Split;
import com.ralnoto.tracker.legacy.model.db.Trackpoints;

import mapprovider.MapProvider;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import app.resources.ColorIds;
import app.resources.DrawableIds;
import app.resources.MainApplication;
import app.resources.StringIds;

public class MapRouteRenderer {

    /**
     * Overwritten by every loadMarkerIcon call with the larger intrinsic side of that icon.
     * fitCamera uses it both as bounds padding and as the screen inset.
     */
    private static int iconSize = 42;
    /**
     * Used as the zoom level in newLatLngZoom when the camera centres on the last point without
     * bounds.
     */
    private static int defaultPadding = 15;

    /**
     * Plain route with no splits and no circle, and the camera is moved rather than keeping its
     * current zoom.
     */
    public static void drawRoute(@NonNull View mapContainer,
                                 @Nullable MapDelegate map,
                                 @NonNull List<Trackpoints> trackPoints,
                                 @Nullable Bounds bounds) {
        drawRouteWithSplits(mapContainer, map, null, trackPoints, bounds, 0, false);
    }

    public static void drawRouteWithSplits(@NonNull View mapContainer,
                                           @Nullable MapDelegate map,
                                           @Nullable List<Split> splits,
                                           @NonNull List<Trackpoints> trackPoints,
                                           @Nullable Bounds bounds,
                                           float startRadius,
                                           boolean preserveCameraZoom) {

        // A null map makes the call a no-op. Otherwise every earlier overlay is removed first, so
        // repeated calls do not stack routes.
        if (map == null) {
            return;
        }
        map.clear();

        LatLng startPoint = null;
        if (!trackPoints.isEmpty())
            startPoint = TrackpointUtils.toLatLng(trackPoints.get(0));

        // A one-point track has a start but no finish, so only the start marker is drawn.
        LatLng finishPoint = null;
        if (trackPoints.size() > 1)
            finishPoint = TrackpointUtils.toLatLng(trackPoints.get(trackPoints.size() - 1));


        // The circle marks the finish, or the start for a one-point track. A radius of zero, which
        // drawRoute passes, disables it.
        final LatLng circleCenter = finishPoint != null ? finishPoint : startPoint;
        if (startRadius > 0 && circleCenter != null) {

            int accentColor = ContextCompat.getColor(mapContainer.getContext(), ColorIds.primary);
            map.addCircle(new CircleOptionsHolder()
                .setCenter(circleCenter)
                .setRadius(startRadius)
                .setStrokeWidth(0)
                .setStrokeColor(accentColor));
        }

        if (splits != null && !splits.isEmpty()) {

            for (int i = 0; i < splits.size(); i++) {
                Split split = splits.get(i);

                // Splits without a location get no marker but still count, so titles are list
                // indexes. For example, the third split is titled 2 even if the first split had no
                // marker.
                if (split.hasLocation()) {
                    MarkerOptionsHolder splitOptions = new MarkerOptionsHolder();
                    splitOptions.setPosition(new LatLng(split.getLat(), split.getLng()));
                    MarkerHolder markerHolder = map.addMarker(splitOptions);

                    if (markerHolder != null) {
                        markerHolder.setIcon(loadMarkerIcon(mapContainer.getContext(), DrawableIds.splitMarker));
                        markerHolder.setTitle(String.valueOf(i));
                    }
                }
            }
        }

        // A drawable that fails to load yields a null icon, and the marker is skipped.
        BitmapDescriptorHolder finishMarkerHolder = loadMarkerIcon(mapContainer.getContext(), DrawableIds.finishMarker);
        if (finishPoint != null && finishMarkerHolder != null) {
            MarkerOptionsHolder finishOptions = new MarkerOptionsHolder();
            finishOptions.setIcon(finishMarkerHolder);
            finishOptions.setPosition(finishPoint);
            map.addMarker(finishOptions);
        }


        BitmapDescriptorHolder startMarkerHolder = loadMarkerIcon(mapContainer.getContext(), DrawableIds.startMarker);
        if (startPoint != null && startMarkerHolder != null) {
            MarkerOptionsHolder startOptions = new MarkerOptionsHolder();
            startOptions.setIcon(startMarkerHolder);
            startOptions.setPosition(startPoint);
            map.addMarker(startOptions);
        }


        List<LatLng> track = new ArrayList<>();
        if (!trackPoints.isEmpty()) {

            // Camera choice works as follows. With bounds, the camera fits them. Without bounds,
            // it centres on the last point at the fixed zoom. With preserveCameraZoom, it centres
            // on the last point using the current camera value, or only pans when no camera
            // position is available.
            if (!preserveCameraZoom) {
                if (bounds != null) {
                    fitCameraSafely(mapContainer, map, bounds, trackPoints);
                } else {
                    map.animateCamera(CameraUpdateFactory2.newLatLngZoom(TrackpointUtils.toLatLng(trackPoints.get(trackPoints.size() - 1)), defaultPadding));
                }
            } else if (map.getCameraPosition() != null) {
                map.animateCamera(CameraUpdateFactory2
                    .newLatLngZoom(TrackpointUtils.toLatLng(trackPoints.get(trackPoints.size() - 1)), map.getCameraPosition().getValue()));
            } else {
                map.animateCamera(CameraUpdateFactory2
                    .newLatLng(TrackpointUtils.toLatLng(trackPoints.get(trackPoints.size() - 1))));
            }

            // getSeg returns int, so the != below unboxes lastSeg and compares segment numbers by
            // value.
            Integer lastSeg = trackPoints.get(0).getSeg();
            PolylineOptionsHolder polylineOptions = createPolyline(mapContainer.getContext());

            // Each track segment is drawn as its own polyline.
            for (Trackpoints point : trackPoints) {

                // On a segment change, the collected points become a polyline and a fresh one
                // starts. For segments 0,0,1,1, the first two points are drawn when the third
                // arrives, and the last two by the step after the loop.
                if (lastSeg != point.getSeg()) {
                    polylineOptions.addPoints(track);
                    map.addPolyline(polylineOptions);

                    track.clear();
                    polylineOptions = createPolyline(mapContainer.getContext());
                    lastSeg = point.getSeg();
                }

                track.add(TrackpointUtils.toLatLng(point));
            }
            // Draws the final segment, which the loop never flushes. Here track always holds at
            // least the last point.
            if (NumberUtils.INTEGER_ZERO.equals(lastSeg) || !SafeValues.isCollectionEmpty(track)) {
                polylineOptions.addPoints(track);
                map.addPolyline(polylineOptions);
            }
        }
    }

    /**
     * Renders the drawable at its intrinsic size into an ARGB bitmap. Bitmap.createBitmap rejects
     * a non-positive width or height, so the drawable must have an intrinsic size.
     */
    private static BitmapDescriptorHolder toMarkerIcon(Drawable drawable) {
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(
            drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawable.setBounds(
            0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return BitmapDescriptorFactory2.createDescriptor(bitmap);
    }

    /**
     * Builds the box from the max and min corners of the supplied bounds. If bounds, max or min is
     * null, the resulting NullPointerException switches to a box around every track point.
     */
    private static LatLngBoundsHolder buildBounds(Bounds bounds, List<Trackpoints> points) {

        LatLngBoundsHolder latLngBoundsHolder;
        try {
            LatLngBoundsHolder.LatLngBoundsBuilder builder = new LatLngBoundsHolder.LatLngBoundsBuilder();
            Max max = bounds.getMax();
            Min min = bounds.getMin();
            builder.include(new LatLng(max.getLat(), max.getLng()));
            builder.include(new LatLng(min.getLat(), min.getLng()));
            latLngBoundsHolder = builder.build();

        } catch (NullPointerException npe) {

            LatLngBoundsHolder.LatLngBoundsBuilder builder = new LatLngBoundsHolder.LatLngBoundsBuilder();
            for (Trackpoints point : points) {
                builder.include(TrackpointUtils.toLatLng(point));
            }
            latLngBoundsHolder = builder.build();
        }

        return latLngBoundsHolder;
    }

    @Nullable
    private static BitmapDescriptorHolder loadMarkerIcon(Context context, @DrawableRes int iconId) {
        BitmapDescriptorHolder bitmapDescriptor;
        Drawable drawable = ContextCompat.getDrawable(context, iconId);
        if (drawable == null) {
            return null;
        }
        bitmapDescriptor = toMarkerIcon(drawable);

        // Updates the shared iconSize as a side effect. The last icon loaded, which is the start
        // marker in drawRouteWithSplits, therefore decides camera padding.
        iconSize = Math.max(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return bitmapDescriptor;
    }

    /**
     * Returns the localized display name for a provider. STUB and any unlisted value return an
     * empty name.
     */
    public static String getMapAppName(MapProvider type) {
        switch (type) {
            case AMAP:
                return MainApplication.getInstance().getString(StringIds.mapAppAmap);
            case GOOGLE_MAPS:
                return MainApplication.getInstance().getString(StringIds.mapAppGoogleMaps);
            default:
            case STUB:
                return "";
        }
    }

    /**
     * Inverse of getMapAppName: it matches input against the localized names. Any other input,
     * including null, gives STUB.
     */
    public static MapProvider parseMapApp(String input) {
        if (TextUtils.equals(input, MainApplication.getInstance().getString(StringIds.mapAppAmap)))
            return MapProvider.AMAP;
        if (TextUtils.equals(input, MainApplication.getInstance().getString(StringIds.mapAppGoogleMaps)))
            return MapProvider.GOOGLE_MAPS;
        return MapProvider.STUB;
    }

    /**
     * Every segment gets a new options object with the same width of 4 and the branding toolbar
     * colour.
     */
    private static PolylineOptionsHolder createPolyline(Context context) {
        return new PolylineOptionsHolder()
            .setWidth(4)
            .setColor(BrandingHelper.getToolbarColor(context));
    }

    /**
     * Final retry used from posted callbacks. A further IllegalStateException is swallowed,
     * leaving the camera where it was, and the null result is ignored by the posting code.
     */
    private static Unit fitCameraLambda(View mapContainer, MapDelegate map, Bounds bounds,
                                        List<Trackpoints> points) {
        try {
            fitCamera(mapContainer, map, bounds, points);
        } catch (IllegalStateException ignored) {
        }
        return null;
    }

    private static void fitCamera(View mapContainer, @NonNull MapDelegate map, Bounds bounds,
                                  List<Trackpoints> points) {
        LatLngBoundsHolder latLngBounds = buildBounds(bounds, points);
        CameraUpdateWrapper cameraUpdateWrapper = CameraUpdateFactory2.newLatLngBounds(latLngBounds, iconSize);
        // newLatLngBounds may return null, in which case the camera is left unchanged.
        if (cameraUpdateWrapper == null) {
            return;
        }

        map.animateCamera(cameraUpdateWrapper);
        // After the fit, the projected corners are checked against the padded container. The map
        // is zoomed out by one step if they fall outside it.
        if (map.getProjection() != null) {

            // Inset the container by iconSize on each side. For example, in a 1080-pixel-wide view
            // with 42-pixel icons, southwest.x must be at least 42 and northeast.x at most 1038.
            int containerWidth = mapContainer.getWidth() - iconSize;
            int containerHeight = mapContainer.getHeight() - iconSize;

            Point southwest = map
                .getProjection()
                .toScreenLocation(latLngBounds.getSouthWest());

            Point northeast = map
                .getProjection()
                .toScreenLocation(latLngBounds.getNorthEast());

            // If either corner cannot be projected, the check is skipped.
            if (southwest == null || northeast == null) {
                return;
            }

            // Zoom out once if the bounds do not fit inside the padded container.
            if (southwest.x >= iconSize &&
                southwest.y <= containerHeight &&
                northeast.x <= containerWidth &&
                northeast.y >= iconSize) {
                return;
            }

            cameraUpdateWrapper = CameraUpdateFactory2.zoomOut();
            if (cameraUpdateWrapper != null) {
                map.animateCamera(cameraUpdateWrapper);
            }
        }
    }

    /**
     * Tries to fit now. On IllegalStateException it waits for the container's next global layout
     * and tries again. If that also fails, or the tree observer is no longer alive, it posts one
     * last attempt to the view's queue.
     */
    private static void fitCameraSafely(View mapContainer, @NonNull MapDelegate map, Bounds bounds,
                                        List<Trackpoints> points) {
        try {
            fitCamera(mapContainer, map, bounds, points);
        } catch (IllegalStateException e) {
            if (mapContainer.getViewTreeObserver().isAlive()) {
                mapContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed first so the listener runs for a single layout pass only.
                        mapContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        try {
                            fitCamera(mapContainer, map, bounds, points);
                        } catch (IllegalStateException newException) {
                            mapContainer.post(() -> fitCameraLambda(mapContainer, map, bounds, points));
                        }
                    }
                });
            } else {
                mapContainer.post(() -> fitCameraLambda(mapContainer, map, bounds, points));
            }
        }
    }
}
