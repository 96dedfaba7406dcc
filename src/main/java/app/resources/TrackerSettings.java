/*
 * Holds fixed tuning values, many exposed through getters, several with a second copy passed
 * through a UnitConverter helper or truncated to a whole number. Every value comes from a field
 * initializer, and these run top to bottom each time an instance is built, so each derived field
 * reads the base field declared just above it. The protected constructor lets only subclasses and
 * this package create instances, and no method here changes a value after construction.
 */
package app.resources;

import com.ralnoto.tracker.legacy.utils.UnitConverter;

public class TrackerSettings {

    /**
     * 3600 * 24 = 86400; pollInterval below reads it, so it must stay declared first.
     */
    private int sessionTimeout = 3600 * 24;

    /**
     * Takes a one-time copy of sessionTimeout, giving 86400, not a link to it.
     */
    private int pollInterval = sessionTimeout;
    private int batchSize = 500;
    private int retryCount = 0;
    private int maxStorage = 100000;
    private double accuracyFactor = 1.5;
    /**
     * Each Scaled field is computed from the plain field just above it; moved above that field it
     * would pass the default 0.0 instead of 1.5.
     */
    private double accuracyFactorScaled = UnitConverter.scaleMul38(accuracyFactor);
    private double maxDistance = 18.0;
    private double maxDistanceScaled = UnitConverter.scaleMul38(maxDistance);
    private double smoothingFactor = 0.2;
    /**
     * Uses the Alt scaling variant rather than scaleMul38, as thresholdAScaled does below.
     */
    private double smoothingFactorScaled = UnitConverter.scaleMul38Alt(smoothingFactor);
    private double thresholdA = 5.1;
    private double thresholdAScaled = UnitConverter.scaleMul38Alt(thresholdA);
    private double thresholdB = 10.0;
    /**
     * A third scaling variant, shared with weightAScaled; the converter is chosen per field, so a
     * new value must name its own converter.
     */
    private double thresholdBScaled = UnitConverter.scaleMul38B(thresholdB);
    private double weightA = 0.5;
    private double weightAScaled = UnitConverter.scaleMul38B(weightA);
    private double decayRate = 0.199;
    /**
     * Fixed at construction, and there is no setter, so decayRate and decayRateScaled cannot drift
     * apart.
     */
    private double decayRateScaled = UnitConverter.scaleMul88(decayRate);


    private double angleLimit = 40.5;
    private double angleLimitScaled = UnitConverter.scaleMul88(angleLimit);

    private double radiusLimit = 18;
    /**
     * radiusLimit is a double field, so the literal 18 is stored as 18.0 before scaling;
     * speedFactor's 4 is handled the same way.
     */
    private double radiusLimitScaled = UnitConverter.scaleMul18(radiusLimit);

    private double speedFactor = 4;
    private double speedFactorScaled = UnitConverter.scaleMul18(speedFactor);

    private double durationLimit = 58;

    private double lengthLimit = 25;

    private double bufferSize = 6;

    private double angleOffset = 45;


    private double ratio = 2.4;
    /**
     * The (int) cast drops the fraction of the converter's result toward zero and then widens it
     * back to double, so a result of 5.29 would be kept as 5.0.
     */
    private double ratioTruncated = (int) UnitConverter.toPoundsFromKilograms(ratio);

    private double timeWindow = 60.75;
    /**
     * Same truncation as ratioTruncated, applied to timeWindow.
     */
    private double timeWindowTruncated = (int) UnitConverter.toPoundsFromKilograms(timeWindow);

    private double altitudeLimit = 52.5;
    /**
     * Keeps the converter's full double result with no rounding, as distanceScaled does for 169.0.
     */
    private double altitudeScaled = UnitConverter.toInchesFromCm(altitudeLimit);

    private double distanceLimit = 169;
    private double distanceScaled = UnitConverter.toInchesFromCm(distanceLimit);

    private int countLimit = 28;
    private int sampleCount = 143;
    private int windowSize = 80;
    /**
     * roundQuotient takes and returns an int here, and each of the four Scaled ints in this group
     * is fixed from its base value at construction.
     */
    private int windowSizeScaled = UnitConverter.roundQuotient(windowSize);
    private int dwellTime = 210;
    private int dwellTimeScaled = UnitConverter.roundQuotient(dwellTime);
    private int minSamples = 50;
    private int minSamplesScaled = UnitConverter.roundQuotient(minSamples);
    private int maxSamples = 120;
    private int maxSamplesScaled = UnitConverter.roundQuotient(maxSamples);

    private int queueSize = 8;
    private int capacity = 160;
    private int level = 1;

    private int interval = 30;

    private int limit = 250;
    private int attempts = 25;

    private double bearingLimit = 59.5;
    private int timeout = 180;
    private double bearingRange = 279.5;


    /**
     * speedLimit and headingLimit go through the same converter as ratio and timeWindow but
     * without the int cast, so their scaled values may keep fractions.
     */
    private double speedLimit = 28;

    private double speedLimitScaled = UnitConverter.toPoundsFromKilograms(speedLimit);

    private double headingLimit = 175.5;

    private double headingLimitScaled = UnitConverter.toPoundsFromKilograms(headingLimit);

    private double tiltLimit = 70;

    private int minDuration = 40;

    private int maxDuration = 195;

    private int gapLimit = 20;

    private int gapLimitSmall = 5;

    private int gapLimitShort = 20;

