/*
 * Holds three nullable Boolean flags that Gson reads from JSON, with a builder that fills them in.
 * The JSON key "public" maps to thePublic because public is a Java keyword.
 */
package com.ralnoto.tracker.legacy.model.beans;

import com.google.gson.annotations.SerializedName;

public class Category {

    private Boolean group;
    @SerializedName("public")
    private Boolean thePublic;
    private Boolean user;

    public Boolean getGroup() {
        return group;
    }

    public Boolean getThePublic() {
        return thePublic;
    }

    public Boolean getUser() {
        return user;
    }

    public static class Builder {

        /**
         * The builder changes and returns this one instance, so calling build() twice gives the
         * same object, and setter calls made after build() still change it.
         */
        private Category toBuild = new Category();

        public Category build() {
            return toBuild;
        }

        public Builder group(Boolean val) {
            toBuild.group = val;
            return this;
        }

        public Builder thePublic(Boolean val) {
            toBuild.thePublic = val;
            return this;
        }

        public Builder user(Boolean val) {
            toBuild.user = val;
            return this;
        }

    }

}
