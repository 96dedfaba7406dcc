/*
 * Places an avatar marker on a map. addMarkerToMap first adds a placeholder marker built by
 * ViewUtils and then, if an image URL is set, asks Picasso to load a circle-cropped 110x110 image
 * into this object. When the bitmap arrives, onBitmapLoaded removes the current marker and adds
 * one with that image. Every marker's title is the marker id as a string. The map is fetched from
 * the MapProvider on each call, so no marker is added once it returns null.
 */
package com.ralnoto.tracker.legacy.holders;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.fenveria.mapwrapper.api.model.LatLng;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.CircleBitmapTransformation;
import com.ralnoto.tracker.legacy.utils.ViewUtils;

import app.map.MapDelegate;
import map.overlay.BitmapDescriptorFactory2;
import map.overlay.MarkerHolder;
import map.overlay.MarkerOptionsHolder;
import app.resources.MainApplication;

public class MapMarkerTarget implements com.squareup.picasso.Target {
    private final int markerId;
    private final LatLng position;
    private String imageUrl;
    private Context context;
    /**
     * The marker currently on the map. It is replaced on each add, and the previous one is removed
     * only in onBitmapLoaded.
     */
    private MarkerHolder marker;
    private MapProvider mapProvider;

    public MapMarkerTarget(Context context, int markerId, LatLng position, String imageUrl, MapProvider mapProvider) {

        this.context = context;
        this.mapProvider = mapProvider;
        this.markerId = markerId;
        this.position = position;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        // On failure the error is logged and the placeholder marker stays.
        AppLog.logException(e);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, com.squareup.picasso.Picasso.LoadedFrom from) {
        // The loaded image is dropped when the map is gone or no URL is set.
        if (mapProvider.getMap() == null || TextUtils.isEmpty(imageUrl)) return;

        if (marker != null) {
            marker.remove();
        }

        MarkerOptionsHolder markerOptions = new MarkerOptionsHolder();
        markerOptions.setPosition(position);
        markerOptions.setIcon(BitmapDescriptorFactory2.createDescriptor(bitmap));

        marker = mapProvider.getMap().addMarker(markerOptions);

        if (marker != null) {
            marker.setTitle(String.valueOf(markerId));
        }
    }

    public MarkerHolder getMarker() {
        return marker;
    }

    public void addMarkerToMap() {
        if (mapProvider.getMap() == null) {
            return;
        }

        MarkerOptionsHolder markerOptions = new MarkerOptionsHolder();
        markerOptions.setPosition(position);
        Bitmap noAvatarMarker = ViewUtils.buildLayeredBitmap(context, 110, 110);

        markerOptions.setIcon(BitmapDescriptorFactory2.createDescriptor(noAvatarMarker));

        marker = mapProvider.getMap().addMarker(markerOptions);

        if (marker != null) {
            marker.setTitle(String.valueOf(markerId));
        }

        if (TextUtils.isEmpty(imageUrl)) return;

        // Picasso keeps only a weak reference to a Target, so the caller must keep this object
        // referenced until the load finishes, or the callback may never run.
        MainApplication.getInstance().getPicasso()
                .load(imageUrl)
                .transform(new CircleBitmapTransformation())
                .resize(110, 110)
                .centerInside()
                .into(this);
    }

    public interface MapProvider {
        @Nullable
        MapDelegate getMap();
    }
}
