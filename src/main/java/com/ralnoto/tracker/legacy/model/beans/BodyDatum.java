/*
 * Carries one body measurement record: birth date, sex, height and waist as Double, validity,
 * timing strings, links, sharing, subject, and the client and creator that produced it. Instances
 * are assembled through the nested DatumBuilder, which writes fields directly and returns itself
 * for chaining. Afterwards only client, creator, deletable, originId and source can be changed
 * through setters; the other fields stay as built.
 */
package com.ralnoto.tracker.legacy.model.beans;

import com.ralnoto.tracker.legacy.model.beans.custom.Client;
import com.ralnoto.tracker.legacy.model.beans.custom.Creator;

import java.util.List;

public class BodyDatum {

    private Client client;
    private Creator creator;
    private String dateOfBirth;
    /**
     * Primitive, so it is false when neither the builder nor setDeletable sets it, unlike the
     * Boolean valid, which stays null.
     */
    private boolean deletable;
    private String expirationTime;
    /**
     * Height and waist are Double wrappers, so a record without a measurement returns null from
     * the getter, and unboxing that result into a double throws NullPointerException.
     */
    private Double height;
    private String id;
    private String kind;
    private List<Link> links;
    private String modificationTime;
    private String originId;
    private String sex;
    private Sharing sharing;
    private String source;
    private Subject subject;
    private String time;
    private Boolean valid;
    private Double waist;

    public Client getClient() {
        return client;
    }

    public Creator getCreator() {
        return creator;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    /**
     * Uses the get prefix for a primitive boolean and returns false unless deletable was set.
     */
    public boolean getDeletable() {
        return deletable;
    }

    public String getExpirationTime() {
        return expirationTime;
    }

    public Double getHeight() {
        return height;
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

    public String getSex() {
        return sex;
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

    public Boolean getValid() {
        return valid;
    }

    public Double getWaist() {
        return waist;
    }

    public void setClient(Client client) {
        this.client = client;
    }

    public void setCreator(Creator creator) {
        this.creator = creator;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    public void setOriginId(String originId) {
        this.originId = originId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Each call writes into the same BodyDatum held by toBuild, so build() hands out that instance
     * itself, and calling it twice returns the same object that later builder calls still change.
     * Example: new DatumBuilder().height(180.0).build() yields height 180.0, while waist, valid
     * and the rest stay null and deletable stays false.
     */
    public static class DatumBuilder {
        private BodyDatum toBuild;

        public DatumBuilder() {
            toBuild = new BodyDatum();
        }

        public BodyDatum build() {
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

        public DatumBuilder dateOfBirth(String dateOfBirth) {
            toBuild.dateOfBirth = dateOfBirth;
            return this;
        }

        public DatumBuilder deletable(boolean deletable) {
            toBuild.deletable = deletable;
            return this;
        }

        public DatumBuilder expirationTime(String expirationTime) {
            toBuild.expirationTime = expirationTime;
            return this;
        }

        public DatumBuilder height(Double height) {
            toBuild.height = height;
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

        /**
         * Stores the caller's list reference as is, so later changes to that list show through
         * getLinks().
         */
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

        public DatumBuilder sex(String sex) {
            toBuild.sex = sex;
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

        public DatumBuilder valid(Boolean valid) {
            toBuild.valid = valid;
            return this;
        }

        /**
         * Like height, passing null leaves the measurement absent.
         */
        public DatumBuilder waist(Double waist) {
            toBuild.waist = waist;
            return this;
        }
    }
}
