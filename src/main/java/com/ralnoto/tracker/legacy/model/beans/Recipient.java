/*
 * Holds a recipient's id, kind and links, set only through RecipientBuilder and read through
 * getters.
 */
package com.ralnoto.tracker.legacy.model.beans;

import java.util.List;

public class Recipient {
    private String id;
    private String kind;
    private List<Link> links;

    public String getId() {
        return id;
    }

    public String getKind() {
        return kind;
    }

    public List<Link> getLinks() {
        return links;
    }

    /**
     * Fills one Recipient; build() returns that same object each time, so later setter calls also
     * change it.
     */
    public static class RecipientBuilder {
        private Recipient toBuild = new Recipient();

        public Recipient build() {
            return toBuild;
        }

        public RecipientBuilder id(String id) {
            toBuild.id = id;
            return this;
        }

        public RecipientBuilder kind(String kind) {
            toBuild.kind = kind;
            return this;
        }

        /**
         * Stores the list itself, not a copy.
         */
        public RecipientBuilder links(List<Link> links) {
            toBuild.links = links;
            return this;
        }
    }
}
