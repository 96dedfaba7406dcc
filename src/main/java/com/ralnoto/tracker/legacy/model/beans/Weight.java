/*
 * Holds one weight measurement with its metadata, filled through the nested DatumBuilder or, for
 * five fields, through setters on an existing instance. deletable, fatMass and mass are
 * primitives, so when never set they read back as false and 0.0 and cannot be told apart from real
 * values. The Boolean valid and every object field read back as null instead. The builder writes
 * directly into one Weight and returns that same object from build().
 */
package com.ralnoto.tracker.legacy.model.beans;

import com.ralnoto.tracker.legacy.model.beans.custom.Client;
import com.ralnoto.tracker.legacy.model.beans.custom.Creator;

import java.util.List;

public class Weight {
    private Client client;
    private Creator creator;
    /**
     * Reads as false when neither setDeletable nor the builder sets it.
     */
    private boolean deletable;
    private String expirationTime;
    /**
     * A measurement with no fat mass reads as 0.0, which looks the same as an explicit zero.
     */
    private double fatMass;
    private String id;
    private String kind;
    private List<Link> links;
    private double mass;
    private String modificationTime;
    private String originId;
    private Sharing sharing;
    private String source;
    private Subject subject;
    private String time;
    /**
     * Boxed unlike deletable, so it can be null as well as true or false.
     */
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

    public String getExpirationTime() {
        return expirationTime;
    }

    public double getFatMass() {
        return fatMass;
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

    public double getMass() {
        return mass;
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

    public Subject getSubject() {
        return subject;
    }

    public String getTime() {
        return time;
    }

    public Boolean getValid() {
        return valid;
    }

    /**
     * Only client, creator, deletable, originId and source have setters; every other field can
     * only be assigned through DatumBuilder.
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

    public void setOriginId(String originId) {
        this.originId = originId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Each call overwrites one field of the shared target and returns the builder; for example
     * deletable(true).mass(72.5).build() yields a Weight whose fatMass is still 0.0 and whose
     * valid is still null.
     */
    public static class DatumBuilder {
        private Weight toBuild;

        public DatumBuilder() {
            toBuild = new Weight();
        }

        /**
         * Returns the same object on every call, so building twice gives one shared instance.
         */
        public Weight build() {
            return this.toBuild;
        }

        public DatumBuilder client(Client client) {
            this.toBuild.client = client;
            return this;
        }

        public DatumBuilder creator(Creator creator) {
            this.toBuild.creator = creator;
            return this;
        }

        public DatumBuilder deletable(boolean deletable) {
            this.toBuild.deletable = deletable;
            return this;
        }

        public DatumBuilder expirationTime(String expirationTime) {
            this.toBuild.expirationTime = expirationTime;
            return this;
        }

        public DatumBuilder fatMass(double fatMass) {
            this.toBuild.fatMass = fatMass;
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
         * Keeps the caller's list reference rather than copying it.
         */
        public DatumBuilder links(List<Link> links) {
            this.toBuild.links = links;
            return this;
        }

        public DatumBuilder mass(double mass) {
            this.toBuild.mass = mass;
            return this;
        }

        public DatumBuilder modificationTime(String modificationTime) {
            this.toBuild.modificationTime = modificationTime;
            return this;
        }

        public DatumBuilder originId(String originId) {
            this.toBuild.originId = originId;
            return this;
        }

        public DatumBuilder sharing(Sharing sharing) {
            this.toBuild.sharing = sharing;
            return this;
        }

        public DatumBuilder source(String source) {
            this.toBuild.source = source;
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

        public DatumBuilder valid(Boolean valid) {
            this.toBuild.valid = valid;
            return this;
        }
    }
}
