/*
 * Uses the same three Gson mappings as SubscribeUserResult: unique_email_id to euid, email_address
 * to email, and leid by field name. It has getters only and no builder.
 */
package com.ralnoto.tracker.legacy.model.beans;

import com.google.gson.annotations.SerializedName;

public class SubscriptionResult {

    @SerializedName("unique_email_id")
    private String euid;

    private String leid;

    @SerializedName("email_address")
    private String email;

    public String getEuid() {
        return euid;
    }

    public String getLeid() {
        return leid;
    }

    public String getEmail() {
        return email;
    }

}
