/*
 * Declares the icon, id, name and connection state that a service entry exposes.
 */
package com.ralnoto.tracker.legacy.model.beans;

public interface ServiceInfoItem {
    public String getIcon();
    public String getId();
    public String getName();
    public boolean isConnected();

}
