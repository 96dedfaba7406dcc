/*
 * Holds one page of UserPost items and their paging links. The annotated getters mark which list
 * is the items and which is the links, and values are set only through the nested Builder.
 */
package com.ralnoto.tracker.legacy.model.beans;

import java.util.List;

import app.item.reflect.ItemLinks;
import app.item.reflect.ItemsRetriever;

public class UserPostsResult {
    private List<Link> links;
    private List<UserPost> data;

    @ItemLinks
    public List<Link> getLinks() {
        return this.links;
    }

    @ItemsRetriever
    public List<UserPost> getData() {
        return this.data;
    }

    public static class Builder {
        private UserPostsResult toBuild = new UserPostsResult();

        /**
         * Returns the same instance on every call, with no checks on data or links.
         */
        public UserPostsResult build() {
            return this.toBuild;
        }

        public Builder data(List<UserPost> data) {
            this.toBuild.data = data;
            return this;
        }

        public Builder links(List<Link> links) {
            this.toBuild.links = links;
            return this;
        }
    }
}
