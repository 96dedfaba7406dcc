/*
 * Builds a plain-text support report in one StringBuilder. Most fluent append calls add a "Label:
 * value" line, and the report's order is the call order. build returns the text so far without
 * clearing it. The constructor fills the two connection fields by injection when the application
 * context is a ComponentEntryPoint; appendConnections dereferences both, so it needs that
 * injection to have happened.
 */
package com.ralnoto.tracker.legacy.utils;

import android.content.Context;
import android.os.Build;

import androidx.annotation.StringRes;

import com.ralnoto.tracker.legacy.model.ServiceConnectionHolder;
import com.ralnoto.tracker.legacy.model.beans.ServiceDatum;
import com.ralnoto.tracker.legacy.model.db.DBUserProfile;

import app.resources.StringIds;
import app.connection.DeviceConnection;
import app.di4.ComponentEntryPoint;
import app.health.HealthClient;

import java.util.Arrays;
import java.util.List;

public class ReportBuilder {
    private final Context context;
    private final char[] divider;
    DeviceConnection primaryConnection;
    HealthClient secondaryConnection;
    private StringBuilder report = new StringBuilder();

    public ReportBuilder(Context context) {
        // The application context is kept so the builder does not hold on to an activity.
        this.context = context.getApplicationContext();
        // The divider is a line of 30 dashes.
        this.divider = new char[30];
        Arrays.fill(this.divider, '-');
        if (this.context instanceof ComponentEntryPoint) {
            ((ComponentEntryPoint) this.context).getComponentBuilder().inject(this);
        }
    }

    private String getAppName() {
        return this.context.getString(StringIds.app_name);
    }

    public ReportBuilder appendAppVersion() {
        this.report.append(context.getString(StringIds.report_version_label)).append(":").append(" ").append(getAppName()).append(" ").append(OwnershipUtils.getAppVersion()).append("\n");
        return this;
    }

    public String build() {
        return this.report.toString();
    }

    /**
     * Lists the connected primary and secondary connections, then each connected service, each
     * followed by ", ". connected records whether anything was listed.
     */
    public ReportBuilder appendConnections(List<ServiceConnectionHolder> services) {
        this.report.append(this.context.getString(StringIds.report_connections_label)).append(":").append(" ");
        boolean connected = false;
        if (this.primaryConnection.isConnected()) {
            this.report.append(this.context.getString(StringIds.report_primary_connection));
            this.report.append(",").append(" ");
            connected = true;
        }
        if (this.secondaryConnection.isConnected()) {
            this.report.append(this.context.getString(StringIds.report_secondary_connection));
            this.report.append(",").append(" ");
            connected = true;
        }
        // A null list adds the unavailable text and returns before the separator cleanup below.
        if (services == null) {
            this.report.append(this.context.getString(StringIds.report_connections_unavailable)).append("\n");
            return this;
        }
        for (int i = 0; i < services.size(); i++) {
            ServiceConnectionHolder connectionHolder = services.get(i);
            ServiceDatum serviceDatum = connectionHolder.getService();
            boolean connectedToDevice = connectionHolder.isConnected();
            if (connectedToDevice) {
                if (!connected) {
                    connected = true;
                }
                this.report.append(serviceDatum.getName());
                this.report.append(",").append(" ");
            }
        }
        if (connected) {
            // Deletes only the comma of the last ", " and keeps the space: "A, B, " becomes "A, B
            // " before the newline.
            this.report.delete(this.report.length() - 2, this.report.length() - 1);
        } else {
            // Nothing was connected, so the "no connections" text is written instead.
            this.report.append(this.context.getString(StringIds.report_no_connections));
        }
        this.report.append("\n");
        return this;
    }

    public ReportBuilder appendUserId(String userId) {
        // Empty ids are left out, label and all.
        if (!SafeValues.isTextEmpty(userId)) {
            this.report.append(context.getString(StringIds.report_user_id_label)).append(":").append(" ").append(userId).append("\n");
        }
        return this;
    }

    public ReportBuilder appendFirstName() {
        // Without a current profile the label is still written, with an empty value; the last
        // name, email and nickname lines behave the same way.
        this.report.append(context.getString(StringIds.report_first_name_label)).append(":").append(" ").append(SafeValues.mapOrDefault(LocalDataStore.getCurrentUserProfile(), DBUserProfile::getNameFirst, "")).append("\n");
        return this;
    }

    public ReportBuilder appendInstallId() {
        this.report.append(context.getString(StringIds.report_install_id_label)).append(":").append(" ").append(app.resources.MainApplication.getInstance().getSettings().getGcmDeviceId()).append("\n");
        return this;
    }

    public ReportBuilder appendLastName() {
        this.report.append(context.getString(StringIds.report_last_name_label)).append(":").append(" ").append(SafeValues.mapOrDefault(LocalDataStore.getCurrentUserProfile(), DBUserProfile::getNameLast, "")).append("\n");
        return this;
    }

    public ReportBuilder appendDivider() {
        this.report.append(this.divider).append("\n");
        return this;
    }

    public ReportBuilder appendEmail() {
        this.report.append(context.getString(StringIds.report_email_label)).append(":").append(" ").append(SafeValues.mapOrDefault(LocalDataStore.getCurrentUserProfile(), DBUserProfile::getEmail, "")).append("\n");
        return this;
    }

    public ReportBuilder appendNickname() {
        this.report.append(context.getString(StringIds.report_nickname_label)).append(":").append(" ").append(SafeValues.mapOrDefault(LocalDataStore.getCurrentUserProfile(), DBUserProfile::getNickname, "")).append("\n");
        return this;
    }

    public ReportBuilder appendStringRes(@StringRes int resId) {
        String value = this.context.getString(resId);
        if (!SafeValues.isTextEmpty(value)) {
            // Non-empty text is followed by a blank line, as in appendText.
            this.report.append(value).append("\n").append("\n");
        }
        return this;
    }

    public ReportBuilder appendText(String text) {
        if (!SafeValues.isTextEmpty(text)) {
            this.report.append(text).append("\n").append("\n");
        }
        return this;
    }

    public ReportBuilder appendDeviceModel() {
        // Gives "<label>: <manufacturer>/<model> (Android <release>)".
        this.report.append(context.getString(StringIds.report_device_model_label)).append(":").append(" ").append(Build.MANUFACTURER).append("/").append(Build.MODEL).append(" (").append("Android").append(" ").append(Build.VERSION.RELEASE).append(")").append("\n");
        return this;
    }

    public ReportBuilder appendDeviceName(String value) {
        if (!SafeValues.isTextEmpty(value)) {
            this.report.append(context.getString(StringIds.report_device_name_label)).append(":").append(" ").append(value).append("\n");
        }
        return this;
    }

    public ReportBuilder appendSecondaryLine(String value) {
        if (!SafeValues.isTextEmpty(value)) {
            this.report.append(context.getString(StringIds.report_secondary_line_label)).append(":").append(" ").append(value).append("\n");
        }
        return this;
    }

    public ReportBuilder appendNewlines() {
        // Appends five line breaks, which leaves blank space after the content so far.
        this.report.append("\n\n\n\n\n");
        return this;
    }
}
