/*
 * Holds one int social counter value, set once by the constructor and read back only through its
 * getter.
 */
package com.ralnoto.tracker.legacy.model.drawercountersmodel;

public class SocialCounterDTO {

    private int socialCounterValue;

    public SocialCounterDTO(int socialCounterValue) {
        this.socialCounterValue = socialCounterValue;
    }

    public int getSocialCounterValue() {
        return socialCounterValue;
    }

}
