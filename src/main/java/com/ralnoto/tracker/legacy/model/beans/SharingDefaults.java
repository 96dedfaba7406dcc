/*
 * Holds one Category for each of four shared item types (achievement, healthscore, medium,
 * movement), filled either through setters or through the nested Builder; any field left unset
 * stays null.
 */
package com.ralnoto.tracker.legacy.model.beans;

public class SharingDefaults {

    /**
     * Every field starts null, and no getter supplies a fallback value.
     */
    private Category achievement;
    private Category healthscore;
    private Category medium;
    private Category movement;

    public Category getAchievement() {
        return achievement;
    }

    public Category getHealthscore() {
        return healthscore;
    }

    public Category getMedium() {
        return medium;
    }

    public Category getMovement() {
        return movement;
    }

    public void setAchievement(Category achievement) {
        this.achievement = achievement;
    }

    public void setHealthscore(Category healthscore) {
        this.healthscore = healthscore;
    }

    public void setMedium(Category medium) {
        this.medium = medium;
    }

    public void setMovement(Category movement) {
        this.movement = movement;
    }

    /**
     * Writes straight into the single SharingDefaults it creates, so build() returns that same
     * object every time, and a setter called after build() changes an object already handed out.
     */
    public static class Builder {
        private SharingDefaults toBuild = new SharingDefaults();

        public Builder achievement(Category category) {
            toBuild.achievement = category;
            return this;
        }

        public SharingDefaults build() {
            return toBuild;
        }

        public Builder healthscore(Category category) {
            toBuild.healthscore = category;
            return this;
        }

        public Builder medium(Category category) {
            toBuild.medium = category;
            return this;
        }

        public Builder movement(Category category) {
            toBuild.movement = category;
            return this;
        }
    }
}
