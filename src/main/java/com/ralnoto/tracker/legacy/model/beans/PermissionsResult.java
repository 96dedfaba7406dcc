package com.ralnoto.tracker.legacy.model.beans;

import com.ralnoto.tracker.legacy.model.beans.base.BaseResult;

import java.util.List;

/**
 * Result list of Permission entries; data and links come from BaseResult.
 */
public class PermissionsResult extends BaseResult<Permission> {
    public static class GroupPermissionsResultBuilder {
        /**
         * The builder fills the fields of one instance directly.
         */
        private PermissionsResult toBuild = new PermissionsResult();

        /**
         * See {@link PermissionsResult#data data}.
         *
         * @param data {@link List} of {@link Permission} permissions.
         * @return This object for method chaining.
         */
        public GroupPermissionsResultBuilder data(List<Permission> data) {
            // Stores the caller's list itself; it is not copied.
            toBuild.data = data;
            return this;
        }

        /**
         * See {@link PermissionsResult#links links}.
         *
         * @param links See {@link PermissionsResult#links links}.
         * @return This object for method chaining.
         */
        public GroupPermissionsResultBuilder links(List<Link> links) {
            toBuild.links = links;
            return this;
        }

        public PermissionsResult build() {
            // Returns the same instance each time, not a copy.
            return toBuild;
        }
    }
}
