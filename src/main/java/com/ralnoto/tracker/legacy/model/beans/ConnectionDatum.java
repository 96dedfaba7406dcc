/*
 * Describes one connection to an outside service: identifiers, service name, free-form settings,
 * sharing, state, a status string and timestamps. DatumBuilder sets it field by field, writing
 * into a single instance. Afterwards only the status and the transmission time can change.
 * isConnected combines the valid flag with the status, parsed through ConnectionStatus, to decide
 * whether the connection counts as live.
 */
package com.ralnoto.tracker.legacy.model.beans;

import com.ralnoto.tracker.legacy.utils.SafeValues;

import java.util.List;
import java.util.Map;

public class ConnectionDatum {

    private String expirationTime;

    private String externalId;

    private String id;

    private String kind;

    private List<Link> links;

    private String modificationTime;

    private String service;

    /**
     * Values are untyped Objects, so each reader must know the type stored under a key and cast
     * it.
     */
    private Map<String, java.lang.Object> settings;

    public String getExpirationTime() {
        return expirationTime;
    }

    public String getExternalId() {
        return externalId;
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

    public String getService() {
        return service;
    }

    public Map<String, java.lang.Object> getSettings() {
        return settings;
    }

    public Sharing getSharing() {
        return sharing;
    }

    public State getState() {
        return state;
    }

    public String getStatus() {
        return status;
    }

    public Subject getSubject() {
        return subject;
    }

    public String getTransmissionTime() {
        return transmissionTime;
    }

    public Boolean getValid() {
        return valid;
    }

    private Sharing sharing;

    private State state;

    private String status;

    private Subject subject;

    private String transmissionTime;

    private Boolean valid;

    public boolean isConnected() {
        // The status is parsed on every call, so a change made through setStatus takes effect at
        // once; null or unrecognised text becomes UNKNOWN.
        ConnectionStatus connectionStatus = ConnectionStatus.fromString(getStatus());
        // Both parts must hold: valid is read through SafeValues.booleanOrDefault with FALSE as
        // the fallback, and the status must map to CONNECTED. For example, status connected with
        // valid true gives true, while status revoked, status Connected with a capital letter, or
        // a null status each give false.
        return SafeValues.booleanOrDefault(getValid(), Boolean.FALSE)
                && connectionStatus == ConnectionStatus.CONNECTED;
    }

    /**
     * Stores the raw text without checking it against ConnectionStatus, so any string is accepted;
     * one that matches no status makes isConnected return false.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public void setTransmissionTime(String transmissionTime) {
        this.transmissionTime = transmissionTime;
    }

    public static class DatumBuilder {
        private ConnectionDatum toBuild = new ConnectionDatum();

        /**
         * Returns the builder's single instance, so further setter calls change objects already
         * returned.
         */
        public ConnectionDatum build() {
            return toBuild;
        }

        public DatumBuilder expirationTime(String val) {
            toBuild.expirationTime = val;
            return this;
        }

        public DatumBuilder externalId(String val) {
            toBuild.externalId = val;
            return this;
        }

        public DatumBuilder id(String val) {
            toBuild.id = val;
            return this;
        }

        public DatumBuilder kind(String val) {
            toBuild.kind = val;
            return this;
        }

        public DatumBuilder links(List<Link> val) {
            toBuild.links = val;
            return this;
        }

        public DatumBuilder modificationTime(String val) {
            toBuild.modificationTime = val;
            return this;
        }

        public DatumBuilder service(String val) {
            toBuild.service = val;
            return this;
        }

        public DatumBuilder settings(Map<String, java.lang.Object> val) {
            toBuild.settings = val;
            return this;
        }

        public DatumBuilder sharing(Sharing val) {
            toBuild.sharing = val;
            return this;
        }

        public DatumBuilder state(State val) {
            toBuild.state = val;
            return this;
        }

        public DatumBuilder status(String val) {
            toBuild.status = val;
            return this;
        }

        public DatumBuilder subject(Subject val) {
            toBuild.subject = val;
            return this;
        }

        public DatumBuilder transmissionTime(String val) {
            toBuild.transmissionTime = val;
            return this;
        }

        public DatumBuilder valid(Boolean val) {
            toBuild.valid = val;
            return this;
        }
    }
}
