/*
 * Carries one optional Integer, lastUpdate, which only StateBuilder sets. A State built without
 * calling lastUpdate returns null from getLastUpdate.
 */
package com.ralnoto.tracker.legacy.model.beans;

public class State {

    private Integer lastUpdate;

    public Integer getLastUpdate() {
        return lastUpdate;
    }

    public static class StateBuilder {

        private State toBuild = new State();

        public State build() {
            return toBuild;
        }

        public StateBuilder lastUpdate(Integer lastUpdate) {
            toBuild.lastUpdate = lastUpdate;
            return this;
        }
    }
}
