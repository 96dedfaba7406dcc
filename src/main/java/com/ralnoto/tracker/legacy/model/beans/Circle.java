/*
 * Holds a social circle whose package-private fields are filled when Gson reads the JSON. The
 * Builder sets only the public flag, name, relation and sharing, and build returns the one
 * instance it has been filling.
 */
package com.ralnoto.tracker.legacy.model.beans;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Circle {
    /**
     * Known values for the relation field; relation(String) stores any string without checking it
     * against these.
     */
    public final static String CIRCLE_MANUAL_RELATION = "manual";

    public final static String CIRCLE_MUTUAL_RELATION = "mutual";

    List<ResourceRelation> followers;

    String id;

    /**
     * The JSON key is public, which is a Java keyword, so the field has another name and the
     * annotation maps the key onto it.
     */
    @SerializedName("public")
    Boolean isPublic;

    Name name;

    String kind;

    List<ResourceRelation> leaders;

    @Nullable
    public List<Link> getLinks() {
        return links;
    }

    List<Link> links;

    String modificationTime;

    String relation;

    Sharing sharing;

    Boolean valid;

    public static class Builder {

        Circle toBuild = new Circle();

        public Circle build() {
            return toBuild;
        }

        public Builder isPublic(boolean val) {
            toBuild.isPublic = val;
            return this;
        }

        public Builder name(String val) {
            // Wraps the text as the circle name with an empty display name, replacing any Name set
            // earlier.
            toBuild.name = new Name(val, "");
            return this;
        }

        public Builder relation(String val) {
            toBuild.relation = val;
            return this;
        }

        public Builder sharing(Sharing val) {
            toBuild.sharing = val;
            return this;
        }
    }

    static class Name {
        String circleName;

        String displayName;

        public Name(String name, String displayName) {
            this.circleName = name;
            this.displayName = displayName;
        }
    }

}
