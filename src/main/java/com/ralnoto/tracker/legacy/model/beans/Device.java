/*
 * Describes a device record with token, type, language, expiration and sharing metadata, filled
 * only through its Builder, which writes fields directly and returns one shared instance from
 * every build call. The nested Type enum pairs each constant with a lowercase string. The String
 * type field is separate from that enum, and nothing in this class converts between the two.
 */
package com.ralnoto.tracker.legacy.model.beans;

import java.util.List;

public class Device {
    /**
     * Kept as a raw string; nothing in this class parses it.
     */
    private String expirationTime;
    private String id;
    private String kind;
    private String language;
    private List<Link> links;
    private String modificationTime;
    private Sharing sharing;
    private Subject subject;
    private String token;
    /**
     * A plain string, not the Type enum; Type.getType gives lowercase strings such as "fcm" that
     * can be stored here.
     */
    private String type;
    /**
     * Boxed Boolean, so it may be null as well as true or false.
     */
    private Boolean valid;

    public String getExpirationTime() {
        return expirationTime;
    }

    public String getId() {
        return id;
    }

    public String getKind() {
        return kind;
    }

    public String getLanguage() {
        return language;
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

    public Subject getSubject() {
        return subject;
    }

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public Boolean getValid() {
        return valid;
    }

    public static class Builder {
        private Device toBuild = new Device();

        public Builder() {
            //empty
        }

        /**
         * Every call returns the one instance created with the builder, not a copy.
         */
        public Device build() {
            return toBuild;
        }

        public Builder expirationTime(String expirationTime) {
            this.toBuild.expirationTime = expirationTime;
            return this;
        }

        public Builder id(String id) {
            this.toBuild.id = id;
            return this;
        }

        public Builder kind(String kind) {
            this.toBuild.kind = kind;
            return this;
        }

        public Builder language(String language) {
            this.toBuild.language = language;
            return this;
        }

        public Builder links(List<Link> links) {
            this.toBuild.links = links;
            return this;
        }

        public Builder modificationTime(String modificationTime) {
            this.toBuild.modificationTime = modificationTime;
            return this;
        }

        public Builder sharing(Sharing sharing) {
            this.toBuild.sharing = sharing;
            return this;
        }

        public Builder subject(Subject subject) {
            this.toBuild.subject = subject;
            return this;
        }

        public Builder token(String token) {
            this.toBuild.token = token;
            return this;
        }

        public Builder type(String type) {
            this.toBuild.type = type;
            return this;
        }

        public Builder valid(Boolean valid) {
            this.toBuild.valid = valid;
            return this;
        }
    }

    /**
     * Each constant carries its lowercase string; for example, FCM returns "fcm" from getType.
     */
    public enum Type{
        APNS("apns"),
        GCM("gcm"),
        FCM("fcm"),
        BAIDU("baidu");

        private String mType;

        Type(String type){
            mType = type;
        }

        public String getType() {
            return mType;
        }
    }
}
