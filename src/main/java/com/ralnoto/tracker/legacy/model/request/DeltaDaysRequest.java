/*
 * Holds one day offset, set through the constructor or setDeltaDays. There is no no-argument
 * constructor.
 */
package com.ralnoto.tracker.legacy.model.request;

@SuppressWarnings("unused")
public class DeltaDaysRequest {

    private int deltaDays;

    public int getDeltaDays() {
        return deltaDays;
    }

    public void setDeltaDays(int deltaDays) {
        this.deltaDays = deltaDays;
    }

    public DeltaDaysRequest(int deltaDays) {
        this.deltaDays = deltaDays;
    }

}