    private int cooldown = 5;
    private int batchLimit = 20;
    private int lookback = 50;
    /**
     * lookbackSmall, pauseLimitShort and idleLimitShort hold the same numbers as their base fields
     * but are separate fields with their own getters, so editing one leaves the other unchanged.
     */
    private int lookbackSmall = 50;
    private int pauseLimit = 20;
    private int pauseLimitShort = 20;
    private int idleLimit = 50;
    private int idleLimitShort = 50;
    private int standbyLimit = 20;

    /**
     * Bounds of a manual step entry for one day (StepsManualEntryWrapFragment); both inclusive.
     */
    private int minSteps = 0;
    private int maxSteps = 100000;

    /**
     * Largest number the sleep entry's awakenings field takes (SleepEditFragment); the field also
     * keeps at most 3 digits.
     */
    private int maxLatency = 999;

    /**
     * Protected, so only subclasses or classes in app.resources can build an instance; each
     * construction reruns all the initializers above, including the converter calls.
     */
    protected TrackerSettings() {}

    public int getCapacity() {
        return capacity;
    }

    public int getIdleLimit() {
        return idleLimit;
    }

    public int getPauseLimit() {
        return pauseLimit;
    }

    public int getSampleCount() {
        return sampleCount;
    }

    public int getLookback() {
        return lookback;
    }

    public int getDwellTime() {
        return dwellTime;
    }

    public int getStandbyLimit() {
        return standbyLimit;
    }

    public double getAngleLimit() {
        return angleLimit;
    }

    public double getAngleLimitScaled() {
        // Returns the value fixed at construction; angleLimit is not rescaled on each call.
        return angleLimitScaled;
    }

    public int getGapLimitSmall() {
        return gapLimitSmall;
    }

    public double getDistanceLimit() {
        return distanceLimit;
    }

    public double getDistanceScaled() {
        return distanceScaled;
    }

    public double getHeadingLimit() {
        return headingLimit;
    }

    public double getHeadingLimitScaled() {
        return headingLimitScaled;
    }

    public int getLookbackSmall() {
        return lookbackSmall;
    }

    public int getMinDuration() {
        return minDuration;
    }

    public double getAccuracyFactor() {
        return accuracyFactor;
    }

    public double getAccuracyFactorScaled() {
        return accuracyFactorScaled;
    }

    public int getMinSamples() {
        return minSamples;
    }

    public double getSpeedFactor() {
        return speedFactor;
    }

    public double getSpeedFactorScaled() {
        return speedFactorScaled;
    }

    public double getRatio() {
        return ratio;
    }

    /**
     * A whole-number double, produced by the truncation at construction.
     */
    public double getRatioTruncated() {
        return ratioTruncated;
    }

    public double getBufferSize() {
        return bufferSize;
    }

    public double getLengthLimit() {
        return lengthLimit;
    }

    public double getSmoothingFactor() {
        return smoothingFactor;
    }

    public int getTimeout() {
        return timeout;
    }

    public double getSmoothingFactorScaled() {
        return smoothingFactorScaled;
    }

    public double getTiltLimit() {
        return tiltLimit;
    }

    public double getBearingLimit() {
        return bearingLimit;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public double getWeightA() {
        return weightA;
    }

    public int getBatchLimit() {
        return batchLimit;
    }

    public double getWeightAScaled() {
        return weightAScaled;
    }

    public double getMaxDistance() {
        return maxDistance;
    }

    public int getLevel() {
        return level;
    }

    public double getMaxDistanceScaled() {
        return maxDistanceScaled;
    }

    public int getQueueSize() {
        return queueSize;
    }

    public int getMaxSamples() {
        return maxSamples;
    }

    public int getCountLimit() {
        return countLimit;
    }

    public double getRadiusLimit() {
        return radiusLimit;
    }

    public int getWindowSize() {
        return windowSize;
    }

    public double getRadiusLimitScaled() {
        return radiusLimitScaled;
    }

    public double getDecayRate() {
        return decayRate;
    }

    public double getTimeWindow() {
        return timeWindow;
    }

    public double getDecayRateScaled() {
        return decayRateScaled;
    }

    public double getTimeWindowTruncated() {
        return timeWindowTruncated;
    }

    public double getAltitudeLimit() {
        return altitudeLimit;
    }

    public double getAngleOffset() {
        return angleOffset;
    }

    public double getAltitudeScaled() {
        return altitudeScaled;
    }

    public int getPauseLimitShort() {
        return pauseLimitShort;
    }

    public double getSpeedLimit() {
        return speedLimit;
    }

    public int getGapLimitShort() {
        return gapLimitShort;
    }

    public double getSpeedLimitScaled() {
        return speedLimitScaled;
    }

    public double getDurationLimit() {
        return durationLimit;
    }

    public int getMaxStorage() {
        return maxStorage;
    }

    public double getThresholdA() {
        return thresholdA;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public double getThresholdAScaled() {
        return thresholdAScaled;
    }

    public int getBatchSize() {
        return batchSize;
    }

    public double getBearingRange() {
        return bearingRange;
    }

    public int getAttempts() {
        return attempts;
    }

    public double getThresholdB() {
        return thresholdB;
    }

    public double getThresholdBScaled() {
        return thresholdBScaled;
    }

    public int getCooldown() {
        return cooldown;
    }

    public int getLimit() {
        return limit;
    }

    public int getInterval() {
        return interval;
    }

    public int getIdleLimitShort() {
        return idleLimitShort;
    }

    public int getGapLimit() {
        return gapLimit;
    }

    public int getMinSteps() {
        return minSteps;
    }

    public int getMaxSteps() {
        return maxSteps;
    }

    public int getMaxLatency() {
        return maxLatency;
    }

}
