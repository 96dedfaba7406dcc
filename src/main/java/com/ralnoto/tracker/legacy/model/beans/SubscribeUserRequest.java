/*
 * Request body that puts the email under email_address and sets both status_if_new and status to
 * subscribed. Both status fields are final constants, so each request built here carries
 * subscribed in both.
 */
package com.ralnoto.tracker.legacy.model.beans;

import com.google.gson.annotations.SerializedName;

public class SubscribeUserRequest {
    @SerializedName("email_address")
    private String email;

    @SerializedName("status_if_new")
    private final String defaultStatus = "subscribed";

    @SerializedName("status")
    private final String status = "subscribed";

    public SubscribeUserRequest(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public String getDefaultStatus() {
        return defaultStatus;
    }

    public String getStatus() {
        return status;
    }
}
