/*
 * Carries the same comment fields as Comment: private fields with getters only, plus a
 * CommentResultBuilder that writes directly into one instance it owns. Unlike Comment it has no
 * method to change the text after building. Its content changes only through further calls on the
 * builder that made it, because build hands out that same object.
 */
package com.ralnoto.tracker.legacy.model.beans;

import java.util.List;

public class CommentResult {
    private String expirationTime;

    private String id;

    private String kind;

    private List<Link> links;

    private String modificationTime;

    /**
     * Typed as Object, so the stored value keeps its runtime type and readers must cast it to
     * whatever they expect.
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


    public static class CommentResultBuilder {
        private CommentResult toBuild = new CommentResult();

        /**
         * Each call returns the same instance, so use one builder per object: later setter calls
         * alter results already returned.
         */
        public CommentResult build() {
            return toBuild;
        }

        public CommentResultBuilder expirationTime(String val) {
            toBuild.expirationTime = val;
            return this;
        }

        public CommentResultBuilder id(String val) {
            toBuild.id = val;
            return this;
        }

        public CommentResultBuilder kind(String val) {
            toBuild.kind = val;
            return this;
        }

        public CommentResultBuilder links(List<Link> val) {
            toBuild.links = val;
            return this;
        }

        public CommentResultBuilder modificationTime(String val) {
            toBuild.modificationTime = val;
            return this;
        }

        public CommentResultBuilder object(Object val) {
            toBuild.object = val;
            return this;
        }

        public CommentResultBuilder sharing(Sharing val) {
            toBuild.sharing = val;
            return this;
        }

        public CommentResultBuilder subject(Subject val) {
            toBuild.subject = val;
            return this;
        }

        public CommentResultBuilder text(String val) {
            toBuild.text = val;
            return this;
        }

        public CommentResultBuilder time(String val) {
            toBuild.time = val;
            return this;
        }

        public CommentResultBuilder valid(Boolean val) {
            toBuild.valid = val;
            return this;
        }
    }

}
