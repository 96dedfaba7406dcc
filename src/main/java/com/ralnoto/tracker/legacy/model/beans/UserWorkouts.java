/*
 * Carries one workout as a UserMove, keeping its own private fields behind overrides of each
 * parent getter shown here. Instances are filled through the nested DatumBuilder, which writes
 * straight into the private fields of a single object and hands that object back from build().
 * Every field is a reference type, so any value the builder never sets reads back as null rather
 * than zero or false.
 */
package com.ralnoto.tracker.legacy.model.beans;

import java.util.List;

/**
 * Each getter overrides the UserMove version and returns this class's own field, so code holding a
 * UserMove reference sees the values set through the builder.
 */
public class UserWorkouts extends UserMove {

    private String acquisition;
    private String activity;
    private Double ascent;
    private Bounds bounds;
    private Integer commentCount;
    private Double distance;
    private Double duration;
    private String endTime;
    private Double energy;
    private String expirationTime;
    private String id;
    private String kind;
    /**
     * Unlike the list in UserSubscription, this one is not initialised, so getLinks returns null
     * until links(...) is called.
     */
    private List<Link> links;
    private Location location;
    private String modificationTime;
    private Double normenergy;
    private Double normpower;
    private Double power;
    private Sharing sharing;
    private Double speed;
    private Subject subject;
    private String time;
    private String type;
    private Boolean valid;
    private EndLocation endLocation;
    private Weather weather;

    @Override
    public String getAcquisition() {
        return acquisition;
    }

    @Override
    public String getActivity() {
        return activity;
    }

    @Override
    public Double getAscent() {
        return ascent;
    }

    @Override
    public Bounds getBounds() {
        return bounds;
    }

    @Override
    public Integer getCommentCount() {
        return commentCount;
    }

    @Override
    public Double getDistance() {
        return distance;
    }

    @Override
    public Double getDuration() {
        return duration;
    }

    @Override
    public String getEndTime() {
        return endTime;
    }

    @Override
    public Double getEnergy() {
        return energy;
    }

    @Override
    public String getExpirationTime() {
        return expirationTime;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getKind() {
        return kind;
    }

    @Override
    public List<Link> getLinks() {
        return links;
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public String getModificationTime() {
        return modificationTime;
    }

    @Override
    public Double getNormenergy() {
        return normenergy;
    }

    @Override
    public Double getNormpower() {
        return normpower;
    }

    @Override
    public Double getPower() {
        return power;
    }

    @Override
    public Sharing getSharing() {
        return sharing;
    }

    @Override
    public Double getSpeed() {
        return speed;
    }

    @Override
    public Subject getSubject() {
        return subject;
    }

    @Override
    public String getTime() {
        return time;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public Boolean getValid() {
        return valid;
    }

    @Override
    public Weather getWeather() {
        return weather;
    }

    @Override
    public EndLocation getEndLocation() {
        return endLocation;
    }

    /**
     * Creates its target in the constructor and changes it on each call; every setter returns the
     * builder so calls chain in any order, and a repeated call wins, for example
     * distance(5.0).distance(7.5) leaves distance at 7.5.
     */
    public static class DatumBuilder {
        private UserWorkouts toBuild;

        public DatumBuilder() {
            toBuild = new UserWorkouts();
        }

        /**
         * Performs no validation: null or any string is accepted, as in every other setter of this
         * builder.
         */
        public DatumBuilder acquisition(String acquisition) {
            this.toBuild.acquisition = acquisition;
            return this;
        }

        public DatumBuilder activity(String activity) {
            this.toBuild.activity = activity;
            return this;
        }

        public DatumBuilder ascent(Double ascent) {
            this.toBuild.ascent = ascent;
            return this;
        }

        public DatumBuilder bounds(Bounds bounds) {
            this.toBuild.bounds = bounds;
            return this;
        }

        /**
         * Returns the same instance every time rather than a copy, so setter calls made after
         * build() still change the object already handed out, and two build() calls give one
         * shared object.
         */
        public UserWorkouts build() {
            return this.toBuild;
        }

        public DatumBuilder commentCount(Integer commentCount) {
            this.toBuild.commentCount = commentCount;
            return this;
        }

        public DatumBuilder distance(Double distance) {
            this.toBuild.distance = distance;
            return this;
        }

        public DatumBuilder duration(Double duration) {
            this.toBuild.duration = duration;
            return this;
        }

        public DatumBuilder endTime(String endTime) {
            this.toBuild.endTime = endTime;
            return this;
        }

        public DatumBuilder energy(Double energy) {
            this.toBuild.energy = energy;
            return this;
        }

        public DatumBuilder expirationTime(String expirationTime) {
            this.toBuild.expirationTime = expirationTime;
            return this;
        }

        public DatumBuilder id(String id) {
            this.toBuild.id = id;
            return this;
        }

        public DatumBuilder kind(String kind) {
            this.toBuild.kind = kind;
            return this;
        }

        /**
         * Stores the caller's list reference as given, so later changes to that list show through
         * getLinks.
         */
        public DatumBuilder links(List<Link> links) {
            this.toBuild.links = links;
            return this;
        }

        public DatumBuilder location(Location location) {
            this.toBuild.location = location;
            return this;
        }

        public DatumBuilder modificationTime(String modificationTime) {
            this.toBuild.modificationTime = modificationTime;
            return this;
        }

        public DatumBuilder normenergy(Double normenergy) {
            this.toBuild.normenergy = normenergy;
            return this;
        }

        public DatumBuilder normpower(Double normpower) {
            this.toBuild.normpower = normpower;
            return this;
        }

        public DatumBuilder power(Double power) {
            this.toBuild.power = power;
            return this;
        }

        public DatumBuilder sharing(Sharing sharing) {
            this.toBuild.sharing = sharing;
            return this;
        }

        public DatumBuilder speed(Double speed) {
            this.toBuild.speed = speed;
            return this;
        }

        public DatumBuilder subject(Subject subject) {
            this.toBuild.subject = subject;
            return this;
        }

        public DatumBuilder time(String time) {
            this.toBuild.time = time;
            return this;
        }

        public DatumBuilder type(String type) {
            this.toBuild.type = type;
            return this;
        }

        public DatumBuilder valid(Boolean valid) {
            this.toBuild.valid = valid;
            return this;
        }

        public DatumBuilder endLocation(EndLocation endLocation) {
            this.toBuild.endLocation = endLocation;
            return this;
        }

        public DatumBuilder weather(Weather weather) {
            this.toBuild.weather = weather;
            return this;
        }
    }
}
