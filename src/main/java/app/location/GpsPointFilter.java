/*
 * Smooths a stream of GPS fixes into averaged points over a time window that adapts to how
 * straight and how fast the recent path is. addLocation appends a fix, recomputes the window from
 * the history, drops fixes older than the window, then averages the rest weighted by accuracy.
 * Passing null instead halves the window and forces an average out. An average is returned only if
 * it moved far enough from the previously emitted point, which then becomes lastLocation. reset
 * clears the history and the derived state, and it runs on construction.
 */
package app.location;

import android.location.Location;

import com.ralnoto.tracker.legacy.utils.OwnershipUtils;

import java.util.ArrayList;
import java.util.List;

public class GpsPointFilter {
    private static String providerName = "STAdaptiveTimedAverageGPSPointFilter";
    /**
     * Fixes in arrival order; pruneHistory and adjustWindow treat the last entry as newest and the
     * first as oldest.
     */
    private final List<Location> history = new ArrayList<>();
    /**
     * Last emitted average, used as the reference for the minimum-distance check and for speed
     * estimation.
     */
    private Location lastLocation;
    /**
     * Path length divided by straight-line distance across the history: 1.0 is a straight line,
     * and larger values mean a winding or jittery track.
     */
    private double speedRatio;
    private float speed;
    /**
     * Window in milliseconds; adjustWindow keeps it between 3000 and 30000, but shrinkWindow can
     * take it lower.
     */
    private long windowMs = 30000L;

    public GpsPointFilter() {
        super();
        reset();
    }

    /**
     * Sums the segment distances along the history and compares them with the straight line from
     * first to last fix. Since getTime is in milliseconds, speedMS is metres per millisecond.
     * Example: a path of 150 m with a 100 m straight distance over 10000 ms gives ratio 1.5 and
     * speed 0.01, so the window is 10 / 0.01 = 1000, clamped to 3000. A straight 10 m over 20000
     * ms gives 20 / 0.0005 = 40000, clamped to 30000.
     */
    private void adjustWindow() {
        if (history.size() > 1) {
            Location lastLoc = null;
            double pathLength = 0.0D;

            for (int i = 0; i < history.size(); i++) {
                Location loc = history.get(i);
                if (lastLoc != null) {
                    pathLength += lastLoc.distanceTo(loc);
                }

                lastLoc = loc;
            }

            double timeDiff = 0.0D;
            if (lastLoc != null) {
                timeDiff = lastLoc.getTime() - history.get(0).getTime();
            }

            double straightDistance = 0.0D;
            if (lastLoc != null) {
                straightDistance = lastLoc.distanceTo(history.get(0));
            }

            // No net movement or a zero time span falls back to the 30 s window, and speedRatio
            // keeps its previous value.
            if (straightDistance > 0.0D && timeDiff > 0.0D) {
                speedRatio = pathLength / straightDistance;
                double speedMS = straightDistance / timeDiff;
                if (speedRatio > 1.7D) {
                    windowMs = 30000L;
                } else if (speedRatio > 1.1D) {
                    windowMs = (long) (10.0D / speedMS);
                    clampWindow();
                } else {
                    windowMs = (long) (20.0D / speedMS);
                    clampWindow();
                }
            } else {
                windowMs = 30000L;
            }
        } else {
            windowMs = 30000L;
        }

    }

