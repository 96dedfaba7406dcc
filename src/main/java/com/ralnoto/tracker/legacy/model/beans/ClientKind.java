/*
 * String constants naming the service and app client kinds.
 */
package com.ralnoto.tracker.legacy.model.beans;

public class ClientKind {
    public static final String SERVICE = "sysservice";
    public static final String APP = "sysapp";
}
