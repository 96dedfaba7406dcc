package com.ralnoto.tracker.legacy.model.beans;

import androidx.annotation.Nullable;

/**
 * A person's name as the server sends it ("name": firstName, lastName, displayName). Written from
 * its callers: the profile and registration requests set first and last name, the profile
 * screens read the display name.
 */
public class Name {

    private String firstName;

    private String lastName;

    private String displayName;

    private String tenantName;

    public Name() {
    }

    public Name(String firstName, String lastName) {
        this.firstName = firstName;
        this.lastName = lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * The server's display name; a name built on the device has none, so it shows its first and
     * last name.
     */
    @Nullable
    public String getDisplayName() {
        if (displayName != null) {
            return displayName;
        }
        if (firstName == null && lastName == null) {
            return null;
        }
        return ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();
    }

    /**
     * The name of a tenant (Tenant.getName/setName read and write it).
     */
    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public static class Builder {

        private final Name name = new Name();

        public Builder firstName(String firstName) {
            name.firstName = firstName;
            return this;
        }

        public Builder lastName(String lastName) {
            name.lastName = lastName;
            return this;
        }

        public Name build() {
            return name;
        }
    }
}
