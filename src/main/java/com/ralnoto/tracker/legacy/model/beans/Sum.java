/*
 * Holds totals such as ascent, distance, duration, energy, power, steps and workouts. Each is a
 * primitive that defaults to 0. SumBuilder fills them through boxed setters and returns its one
 * instance from build.
 */
package com.ralnoto.tracker.legacy.model.beans;

public class Sum {

    private double ascent;
    private double asleep;
    private double bed;
    private double descent;
    private double distance;
    private double duration;
    private double energy;
    private double normenergy;
    private double normpower;
    private double power;
    private double speed;
    /**
     * steps is a long, unlike the double totals, so its builder method takes a Long.
     */
    private long steps;
    private int workouts;

    public double getAscent() {
        return ascent;
    }

    public double getAsleep() {
        return asleep;
    }

    public double getBed() {
        return bed;
    }

    public double getDescent() {
        return descent;
    }

    public double getDistance() {
        return distance;
    }

    public double getDuration() {
        return duration;
    }

    public double getEnergy() {
        return energy;
    }

    public double getNormenergy() {
        return normenergy;
    }

    public double getNormpower() {
        return normpower;
    }

    public double getPower() {
        return power;
    }

    public double getSpeed() {
        return speed;
    }

    public long getSteps() {
        return steps;
    }

    /**
     * Reads the workouts field. SumBuilder has no method for it, so a Sum made only through
     * SumBuilder reports 0 here.
     */
    public int getWorkoutsCount() {
        return workouts;
    }

    public static class SumBuilder {

        /**
         * build returns this same Sum each time, so setter calls after build still change a Sum
         * that was already returned.
         */
        private Sum toBuild = new Sum();

        public Sum build() {
            return toBuild;
        }

        /**
         * Each setter unboxes its Double or Long into a primitive field, so passing null throws
         * NullPointerException. Any value not set stays at 0.
         */
        public SumBuilder bed(Double value) {
            this.toBuild.bed = value;
            return this;
        }

        public SumBuilder asleep(Double value) {
            this.toBuild.asleep = value;
            return this;
        }

        public SumBuilder descent(Double value) {
            this.toBuild.descent = value;
            return this;
        }

        public SumBuilder ascent(Double value) {
            this.toBuild.ascent = value;
            return this;
        }

        public SumBuilder energy(Double value) {
            this.toBuild.energy = value;
            return this;
        }

        public SumBuilder normenergy(Double value) {
            this.toBuild.normenergy = value;
            return this;
        }

        public SumBuilder steps(Long value) {
            this.toBuild.steps = value;
            return this;
        }

        public SumBuilder distance(Double value) {
            this.toBuild.distance = value;
            return this;
        }

        public SumBuilder speed(Double value) {
            this.toBuild.speed = value;
            return this;
        }

        public SumBuilder power(Double value) {
            this.toBuild.power = value;
            return this;
        }

        public SumBuilder normpower(Double value) {
            this.toBuild.normpower = value;
            return this;
        }

        public SumBuilder duration(Double value) {
            this.toBuild.duration = value;
            return this;
        }
    }

}
