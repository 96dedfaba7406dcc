/*
 * Models one comment with its text, subject, sharing, links, validity and timestamps, the
 * timestamps kept as strings. Fields are private and are set either by reflection-based mapping or
 * by DatumBuilder, which writes straight into a single instance. After building, updateText is the
 * only method that changes a comment.
 */
package com.ralnoto.tracker.legacy.model.beans;

import java.util.List;

public class Comment {
    private String expirationTime;

    private String id;

    private String kind;

    private List<Link> links;

    private String modificationTime;

    /**
     * Typed as Object, so the stored value keeps its runtime type and callers must cast it.
     */
    private Object object;

    public String getExpirationTime() {
        return expirationTime;
    }

    private Sharing sharing;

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

    public Object getObject() {
        return object;
    }

    public Sharing getSharing() {
        return sharing;
    }

    public Subject getSubject() {
        return subject;
    }

    public String getText() {
        return text;
    }

    public String getTime() {
        return time;
    }

    public Boolean getValid() {
        return valid;
    }

    private Subject subject;

    private String text;

    private String time;

    private Boolean valid;

    /**
     * Changes the text in place, so every holder of this instance sees the new value, including
     * code that got it earlier from DatumBuilder.build.
     */
    public void updateText(String text) {
        this.text = text;
    }


    public static class DatumBuilder {
        private Comment toBuild = new Comment();

        /**
         * Returns the one instance the builder owns, so using the builder again after build
         * changes comments already handed out.
         */
        public Comment build() {
            return toBuild;
        }

        public DatumBuilder expirationTime(String val) {
            toBuild.expirationTime = val;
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

        public DatumBuilder object(Object val) {
            toBuild.object = val;
            return this;
        }

        public DatumBuilder sharing(Sharing val) {
            toBuild.sharing = val;
            return this;
        }

        public DatumBuilder subject(Subject val) {
            toBuild.subject = val;
            return this;
        }

        public DatumBuilder text(String val) {
            toBuild.text = val;
            return this;
        }

        public DatumBuilder time(String val) {
            toBuild.time = val;
            return this;
        }

        public DatumBuilder valid(Boolean val) {
            toBuild.valid = val;
            return this;
        }
    }
}
