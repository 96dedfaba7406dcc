/*
 * Holds the recipients, subject and body of an email, with factories that fill them from string
 * resources.
 */
package com.ralnoto.tracker.legacy.model;

import android.content.Context;

import androidx.annotation.Nullable;

import app.resources.StringIds;

public class EmailMessage {
    private String[] emails;
    private String subject;
    private String message;

    public EmailMessage(String[] emails, String subject, String message) {
        this.emails = emails;
        this.subject = subject;
        this.message = message;
    }

    /**
     * Same as getEmailMessage, using the default subject resource.
     */
    public static EmailMessage getDefaultEmailMessage(Context context, @Nullable String emailAddress) {
        return getEmailMessage(context, emailAddress, context.getString(StringIds.defaultEmailSubject));
    }

    /**
     * Always builds a one-element recipient array. A null address falls back to the default
     * address resource, while an empty string is kept as given; the body always comes from the
     * emailMessage resource.
     */
    public static EmailMessage getEmailMessage(Context context, @Nullable String emailAddress, String subject) {
        String[] emails = new String[]{emailAddress == null ? context.getString(StringIds.defaultEmailAddress) : emailAddress};
        String message = context.getString(StringIds.emailMessage);
        return new EmailMessage(emails, subject, message);
    }

    public String[] getEmails() {
        return emails;
    }

    public String getMessage() {
        return message;
    }

    public String getSubject() {
        return subject;
    }

    public void setEmails(String[] emails) {
        this.emails = emails;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
