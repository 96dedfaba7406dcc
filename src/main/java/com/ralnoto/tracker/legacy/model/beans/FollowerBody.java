/*
 * Describes one follower relation with a status string, validity strings, a related Subject and a
 * list of Links. Fields are package-private so FollowerBody$$Parcelable can set them directly.
 * Only status has a setter and only subject can be set through the builder; the other fields are
 * set from within the package, such as by the parcel reader.
 */
package com.ralnoto.tracker.legacy.model.beans;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class FollowerBody {

    public enum Status {
        ACCEPTED("accepted"),
        PENDING("pending"),
        REJECTED("rejected");

        private String status;

        Status(String s) {
            this.status = s;
        }

        public String getStatus() {
            return status;
        }
    }

    /**
     * Holds a raw string; the Status constants give the expected texts through getStatus, e.g.
     * Status.PENDING gives "pending".
     */
    String status;
    String invalidFrom;
    List<Link> links;
    Subject subject;
    String validFrom;


    public String getInvalidFrom() {
        return invalidFrom;
    }

    public List<Link> getLinks() {
        return links;
    }

    public String getStatus() {
        return status;
    }

    public Subject getSubject() {
        return subject;
    }

    public String getValidFrom() {
        return validFrom;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static class FollowerBodyBuilder {

        private FollowerBody toBuild;

        public FollowerBodyBuilder() {
            toBuild = new FollowerBody();
        }

        public FollowerBody build() {
            return toBuild;
        }

        public FollowerBodyBuilder setSubject(Subject subject) {
            this.toBuild.subject = subject;
            return this;
        }
    }
}
