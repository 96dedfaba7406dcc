package com.ralnoto.tracker.legacy.utils;

import app.connection.DeviceConnection;
import app.health.HealthClient;

/**
 * Sets EmailBodyBuilder's health client and device connection fields from outside that class.
 */
public final class EmailBuilderAccessor {

    public static void setHealthClient(EmailBodyBuilder builder, HealthClient client) {
        builder.healthClient = client;
    }

    public static void setDeviceConnection(EmailBodyBuilder builder, DeviceConnection manager) {
        builder.deviceConnection = manager;
    }
}
