/*
 * Result of uploading body measurements: date of birth, sex, height and waist, alongside the
 * common id, kind, links, sharing, subject, time and validity fields. Values enter only through
 * UploadUserBodyResultBuilder, which writes the private fields directly; the class offers getters
 * alone and performs no checks or conversions.
 */
package com.ralnoto.tracker.legacy.model.beans;

import java.util.List;

public class UploadUserBodyResult {
    /**
     * Kept as the string given; no date parsing happens here.
     */
    private String dateOfBirth;
    private String expirationTime;
    /**
     * Boxed and may be null when not supplied; this class assigns it no unit or range.
     */
    private Double height;
    private String id;
    private String kind;
    private List<Link> links;
    private String modificationTime;
    /**
     * Stored as a free string with no fixed set of values checked.
     */
    private String sex;
    private Sharing sharing;
    private Subject subject;
    private String time;
    /**
     * Boxed, so null means unset; unboxing it directly then throws NullPointerException.
     */
    private Boolean valid;
    /**
     * Like height, boxed and unchecked, so null and negative values pass through unchanged.
     */
    private Double waist;

    public String getDateOfBirth() {
        return dateOfBirth;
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

    /**
     * Returns the stored list reference rather than a copy; it is null unless the builder set it.
     */
    public List<Link> getLinks() {
        return links;
    }

    public String getModificationTime() {
        return modificationTime;
    }

    public String getSex() {
        return sex;
    }

    public Sharing getSharing() {
        return sharing;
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

    /**
     * Every setter mutates the single instance made in the constructor and returns this builder
     * for chaining. build returns that same instance, so setters called after build still change
     * it. Two build calls give one shared object, and fields never set stay null.
     */
    public static class UploadUserBodyResultBuilder {
        private UploadUserBodyResult toBuild;

        public UploadUserBodyResultBuilder() {
            toBuild = new UploadUserBodyResult();
        }

        public UploadUserBodyResult build() {
            return toBuild;
        }

        public UploadUserBodyResultBuilder dateOfBirth(String dateOfBirth) {
            toBuild.dateOfBirth = dateOfBirth;
            return this;
        }

        public UploadUserBodyResultBuilder expirationTime(String expirationTime) {
            toBuild.expirationTime = expirationTime;
            return this;
        }

        /**
         * Stores the value as given, with no validation, so null or negative heights are accepted.
         */
        public UploadUserBodyResultBuilder height(Double height) {
            toBuild.height = height;
            return this;
        }

        public UploadUserBodyResultBuilder id(String id) {
            toBuild.id = id;
            return this;
        }

        public UploadUserBodyResultBuilder kind(String kind) {
            toBuild.kind = kind;
            return this;
        }

        public UploadUserBodyResultBuilder links(List<Link> links) {
            toBuild.links = links;
            return this;
        }

        public UploadUserBodyResultBuilder modificationTime(String modificationTime) {
            toBuild.modificationTime = modificationTime;
            return this;
        }

        public UploadUserBodyResultBuilder sex(String sex) {
            toBuild.sex = sex;
            return this;
        }

        public UploadUserBodyResultBuilder sharing(Sharing sharing) {
            toBuild.sharing = sharing;
            return this;
        }

        public UploadUserBodyResultBuilder subject(Subject subject) {
            toBuild.subject = subject;
            return this;
        }

        public UploadUserBodyResultBuilder time(String time) {
            toBuild.time = time;
            return this;
        }

        public UploadUserBodyResultBuilder valid(Boolean valid) {
            toBuild.valid = valid;
            return this;
        }

        public UploadUserBodyResultBuilder waist(Double waist) {
            toBuild.waist = waist;
            return this;
        }
    }
}
