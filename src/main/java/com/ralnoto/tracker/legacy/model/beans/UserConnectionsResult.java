/*
 * Response holding a list of ConnectionDatum entries and their links, filled through the nested
 * builder; both lists stay null until set.
 */
package com.ralnoto.tracker.legacy.model.beans;

import java.util.List;

public class UserConnectionsResult {
    private List<ConnectionDatum> data;
    private List<Link> links;

    public List<ConnectionDatum> getData() {
        return data;
    }

    public List<Link> getLinks() {
        return links;
    }

    /**
     * Setters store the given list references without copying, and build returns that same
     * instance, so later changes to the lists or later setter calls show through.
     */
    public static class UserConnectionsResultBuilder {
        private UserConnectionsResult toBuild;

        public UserConnectionsResultBuilder() {
            toBuild = new UserConnectionsResult();
        }

        public UserConnectionsResult build() {
            return toBuild;
        }

        public UserConnectionsResultBuilder data(List<ConnectionDatum> data) {
            toBuild.data = data;
            return this;
        }

        public UserConnectionsResultBuilder links(List<Link> links) {
            toBuild.links = links;
            return this;
        }
    }
}
