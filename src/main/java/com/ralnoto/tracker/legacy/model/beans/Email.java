/*
 * Holds one email string, settable only through the nested Builder; build returns the builder's
 * single instance, so later email calls still change it.
 */
package com.ralnoto.tracker.legacy.model.beans;

public class Email {

    private String email;

    public String getEmail() {
        return email;
    }

    public static class Builder {
        private Email toBuild = new Email();

        public Email build() {
            return toBuild;
        }

        public Builder email(String email) {
            toBuild.email = email;
            return this;
        }
    }

}
