/*
 * Holds three strings that Gson reads: unique_email_id fills euid, email_address fills email, and
 * leid, which has no @SerializedName, maps to a JSON key named leid. Builder fills the same fields
 * directly and returns its one instance from build.
 */
package com.ralnoto.tracker.legacy.model.beans;

import com.google.gson.annotations.SerializedName;

public class SubscribeUserResult {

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

    public static class Builder {

        private SubscribeUserResult toBuild = new SubscribeUserResult();

        public Builder euid(String euid) {
            toBuild.euid = euid;
            return this;
        }

        public Builder leid(String leid) {
            toBuild.leid = leid;
            return this;
        }

        public Builder email(String email) {
            toBuild.email = email;
            return this;
        }

        public SubscribeUserResult build() {
            return toBuild;
        }
    }
}
