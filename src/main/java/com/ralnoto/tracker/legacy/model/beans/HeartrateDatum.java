/*
 * Holds one heart-rate record: id and kind; client, creator, subject and sharing; a time range;
 * maximum and resting summaries; its timeseries samples; and links. Fields are private and filled
 * through DatumBuilder. Client, creator, deletable, endTime and source also have setters, so they
 * can change after the object is built. The modification-time getter carries the
 * ItemModificationTime annotation.
 */
package com.ralnoto.tracker.legacy.model.beans;

import com.ralnoto.tracker.legacy.model.beans.custom.Client;
import com.ralnoto.tracker.legacy.model.beans.custom.Creator;

import java.util.List;

import app.item.reflect.ItemModificationTime;

public class HeartrateDatum {
    private Client client;

    private Creator creator;

    /**
     * Primitive boolean, so an absent value reads as false, while boxed fields such as valid can
     * be null.
     */
    private boolean deletable;

    private String endTime;

    private String expirationTime;

    private String id;

    private String kind;

    private List<Link> links;

    /**
     * Boxed, like resting, so a missing value stays null rather than 0.
     */
    private Integer maximum;

    private String modificationTime;

    private Integer resting;

    private Sharing sharing;

    private String source;

    private Subject subject;

    /**
     * Holds the start time as a raw string, with endTime holding the end; neither is parsed here.
     */
    private String time;

    /**
     * getTimeseries returns this list itself, so callers share it with the record.
     */
    private List<Timeseries> timeseries;

    private Boolean valid;

    public Client getClient() {
        return client;
    }

    public Creator getCreator() {
        return creator;
    }

    public boolean getDeletable() {
        return deletable;
    }

    public String getEndTime() {
        return endTime;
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

    public Integer getMaximum() {
        return maximum;
    }

    /**
     * This is the only getter in this class carrying ItemModificationTime; it returns the raw
     * string unchanged.
     */
    @ItemModificationTime
    public String getModificationTime() {
        return modificationTime;
    }

    public Integer getResting() {
        return resting;
    }

    public Sharing getSharing() {
        return sharing;
    }

    public String getSource() {
        return source;
    }

    public Subject getSubject() {
        return subject;
    }

    public String getTime() {
        return time;
    }

    public List<Timeseries> getTimeseries() {
        return timeseries;
    }

    public Boolean getValid() {
        return valid;
    }

    /**
     * Setters exist only for client, creator, deletable, endTime and source, so these five can
     * change after build while the rest stay as the builder left them.
     */
    public void setClient(Client client) {
        this.client = client;
    }

    public void setCreator(Creator creator) {
        this.creator = creator;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * All setters write into the single HeartrateDatum created in the constructor. build returns
     * that instance, so further setter calls also alter records already handed out.
     */
    public static class DatumBuilder {
        private HeartrateDatum toBuild;

        public DatumBuilder() {
            toBuild = new HeartrateDatum();
        }

        public HeartrateDatum build() {
            return toBuild;
        }

        public DatumBuilder client(Client client) {
            toBuild.client = client;
            return this;
        }

        public DatumBuilder creator(Creator creator) {
            toBuild.creator = creator;
            return this;
        }

        public DatumBuilder deletable(boolean deletable) {
            toBuild.deletable = deletable;
            return this;
        }

        public DatumBuilder endTime(String endTime) {
            toBuild.endTime = endTime;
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

        public DatumBuilder maximum(Integer maximum) {
            toBuild.maximum = maximum;
            return this;
        }

        public DatumBuilder modificationTime(String modificationTime) {
            toBuild.modificationTime = modificationTime;
            return this;
        }

        public DatumBuilder resting(Integer resting) {
            toBuild.resting = resting;
            return this;
        }

        public DatumBuilder sharing(Sharing sharing) {
            toBuild.sharing = sharing;
            return this;
        }

        public DatumBuilder source(String source) {
            toBuild.source = source;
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

        public DatumBuilder timeseries(List<Timeseries> timeseries) {
            toBuild.timeseries = timeseries;
            return this;
        }

        public DatumBuilder valid(Boolean valid) {
            toBuild.valid = valid;
            return this;
        }
    }
}
