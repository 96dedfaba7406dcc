/*
 * Wraps a list of workouts with its links; the nested builder sets both lists on one instance and
 * build() returns that same instance, so a list never set stays null.
 */
package com.ralnoto.tracker.legacy.model.beans;

import java.util.List;

public class UserWorkoutsResult {
    private List<UserWorkouts> data;
    private List<Link> links;

    public List<UserWorkouts> getData() {
        return data;
    }

    public List<Link> getLinks() {
        return links;
    }

    public static class UserWorkoutsResultBuilder {
        private UserWorkoutsResult toBuild;

        public UserWorkoutsResultBuilder() {
            toBuild = new UserWorkoutsResult();
        }

        public UserWorkoutsResult build() {
            return this.toBuild;
        }

        /**
         * Stores the list reference as passed, without copying it.
         */
        public UserWorkoutsResultBuilder data(List<UserWorkouts> data) {
            this.toBuild.data = data;
            return this;
        }

        public UserWorkoutsResultBuilder links(List<Link> links) {
            this.toBuild.links = links;
            return this;
        }
    }
}
