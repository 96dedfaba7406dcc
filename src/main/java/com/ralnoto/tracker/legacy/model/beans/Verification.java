/*
 * Holds a verification code and id, exposed only through getters.
 */
package com.ralnoto.tracker.legacy.model.beans;

public class Verification {


    private String code;

    private String id;

    public String getCode() {
        return code;
    }

    public String getId() {
        return id;
    }


}
