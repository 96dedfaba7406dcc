/*
 * Request body that sets a member to "unsubscribed" under both "status" and "status_if_new", keyed
 * by the given email; only the email differs between instances.
 */
package com.ralnoto.tracker.legacy.model.beans;

import com.google.gson.annotations.SerializedName;

public class UnsubscribeUserRequest {
    @SerializedName("status")
    private final String status;
    @SerializedName("status_if_new")
    private final String defaultStatus;
    @SerializedName("email_address")
    private String email;

    public UnsubscribeUserRequest(String email) {
        this.status         = "unsubscribed";
        this.defaultStatus  = "unsubscribed";
        this.email          = email;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Returns the same constant the constructor stores, not the field itself.
     */
    public String getDefaultStatus() {
        return "unsubscribed";
    }

    public String getStatus() {
        return "unsubscribed";
    }
}
