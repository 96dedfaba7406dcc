/*
 * Holds one int coach counter value, set once by the constructor and read back only through its
 * getter.
 */
package com.ralnoto.tracker.legacy.model.drawercountersmodel;

public class CoachCounterDTO {

    private int coachCounterValue;

    public CoachCounterDTO(int coachCounterValue) {
        this.coachCounterValue = coachCounterValue;
    }

    public int getCoachCounterValue() {
        return coachCounterValue;
    }
}
