/*
 * A BaseResult typed to BodyDatum entries, with a builder that writes the inherited data and links
 * fields directly.
 */
package com.ralnoto.tracker.legacy.model.beans;

import com.ralnoto.tracker.legacy.model.beans.base.BaseResult;

import java.util.List;

public class UserBodyResult extends BaseResult<BodyDatum> {

    public UserBodyResult() {

    }

    /**
     * Each setter stores the given list reference itself. build returns the one instance created
     * in the constructor, so later setter calls still change it.
     */
    public static class UserBodyResultBuilder {
        private UserBodyResult toBuild;

        public UserBodyResultBuilder() {
            toBuild = new UserBodyResult();
        }

        public UserBodyResult build() {
            return toBuild;
        }

        public UserBodyResultBuilder data(List<BodyDatum> data) {
            toBuild.data = data;
            return this;
        }

        public UserBodyResultBuilder links(List<Link> links) {
            toBuild.links = links;
            return this;
        }
    }

}