    /**
     * Each fix is weighted by gaussianWeight of its accuracy. Speed and altitude are averaged only
     * over fixes where they are non-negative, so negative altitudes are left out.
     */
    private Location averageLocation(boolean forceEmit) {
        double weightSum = 0.0D;
        double timeSum = 0.0D;
        double latSum = 0.0D;
        double lonSum = 0.0D;
        double accuracySum = 0.0D;
        double speedSum = 0.0D;
        double altitudeSum = 0.0D;
        double speedWeightSum = 0.0D;
        double altitudeWeightSum = 0.0D;

        for (int i = 0; i < history.size(); i++) {
            Location loc = history.get(i);
            double weight = gaussianWeight(loc.getAccuracy());
            timeSum += loc.getTime() * weight;
            latSum += loc.getLatitude() * weight;
            lonSum += loc.getLongitude() * weight;
            accuracySum += loc.getAccuracy() * weight;
            if (loc.getSpeed() >= 0.0D) {
                speedSum += loc.getSpeed() * weight;
                speedWeightSum += weight;
            }

            if (loc.getAltitude() >= 0.0D) {
                altitudeSum += loc.getAltitude() * weight;
                altitudeWeightSum += weight;
            }

            weightSum += weight;
        }

        // Needs a total weight above 0.3. A single fix with 40 m accuracy weighs about 0.61 and
        // passes; one with 80 m weighs about 0.14 and fails. An empty history gives 0 and returns
        // null.
        if (weightSum > 0.3D) {
            double avgTime = timeSum / weightSum;
            double avgLat = latSum / weightSum;
            double avgLon = lonSum / weightSum;
            double avgAccuracy = accuracySum / weightSum;
            double avgAltitude;
            if (altitudeWeightSum > 0.0D) {
                avgAltitude = altitudeSum / altitudeWeightSum;
            } else {
                // With no usable altitudes altitudeSum is 0, so the average altitude becomes 0.
                avgAltitude = altitudeSum;
            }

            Location location;
            // When no fix has a non-negative speed, the speed comes from
            // OwnershipUtils.computeLocationSpeed, which is given a provisional average and the
            // previous emitted point.
            if (speedWeightSum > 0.0D) {
                speed = (float) (speedSum / speedWeightSum);
                location = new Location(providerName);
                location.setLatitude(avgLat);
                location.setLongitude(avgLon);
                location.setAltitude(avgAltitude);
                location.setSpeed(speed);
                location.setAccuracy((float) avgAccuracy);
                location.setTime((long) avgTime);
            } else {
                Location locationToEstimate = new Location(providerName);
                locationToEstimate.setLatitude(avgLat);
                locationToEstimate.setLongitude(avgLon);
                locationToEstimate.setAltitude(avgAltitude);
                locationToEstimate.setSpeed(0.0F);
                locationToEstimate.setAccuracy((float) avgAccuracy);
                locationToEstimate.setTime((long) avgTime);
                double estimatedSpeed = OwnershipUtils.computeLocationSpeed(locationToEstimate, lastLocation);
                location = new Location(providerName);
                location.setLatitude(avgLat);
                location.setLongitude(avgLon);
                location.setAltitude(avgAltitude);
                location.setSpeed((float) estimatedSpeed);
                location.setAccuracy((float) avgAccuracy);
                location.setTime((long) avgTime);
                speed = location.getSpeed();
            }

            // The minimum move before emitting is 40 m for winding paths (ratio over 1.7), 10 m
            // for moderate ones (over 1.1) and 20 m otherwise, and forceEmit skips it. Example: at
            // ratio 1.5, an average 8 m from the last point returns null.
            if (lastLocation != null) {
                double distance = lastLocation.distanceTo(location);
                if (speedRatio > 1.7D && !forceEmit) {
                    if (distance < 40.0D) {
                        return null;
                    }
                } else if (speedRatio > 1.1D && !forceEmit) {
                    if (distance < 10.0D) {
                        return null;
                    }
                } else if (!forceEmit && distance < 20.0D) {
                    return null;
                }
            } else if (history.size() < 2) {
                return null;
            }

            // Only emitted points update lastLocation, so suppressed averages do not shift the
            // reference.
            lastLocation = location;
            return location;
        } else {
            return null;
        }
    }

    // Gaussian weight over the accuracy radius (sigma 40 m)
    private double gaussianWeight(double accuracy) {
        // Example: accuracy 0 m gives weight 1, 40 m about 0.61, 80 m about 0.14.
        return Math.exp(-0.5D * accuracy * accuracy / 1600.0D);
    }

    /**
     * Not clamped, so repeated null inputs keep halving it: 30000, 15000, 7500, 3750, 1875.
     */
    private void shrinkWindow() {
        windowMs /= 2L;
    }

    private void clampWindow() {
        if (windowMs > 30000L) {
            windowMs = 30000L;
        } else if (windowMs < 3000L) {
            windowMs = 3000L;
        }
    }

    /**
     * The cutoff is the newest fix time minus the window, and each pass removes the first older
     * entry, then rescans. Example: newest at 100000 with a 30000 window removes fixes before
     * 70000. The newest fix itself is never below the cutoff while the window is non-negative.
     */
    private void pruneHistory() {
        if (history.size() > 1) {
            double deleteTime = history.get(history.size() - 1).getTime() - windowMs;
            boolean changed = true;

            while (changed) {
                changed = false;

                for (int i = 0; i < history.size(); i++) {
                    if (history.get(i).getTime() < deleteTime) {
                        history.remove(i);
                        changed = true;
                        break;
                    }
                }
            }
        }

    }

    /**
     * The window is adjusted from the full history before pruning, so the new fix's effect on path
     * shape decides how much is kept.
     */
    public Location addLocation(Location location) {
        boolean forceEmit;
        if (location != null) {
            history.add(location);
            forceEmit = false;
            adjustWindow();
            pruneHistory();
        } else {
            forceEmit = true;
            shrinkWindow();
            pruneHistory();
        }

        return averageLocation(forceEmit);
    }

    public Location getLastLocation() {
        return lastLocation;
    }

    /**
     * windowMs is not reset here, so it keeps its last value until the next adjustWindow.
     */
    public void reset() {
        lastLocation = null;
        history.clear();
        speedRatio = 1.0D;
        speed = 0.0F;
    }
}
