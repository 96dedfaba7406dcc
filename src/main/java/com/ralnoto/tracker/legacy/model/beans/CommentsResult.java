/*
 * Holds a page of comments as a BaseResult; the Builder assigns the inherited data and links
 * fields directly into the single instance it returns.
 */
package com.ralnoto.tracker.legacy.model.beans;

import com.ralnoto.tracker.legacy.model.beans.base.BaseResult;

import java.util.List;

public class CommentsResult extends BaseResult<Comment> {

    public static class Builder {
        private CommentsResult toBuild = new CommentsResult();

        public CommentsResult build() {
            return toBuild;
        }

        public Builder data(List<Comment> val) {
            toBuild.data = val;
            return this;
        }

        public Builder links(List<Link> val) {
            toBuild.links = val;
            return this;
        }
    }
}
