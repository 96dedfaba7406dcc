/*
 * Holds one immutable app entry (id, name, icon and connected flag), all set in the constructor.
 */
package com.ralnoto.tracker.legacy.model.beans;

import androidx.annotation.NonNull;

public class SettingsApp {
    private final String id;
    @NonNull
    private final String name;
    private final String icon;
    private final boolean connected;

    public SettingsApp(@NonNull String id, @NonNull String name, String icon, boolean connected) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.connected = connected;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }


    public String getName() { return name; }

    public boolean isConnected() {
        return connected;
    }
    /**
     * Prints only name and icon, as in Service{name='X', icon=null}.
     */
    @Override
    public String toString() {
        return "Service{" +
                "name='" + name + '\'' +
                ", icon=" + icon +
                '}';
    }
}
