/*
 * Turns GPS trackpoints into data for maps and charts: map bounds, conversion from bean
 * trackpoints to database trackpoints, speed and elevation chart series, and a trackpoint read
 * from a database cursor. addChartPoints handles one pair of consecutive points per call and
 * appends to lists passed in by the caller, while buildChartData builds both series at once from
 * samples that already carry speed and elevation.
 */
package com.ralnoto.tracker.legacy.utils;

import android.database.Cursor;
import android.location.Location;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.fenveria.mapwrapper.api.model.LatLng;
import com.ralnoto.tracker.legacy.model.ChartDataPoint;
import com.ralnoto.tracker.legacy.model.beans.Bounds;
import com.ralnoto.tracker.legacy.model.beans.Max;
import com.ralnoto.tracker.legacy.model.beans.Min;
import com.ralnoto.tracker.legacy.model.beans.MoveSample;
import com.ralnoto.tracker.legacy.model.db.Trackpoints;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import map.overlay.LatLngBoundsHolder;

public class TrackpointUtils {

    /**
     * Feeds every point into a lat/lng bounds builder and stores its south-west corner as min and
     * north-east corner as max. An empty list gives Bounds with neither set; an
     * IllegalStateException or NullPointerException while building is logged and the partly filled
     * Bounds is returned.
     */
    public static Bounds computeBounds(List<Trackpoints> trackpoints) {
        Bounds.BoundsBuilder boundsBuilder = new Bounds.BoundsBuilder();

        LatLngBoundsHolder.LatLngBoundsBuilder boundsListBuilder = new LatLngBoundsHolder.LatLngBoundsBuilder();

        try {
            if (!trackpoints.isEmpty()) {
                for (Trackpoints trackpoint : trackpoints) {
                    boundsListBuilder.include(
                            new LatLng(trackpoint.getLat(), trackpoint.getLng()));
                }
                LatLngBoundsHolder bounds = boundsListBuilder.build();
                boundsBuilder.min(new Min.MinBuilder()
                        .lat(bounds.getSouthWest().getLatitude())
                        .lng(bounds.getSouthWest().getLongitude()).build());
                boundsBuilder.max(new Max.MaxBuilder()
                        .lat(bounds.getNorthEast().getLatitude())
                        .lng(bounds.getNorthEast().getLongitude()).build());
            }
        } catch (IllegalStateException | NullPointerException e) {
            AppLog.logException(e);
        }
        return boundsBuilder.build();
    }

    /**
     * Copies lat, lng, elevation, segment and time of each bean into a database Trackpoints; an
     * empty input gives an empty list.
     */
    public static List<Trackpoints> convertTrackpoints(List<com.ralnoto.tracker.legacy.model.beans.Trackpoints> trackpoints) {
        List<Trackpoints> newTrackpoints = new ArrayList<>();

        for (com.ralnoto.tracker.legacy.model.beans.Trackpoints tp : trackpoints) {
            Trackpoints.Builder builder = new Trackpoints.Builder();
            builder.lat(tp.getLat()).lng(tp.getLng()).ele(tp.getEle()).seg(tp.getSeg()).time(tp.getTime());
            newTrackpoints.add(builder.build());
        }

        return newTrackpoints;
    }

    /**
     * Appends at most one speed point and one elevation point, both stamped with the new point's
     * time; an unparseable new time adds nothing. With no previous point speed is 0; otherwise
     * points are added only when time moved forward, and an unparseable previous time gives
     * duration 0 so nothing is added.
     */
    public static void addChartPoints(List<ChartDataPoint> points,
                                      List<ChartDataPoint> elevations,
                                      com.ralnoto.tracker.legacy.model.beans.Trackpoints oldTP,
                                      com.ralnoto.tracker.legacy.model.beans.Trackpoints newTP) {
        Date thisSampleTime = DateUtils2.parseDateOrNull(newTP.getTime());
        if (thisSampleTime == null) {
            return;
        }
        if (oldTP != null) {
            Date prevSampleTime = DateUtils2.parseDateOrNull(oldTP.getTime());
            float[] result = new float[1];
            // distanceBetween writes the distance in meters between the two coordinates into
            // result[0].
            Location.distanceBetween(oldTP.getLat(), oldTP.getLng(), newTP.getLat(), newTP.getLng(), result);
            double distanceMeters = result[0];
            long duration = prevSampleTime == null ? 0 : thisSampleTime.getTime() - prevSampleTime.getTime();
            if (duration > 0) {
                float speed = 0;
                // Across a segment change the speed is charted as 0 rather than computed over the
                // gap between segments.
                if (oldTP.getSeg() == newTP.getSeg()) {
                    speed = (float) UnitConverter.convertSpeed(OwnershipUtils.computeSpeed(duration, distanceMeters));
                }
                points.add(new ChartDataPoint(speed, thisSampleTime.getTime()));
                elevations.add(new ChartDataPoint((float) newTP.getEle(), thisSampleTime.getTime()));
            }
        } else {
            points.add(new ChartDataPoint(0f, thisSampleTime.getTime()));
            elevations.add(new ChartDataPoint((float) newTP.getEle(), thisSampleTime.getTime()));
        }
    }

    public static LatLng toLatLng(Trackpoints trackpoint) {
        return new LatLng(
                trackpoint.getLat(),
                trackpoint.getLng()
        );
    }

    @NonNull
    public static Pair<List<ChartDataPoint>, List<ChartDataPoint>> buildChartData(@NonNull List<MoveSample> activityJson) {
        List<ChartDataPoint> speedPoints = new ArrayList<>();
        List<ChartDataPoint> elevationPoints = new ArrayList<>();
        for (MoveSample sample : activityJson) {
            Date thisSampleTime = DateUtils2.parseDateOrNull(sample.getTime());
            if (thisSampleTime == null) {
                continue;
            }
            if (sample.getSpeed() != null) {
                float speedInUnits = (float) UnitConverter.convertSpeed(sample.getSpeed().floatValue());
                speedPoints.add(new ChartDataPoint(speedInUnits, thisSampleTime.getTime()));
            }
            if (sample.getElevation() != null) {
                double elevationInFeet = UnitConverter.toFeetFromMeters(sample.getElevation());
                elevationPoints.add(new ChartDataPoint((float) elevationInFeet, thisSampleTime.getTime()));
            }
        }
        return new Pair<>(speedPoints, elevationPoints);
    }

    /**
     * Reads the Time, Lat, Lng, Ele and Dst columns by name at the cursor's current row; Ele is
     * read as an int.
     */
    public static com.ralnoto.tracker.legacy.model.beans.Trackpoints trackpointFromCursor(Cursor c) {
        return new com.ralnoto.tracker.legacy.model.beans.Trackpoints.Builder()
                .time(c.getString(c.getColumnIndex("Time")))
                .lat(c.getDouble(c.getColumnIndex("Lat")))
                .lng(c.getDouble(c.getColumnIndex("Lng")))
                .ele(c.getInt(c.getColumnIndex("Ele")))
                .dst(c.getDouble(c.getColumnIndex("Dst")))
                .build();

    }
}
