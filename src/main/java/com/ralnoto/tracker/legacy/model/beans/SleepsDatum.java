/*
 * Carries one sleep record: three durations kept as Float and returned as rounded Integers, plus
 * identifiers, string timestamps, links, sharing, subject, creator and an efficiency value.
 * Instances are built with DatumBuilder, which writes fields directly into one object, or filled
 * by the setters that exist for a few fields. Client is a separate id and kind pair nested here.
 */
package com.ralnoto.tracker.legacy.model.beans;

import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.model.beans.custom.Creator;

import java.util.List;

/**
 * Sleep item.
 */
@SuppressWarnings("UnusedDeclaration")
public class SleepsDatum {

    /**
     * The three duration fields are Float; null means never set, which the getters report as -1.
     */
    private Float asleep;
    private Float awoken;
    private Float bed;
    private String date;
    private String expirationTime;
    private String id;
    private String kind;
    private List<Link> links;
    private String modificationTime;
    private String source;
    private String[] sources;
    private Sharing sharing;
    private Subject subject;
    private String time;
    private Boolean valid;
    private Double efficiency;
    private Creator creator;
    private String originId;

    /**
     * Rounds the stored float to the nearest int with Math.round, where halves go up: 7.5 gives 8
     * and 7.4 gives 7. Returns -1 when unset, so a caller cannot tell an unset value from a stored
     * -1.
     */
    public Integer getAsleep() {
        if (asleep != null) {
            return Math.round(asleep);
        }

        return -1;
    }

    /**
     * Same rounding and the same -1 fallback as getAsleep.
     */
    public Integer getAwoken() {
        if (awoken != null) {
            return Math.round(awoken);
        }

        return -1;
    }

    public Integer getBed() {
        if (bed != null) {
            return Math.round(bed);
        }

        return -1;
    }

    public Creator getCreator() {
        return creator;
    }

    public String getDate() {
        return date;
    }

    /**
     * Returns null, not -1, when unset, unlike the duration getters.
     */
    @Nullable
    public Double getEfficiency() {
        return efficiency;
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

    public String getOriginId() {
        return originId;
    }

    public Sharing getSharing() {
        return sharing;
    }

    public String getSource() {
        return source;
    }

    /**
     * Returns the held array itself, so changes made to it show in this object.
     */
    public String[] getSources() {
        return sources;
    }

    public Subject getSubject() {
        return subject;
    }

    public String getTime() {
        return time;
    }

    public Boolean getValid() {
        return valid;
    }

    public void setCreator(Creator creator) {
        this.creator = creator;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setOriginId(String originId) {
        this.originId = originId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSources(String[] sources) {
        this.sources = sources;
    }

    public void setEfficiency(Double efficiency) {
        this.efficiency = efficiency;
    }

    /**
     * Plain id and kind pair; toString prints kind before id, for example Client{kind='a',
     * id='b'}.
     */
    public static class Client {

        private String id;
        private String kind;

        public String getId() {
            return id;
        }

        public String getKind() {
            return kind;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setKind(String kind) {
            this.kind = kind;
        }

        @Override
        public String toString() {
            return "Client{" +
                    "kind='" + kind + '\'' +
                    ", id='" + id + '\'' +
                    '}';
        }
    }

    /**
     * Each method writes one field of a single SleepsDatum and returns the builder for chaining;
     * build() returns that same instance, so calls made after build() still change it.
     */
    public static class DatumBuilder {
        private SleepsDatum toBuild = new SleepsDatum();

        /**
         * Widens the Integer to float and keeps null as null. Integers larger than 16777216 in
         * magnitude may not be kept exactly; for example, 16777217 is stored as 16777216.
         */
        public DatumBuilder asleep(@Nullable Integer asleep) {
            toBuild.asleep = asleep != null ? (float) asleep : null;
            return this;
        }

        public DatumBuilder awoken(@Nullable Integer awoken) {
            toBuild.awoken = awoken != null ? (float) awoken : null;
            return this;
        }

        public DatumBuilder bed(@Nullable Integer bed) {
            toBuild.bed = bed != null ? (float) bed : null;
            return this;
        }

        public SleepsDatum build() {
            return toBuild;
        }

        public DatumBuilder creator(Creator creator) {
            toBuild.creator = creator;
            return this;
        }

        public DatumBuilder expirationTime(String expirationTime) {
            toBuild.expirationTime = expirationTime;
            return this;
        }

        public DatumBuilder id(String id) {
            toBuild.id = id;
            return this;
        }

        public DatumBuilder kind(String kind) {
            toBuild.kind = kind;
            return this;
        }

        public DatumBuilder links(List<Link> links) {
            toBuild.links = links;
            return this;
        }

        public DatumBuilder modificationTime(String modificationTime) {
            toBuild.modificationTime = modificationTime;
            return this;
        }

        public DatumBuilder originId(String originId) {
            toBuild.originId = originId;
            return this;
        }

        public DatumBuilder sharing(Sharing sharing) {
            toBuild.sharing = sharing;
            return this;
        }

        public DatumBuilder subject(Subject subject) {
            toBuild.subject = subject;
            return this;
        }

        public DatumBuilder time(String time) {
            toBuild.time = time;
            return this;
        }

        public DatumBuilder valid(Boolean valid) {
            toBuild.valid = valid;
            return this;
        }

        /**
         * This String overload stores its argument in source, not creator.
         */
        public DatumBuilder creator(String source) {
            toBuild.source = source;
            return this;
        }

        /**
         * This String overload stores its argument in date, not valid.
         */
        public DatumBuilder valid(String date) {
            toBuild.date = date;
            return this;
        }
    }
}
