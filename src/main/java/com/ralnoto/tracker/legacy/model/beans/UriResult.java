/*
 * A BaseResult whose data items are Uri objects, with a Builder that sets the inherited data and
 * links fields directly.
 */
package com.ralnoto.tracker.legacy.model.beans;

import com.ralnoto.tracker.legacy.model.beans.base.BaseResult;

import java.util.List;

public class UriResult extends BaseResult<Uri> {

    public UriResult() {

    }

    public static class Builder {
        private UriResult toBuild;

        public Builder() {
            toBuild = new UriResult();
        }

        /**
         * Returns the single instance the setters mutate; data or links that are never set keep
         * whatever value BaseResult gives them.
         */
        public UriResult build() {
            return toBuild;
        }

        public Builder data(List<Uri> data) {
            toBuild.data = data;
            return this;
        }

        public Builder links(List<Link> links) {
            toBuild.links = links;
            return this;
        }
    }
}
