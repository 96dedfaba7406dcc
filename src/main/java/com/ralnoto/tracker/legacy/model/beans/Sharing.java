package com.ralnoto.tracker.legacy.model.beans;

import java.util.List;

import org.parceler.Parcel;

import com.google.gson.annotations.SerializedName;

/**
 * Parceler processes this class. The fields are package-private so Sharing$$Parcelable can read
 * and write them directly.
 */
@Parcel
public class Sharing {


    @SerializedName("subjects")
    List<Subject> subjects;
    @SerializedName("user")
    Boolean user;
    /**
     * The field is named thePublic because "public" is a Java keyword. The SerializedName annotation maps it
     * to the key "public".
     */
    @SerializedName("public")
    Boolean thePublic;
    @SerializedName("group")
    Boolean group;

    /**
     * 
     * @return
     *     The group
     */
    public Boolean getGroup() {
        return group;
    }

    /**
     * 
     * @return
     *     The subjects
     */
    public List<Subject> getSubjects() {
        return subjects;
    }

    /**
     * 
     * @return
     *     The thePublic
     */
    public Boolean getThePublic() {
        return thePublic;
    }

    /**
     * 
     * @return
     *     The user
     */
    public Boolean getUser() {
        return user;
    }

    /**
     * 
     * @param group
     *     The group
     */
    public void setGroup(Boolean group) {
        this.group = group;
    }

    /**
     * 
     * @param subjects
     *     The subjects
     */
    public void setSubjects(List<Subject> subjects) {
        this.subjects = subjects;
    }

    /**
     * 
     * @param user
     *     The user
     */
    public void setUser(Boolean user) {
        this.user = user;
    }

    /**
     * There is no setter for subjects here. A built Sharing always has subjects null unless
     * setSubjects is called later.
     */
    public static class Builder {
        private Sharing toBuild = new Sharing();


        public Sharing build() {
            return toBuild;
        }

        public Builder group(Boolean group) {
            this.toBuild.group = group;
            return this;
        }

        /**
         * Sharing has no plain setter for thePublic, so this builder method is the only way to set
         * it here.
         */
        public Builder thePublic(Boolean thePublic) {
            this.toBuild.thePublic = thePublic;
            return this;
        }

        public Builder user(Boolean user) {
            this.toBuild.user = user;
            return this;
        }
    }

}
