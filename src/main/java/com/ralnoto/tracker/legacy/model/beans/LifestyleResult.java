/*
 * Holds one lifestyle record: Double alcohol and coffee values, an exercise level, smoking
 * details, string timestamps, links, sharing, subject and a validity flag. Fields are private with
 * no setters, so values come only from the nested LifestylesResultBuilder, which writes them
 * directly. Every field is a boxed or reference type, so any field the builder never sets stays
 * null and callers must check before unboxing.
 */
package com.ralnoto.tracker.legacy.model.beans;

import androidx.annotation.Nullable;

import java.util.List;

public class LifestyleResult {

    /**
     * Null here means no value was given, not zero.
     */
    private Double alcohol;
    private Double coffee;
    /**
     * The custom part uses the Custom type nested in LifestylesDatum.
     */
    private LifestylesDatum.Custom custom;
    private Integer exerciseLevel;
    /**
     * Times are kept as the strings given; nothing here parses or checks them.
     */
    private String expirationTime;
    private String id;
    private String kind;
    /**
     * The builder stores the caller's list reference, so later changes to that list show through
     * getLinks.
     */
    private List<Link> links;
    private String modificationTime;
    private Sharing sharing;
    private Boolean smokingEver;
    private Boolean smokingNow;
    private String smokingProduct;
    private Integer smokingQuantity;
    private String smokingQuit;
    private String smokingStart;
    private Subject subject;
    private String time;
    private Boolean valid;

    public Double getAlcohol() {
        return alcohol;
    }

    public Double getCoffee() {
        return coffee;
    }

    /**
     * Returns null when the builder's custom was never called or was given null.
     */
    @Nullable
    public LifestylesDatum.Custom getCustom() {
        return custom;
    }

    public Integer getExerciseLevel() {
        return exerciseLevel;
    }

    public String getExpirationTime() {
        return expirationTime;
    }

    public String getId() {
        return id;
    }

    public String getKind() {
        return kind;
    }

    public List<Link> getLinks() {
        return links;
    }

    public String getModificationTime() {
        return modificationTime;
    }

    public Sharing getSharing() {
        return sharing;
    }

    public Boolean getSmokingEver() {
        return smokingEver;
    }

    public Boolean getSmokingNow() {
        return smokingNow;
    }

    public String getSmokingProduct() {
        return smokingProduct;
    }

    /**
     * Unboxing a null result into an int throws NullPointerException, so test for null first.
     */
    public Integer getSmokingQuantity() {
        return smokingQuantity;
    }

    public String getSmokingQuit() {
        return smokingQuit;
    }

    public String getSmokingStart() {
        return smokingStart;
    }

    public Subject getSubject() {
        return subject;
    }

    public String getTime() {
        return time;
    }

    /**
     * Null, true and false are three distinct states; an if on a null value throws when unboxed.
     */
    public Boolean getValid() {
        return valid;
    }

    public static class LifestylesResultBuilder {
        /**
         * Every setter writes into this one object and returns the builder so calls can be
         * chained.
         */
        private LifestyleResult toBuild = new LifestyleResult();

        public LifestylesResultBuilder alcohol(Double alcohol) {
            toBuild.alcohol = alcohol;
            return this;
        }

        public LifestylesResultBuilder coffee(Double coffee) {
            toBuild.coffee = coffee;
            return this;
        }

        public LifestylesResultBuilder custom(LifestylesDatum.Custom custom) {
            toBuild.custom = custom;
            return this;
        }

        public LifestylesResultBuilder exerciseLevel(Integer exerciseLevel) {
            toBuild.exerciseLevel = exerciseLevel;
            return this;
        }

        public LifestylesResultBuilder expirationTime(String expirationTime) {
            toBuild.expirationTime = expirationTime;
            return this;
        }

        public LifestylesResultBuilder id(String id) {
            toBuild.id = id;
            return this;
        }

        public LifestylesResultBuilder kind(String kind) {
            toBuild.kind = kind;
            return this;
        }

        /**
         * The list is stored as the same reference, with no copy made.
         */
        public LifestylesResultBuilder links(List<Link> links) {
            toBuild.links = links;
            return this;
        }

        public LifestylesResultBuilder modificationTime(String modificationTime) {
            toBuild.modificationTime = modificationTime;
            return this;
        }

        public LifestylesResultBuilder sharing(Sharing sharing) {
            toBuild.sharing = sharing;
            return this;
        }

        public LifestylesResultBuilder smokingEver(Boolean smokingEver) {
            toBuild.smokingEver = smokingEver;
            return this;
        }

        public LifestylesResultBuilder smokingNow(Boolean smokingNow) {
            toBuild.smokingNow = smokingNow;
            return this;
        }

        public LifestylesResultBuilder smokingProduct(String smokingProduct) {
            toBuild.smokingProduct = smokingProduct;
            return this;
        }

        public LifestylesResultBuilder smokingQuantity(Integer smokingQuantity) {
            toBuild.smokingQuantity = smokingQuantity;
            return this;
        }

        public LifestylesResultBuilder smokingQuit(String smokingQuit) {
            toBuild.smokingQuit = smokingQuit;
            return this;
        }

        public LifestylesResultBuilder smokingStart(String smokingStart) {
            toBuild.smokingStart = smokingStart;
            return this;
        }

        public LifestylesResultBuilder subject(Subject subject) {
            toBuild.subject = subject;
            return this;
        }

        public LifestylesResultBuilder time(String time) {
            toBuild.time = time;
            return this;
        }

        public LifestylesResultBuilder valid(Boolean valid) {
            toBuild.valid = valid;
            return this;
        }

        /**
         * No field is checked or required, and the same instance is returned on each call, so
         * setters used after build change results already handed out.
         */
        public LifestyleResult build() {
            return toBuild;
        }
    }

}
