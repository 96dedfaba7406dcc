/*
 * Holds a public integer code and a link string as plain mutable fields.
 */
package com.ralnoto.tracker.legacy.model;

public class Version {
    public int code;
    public String link;
}
