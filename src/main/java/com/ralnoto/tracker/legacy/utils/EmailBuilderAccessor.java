package com.ralnoto.tracker.legacy.utils;

import app.connection.DeviceConnection;
import app.health.HealthClient;

/**
 * Sets ReportBuilder's health client and device connection fields from outside that class.
 */
public final class EmailBuilderAccessor {

    public static void setHealthClient(ReportBuilder builder, HealthClient client) {
        builder.secondaryConnection = client;
    }

    public static void setDeviceConnection(ReportBuilder builder, DeviceConnection manager) {
        builder.primaryConnection = manager;
    }
}
