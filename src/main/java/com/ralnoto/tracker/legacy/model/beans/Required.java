/*
 * Holds one string for Android and one for iPhone, read through getters only; nothing in this
 * class sets them.
 */
package com.ralnoto.tracker.legacy.model.beans;

public class Required {
    private String android;
    private String iPhone;

    /**
     * 
     * @return
     *     The android
     */
    public String getAndroid() {
        return android;
    }



    /**
     *
     * @return
     *     The iPhone
     */
    public String getIPhone() {
        return iPhone;
    }
}
