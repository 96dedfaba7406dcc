/*
 * Holds an email and a workout duration, both as strings, filled through SettingsBuilder.
 */
package com.ralnoto.tracker.legacy.model.beans;

public class Settings {

    private String email;
    /**
     * Kept as a string, so any numeric use needs parsing by the reader.
     */
    private String workoutDuration;

    /**
     * 
     * @return
     *     The email
     */
    public String getEmail() {
        return email;
    }

    /**
     * 
     * @return
     *     The workoutDuration
     */
    public String getWorkoutDuration() {
        return workoutDuration;
    }


    public static class SettingsBuilder {

        private Settings toBuild = new Settings();

        /**
         * Returns the same instance on every call, so later setter calls still change it.
         */
        public Settings build() {
            return toBuild;
        }

        public SettingsBuilder email(String email) {
            this.toBuild.email = email;
            return this;
        }

        public SettingsBuilder workoutDuration(String workoutDuration) {
            this.toBuild.workoutDuration = workoutDuration;
            return this;
        }
    }
}
