package com.ralnoto.tracker.legacy.model.beans;

import java.util.List;

/**
 * The {@link PointDatum} stores information about a specific event that earned or spent points.
 * <br/>Please consult the {@link PointDatum.DatumBuilder} how to build such an object.
 */
public class PointDatum {
    /**
     * Each field may be null; values are set only through DatumBuilder.
     */
    private String currency;
    /**
     * Earned and spent are separate boxed values, so null means the value was not given; neither
     * is derived from the other.
     */
    private Double earned;
    private String expirationTime;
    private String id;
    private String kind;
    private List<Link> links;
    private String modificationTime;
    /**
     * Left untyped, so callers must check and cast the content themselves.
     */
    private Object object;
    private Sharing sharing;
    private Double spent;
    private Subject subject;
    private String time;
    private Boolean valid;

    public String getCurrency() {
        return currency;
    }

    public Double getEarned() {
        return earned;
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

    /**
     * No type check is done here; a caller that casts to the wrong type fails at runtime.
     */
    public Object getObject() {
        return object;
    }

    public Sharing getSharing() {
        return sharing;
    }

    public Double getSpent() {
        return spent;
    }

    public Subject getSubject() {
        return subject;
    }

    public String getTime() {
        return time;
    }

    /**
     * Null means the value was not given, which is different from false.
     */
    public Boolean getValid() {
        return valid;
    }

    // ***************************************************************************************************************//
    //                                             DATUM BUILDER FOR POINTS RESULT                                    //
    // ***************************************************************************************************************//

    /**
     * A {@link PointDatum.DatumBuilder} builds a {@link PointDatum}.
     */
    public static class DatumBuilder {
        /**
         * Setters write into this one instance; the builder is not meant to be reused for another
         * object.
         */
        private PointDatum toBuild = new PointDatum();

        /**
         * See {@link PointDatum#getCurrency()}.
         *
         * @param currency See currency parameter {@link PointDatum}.
         * @return This object for method chaining.
         */
        public DatumBuilder currency(String currency) {
            toBuild.currency = currency;
            return this;
        }

        /**
         * See {@link PointDatum#getEarned()}.
         *
         * @param earned See {@link PointDatum#getEarned()}.
         * @return This object for method chaining.
         */
        public DatumBuilder earned(Double earned) {
            toBuild.earned = earned;
            return this;
        }

        /**
         * See {@link PointDatum#getExpirationTime()}.
         *
         * @param expirationTime See {@link PointDatum#getExpirationTime()}.
         * @return This object for method chaining.
         */
        public DatumBuilder expirationTime(String expirationTime) {
            toBuild.expirationTime = expirationTime;
            return this;
        }

        /**
         * See {@link PointDatum#getId()}.
         *
         * @param id See {@link PointDatum#getId()}.
         * @return This object for method chaining.
         */
        public DatumBuilder id(String id) {
            toBuild.id = id;
            return this;
        }

        /**
         * See {@link PointDatum#getKind()}.
         *
         * @param kind See {@link PointDatum#getKind()}.
         * @return This object for method chaining.
         */
        public DatumBuilder kind(String kind) {
            toBuild.kind = kind;
            return this;
        }

        /**
         * See {@link PointDatum#getLinks()}.
         *
         * @param links See {@link PointDatum#getLinks()}.
         * @return This object for method chaining.
         */
        public DatumBuilder links(List<Link> links) {
            // Stores the caller's list itself, not a copy.
            toBuild.links = links;
            return this;
        }

        /**
         * See {@link PointDatum#getModificationTime()}.
         *
         * @param time See {@link PointDatum#getModificationTime()}.
         * @return This object for method chaining.
         */
        public DatumBuilder modificationTime(String time) {
            toBuild.modificationTime = time;
            return this;
        }

        /**
         * See {@link PointDatum#getObject()}.
         *
         * @param object See {@link PointDatum#getObject()}.
         * @return This object for method chaining.
         */
        public DatumBuilder object(Object object) {
            // Any value is accepted, including null.
            toBuild.object = object;
            return this;
        }

        /**
         * See {@link PointDatum#getSharing()}.
         *
         * @param sharing See {@link PointDatum#getSharing()}.
         * @return This object for method chaining.
         */
        public DatumBuilder sharing(Sharing sharing) {
            toBuild.sharing = sharing;
            return this;
        }

        /**
         * See {@link PointDatum#getSpent()}.
         *
         * @param spent See {@link PointDatum#getSpent()}.
         * @return This object for method chaining.
         */
        public DatumBuilder spent(Double spent) {
            toBuild.spent = spent;
            return this;
        }

        /**
         * See {@link PointDatum#getSubject()}.
         *
         * @param subject See {@link PointDatum#getSubject()}.
         * @return This object for method chaining.
         */
        public DatumBuilder subject(Subject subject) {
            toBuild.subject = subject;
            return this;
        }

        /**
         * See {@link PointDatum#getTime()}.
         *
         * @param time See {@link PointDatum#getTime()}.
         * @return This object for method chaining.
         */
        public DatumBuilder time(String time) {
            toBuild.time = time;
            return this;
        }

        /**
         * @param valid See {@link PointDatum#getValid()}.
         * @return This object for method chaining.
         */
        public DatumBuilder valid(Boolean valid) {
            toBuild.valid = valid;
            return this;
        }

        /**
         * A call to this method returns the desired {@link PointDatum} instance.
         *
         * @return A {@link PointDatum} containing the parameters set.
         */
        public PointDatum build() {
            // Returns the same instance, not a copy; later setter calls still change it.
            return toBuild;
        }
    }


}
