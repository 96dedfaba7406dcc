/*
 * Result page of Group items whose data and links fields come from BaseResult. The builder fills
 * those inherited fields directly, and build returns the single instance it created.
 */
package com.ralnoto.tracker.legacy.model.beans;

import com.ralnoto.tracker.legacy.model.beans.base.BaseResult;

import java.util.List;

public class GroupsResult extends BaseResult<Group> {
    public static class GroupsResultBuilder {
        private GroupsResult toBuild;

        public GroupsResultBuilder() {
            toBuild = new GroupsResult();
        }

        public GroupsResult build() {
            return toBuild;
        }

        public GroupsResultBuilder data(List<Group> data) {
            toBuild.data = data;
            return this;
        }

        public GroupsResultBuilder links(List<Link> links) {
            toBuild.links = links;
            return this;
        }
    }
}
