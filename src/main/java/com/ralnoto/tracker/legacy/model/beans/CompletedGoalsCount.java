/*
 * Reuses every field of UncompletedGoalsCount unchanged; its builder only sets the inherited data
 * list on the single instance that build returns.
 */
package com.ralnoto.tracker.legacy.model.beans;

import java.util.List;

public class CompletedGoalsCount extends UncompletedGoalsCount {

    public static class CompletedGoalsCountBuilder {
        private CompletedGoalsCount toBuild = new CompletedGoalsCount();

        public CompletedGoalsCount build() {
            return toBuild;
        }

        public CompletedGoalsCountBuilder data(List<Datum> val) {
            toBuild.data = val;
            return this;
        }
    }

}
