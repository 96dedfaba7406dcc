package com.ralnoto.tracker.legacy.model.beans;

import app.resources.MainApplication;
import app.resources.StringIds;

/**
 * A remembered Bluetooth device as the settings device list shows it: its name, the connection
 * status label and a description. The connection state is the status label itself, so the device
 * counts as connected or disconnected while its label is the connected or disconnected text.
 */
public class SettingsDevice {
    private final String name;
    private String status;
    private final String description;

    public SettingsDevice(String name, String status, String description) {
        this.name = name;
        this.status = status;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public boolean isConnected() {
        return MainApplication.getInstance().getString(StringIds.deviceConnected).equals(status);
    }

    public boolean isDisconnected() {
        return MainApplication.getInstance().getString(StringIds.deviceDisconnected).equals(status);
    }
}
