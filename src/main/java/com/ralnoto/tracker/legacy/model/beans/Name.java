package com.ralnoto.tracker.legacy.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

/**
 * A person's name as the server sends it ("name": firstName, lastName, displayName). Written from
 * its callers: the profile and registration requests set first and last name, the profile
 * screens read the display name. Parcelable, as Tenant's generated parcel code writes it through
 * the platform Parcelable path.
 */
public class Name implements Parcelable {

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

    protected Name(Parcel in) {
        firstName = in.readString();
        lastName = in.readString();
        displayName = in.readString();
        tenantName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(displayName);
        dest.writeString(tenantName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Name> CREATOR = new Creator<Name>() {
        @Override
        public Name createFromParcel(Parcel in) {
            return new Name(in);
        }

        @Override
        public Name[] newArray(int size) {
            return new Name[size];
        }
    };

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
