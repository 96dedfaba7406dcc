/*
 * Carries optional activity totals as boxed values that stay null until set. The has methods
 * report whether a value was supplied, so callers can tell a missing value from zero.
 */
package com.ralnoto.tracker.legacy.model;

public class LifestyleHeaderData {
    private Double ascent;

    private Double distance;

    private Double duration;

    private Double energy;

    private Long steps;

    private Integer workouts;

    public Double getAscent() {
        return ascent;
    }

    public Double getDistance() {
        return distance;
    }

    public Double getDuration() {
        return duration;
    }

    public Double getEnergy() {
        return energy;
    }

    public Long getSteps() {
        return steps;
    }

    public Integer getWorkouts() {
        return workouts;
    }

    public boolean hasAscent() {
        return ascent != null;
    }

    public boolean hasDistance() {
        return distance != null;
    }

    public boolean hasDuration() {
        return duration != null;
    }

    public boolean hasEnergy() {
        return energy != null;
    }

    public boolean hasSteps() {
        return steps != null;
    }

    public void setAscent(Double ascent) {
        this.ascent = ascent;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public void setDuration(Double duration) {
        this.duration = duration;
    }

    public void setEnergy(Double energy) {
        this.energy = energy;
    }

    public void setSteps(Long steps) {
        this.steps = steps;
    }

    /**
     * Takes a primitive int that is boxed into the Integer field, so this setter can never set
     * workouts back to null.
     */
    public void setWorkouts(int workouts) {
        this.workouts = workouts;
    }
}
