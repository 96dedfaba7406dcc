/*
 * Read-only view of a comment after an update: ids, kind, text, time strings, links, sharing,
 * subject, an untyped object and a validity flag. Values are set only through
 * UpdateCommentResultBuilder, which writes the private fields directly; the class itself exposes
 * getters alone.
 */
package com.ralnoto.tracker.legacy.model.beans;

import java.util.List;

public class UpdateCommentResult {
    /**
     * Times are kept as the strings given, with no parsing or time-zone handling in this class.
     */
    private String expirationTime;
    private String id;
    private String kind;
    private List<Link> links;
    private String modificationTime;
    /**
     * Typed as Object, so callers must check its type and cast it themselves.
     */
    private Object object;
    private Sharing sharing;
    private Subject subject;
    private String text;
    private String time;
    /**
     * Boxed, so null means the flag was never set; unboxing it directly in that case throws
     * NullPointerException.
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

    /**
     * Returns the stored list itself rather than a copy, so changing it changes this result; it is
     * null when never set.
     */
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

    /**
     * Each setter writes into the one instance created in the constructor and returns this builder
     * for chaining. build returns that same instance, so setters called after build still change
     * it; any field left unset stays null.
     */
    public static class UpdateCommentResultBuilder {
        private UpdateCommentResult toBuild;

        public UpdateCommentResultBuilder() {
            toBuild = new UpdateCommentResult();
        }

        public UpdateCommentResult build() {
            return toBuild;
        }

        public UpdateCommentResultBuilder expirationTime(String expirationTime) {
            toBuild.expirationTime = expirationTime;
            return this;
        }

        public UpdateCommentResultBuilder id(String id) {
            toBuild.id = id;
            return this;
        }

        public UpdateCommentResultBuilder kind(String kind) {
            toBuild.kind = kind;
            return this;
        }

        public UpdateCommentResultBuilder links(List<Link> links) {
            toBuild.links = links;
            return this;
        }

        public UpdateCommentResultBuilder modificationTime(String modificationTime) {
            toBuild.modificationTime = modificationTime;
            return this;
        }

        public UpdateCommentResultBuilder object(Object object) {
            toBuild.object = object;
            return this;
        }

        public UpdateCommentResultBuilder sharing(Sharing sharing) {
            toBuild.sharing = sharing;
            return this;
        }

        public UpdateCommentResultBuilder subject(Subject subject) {
            toBuild.subject = subject;
            return this;
        }

        public UpdateCommentResultBuilder text(String text) {
            toBuild.text = text;
            return this;
        }

        public UpdateCommentResultBuilder time(String time) {
            toBuild.time = time;
            return this;
        }

        public UpdateCommentResultBuilder valid(Boolean valid) {
            toBuild.valid = valid;
            return this;
        }
    }
}
