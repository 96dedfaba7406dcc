package com.ralnoto.tracker.legacy.model.beans;

import com.google.gson.annotations.SerializedName;

/**
 * A mailing-list member as the list service answers for members/{md5}; the settings screen reads
 * its status ("subscribed", "pending", ...).
 */
public class MailchimpMemberInfo {

    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "MailchimpMemberInfo{status=" + status + "}";
    }
}
