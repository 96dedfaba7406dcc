/*
 * Holds a body-profile record as read-only fields: links, sharing and subject objects, plus values
 * kept as Strings or wrappers, height included, so absent values stay null rather than zero.
 */
package com.ralnoto.tracker.legacy.model.beans;

import java.util.List;

public class Body {

    private String dateOfBirth;
    private String expirationTime;
    private String height;
    private String id;
    private String kind;
    private List<Link> links;
    private String modificationTime;
    private String sex;
    private Sharing sharing;
    private Subject subject;
    private String time;
    private Boolean valid;

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getExpirationTime() {
        return expirationTime;
    }

    public String getHeight() {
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

    /**
     * Only wraps a new Body; neither it nor Body offers setters, so build() returns an instance
     * whose fields are all null.
     */
    public static class BodyBuilder {
        private Body toBuild;

        public BodyBuilder() {
            toBuild = new Body();
        }

        public Body build() {
            return toBuild;
        }
    }
}
