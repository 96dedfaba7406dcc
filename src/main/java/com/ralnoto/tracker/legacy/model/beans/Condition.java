/*
 * A field name paired with its accepted values, marked for Parceler. The fields are
 * package-private so Condition$$Parcelable, in the same package, can read and assign them;
 * ConditionBuilder fills one instance in place.
 */
package com.ralnoto.tracker.legacy.model.beans;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class Condition {
    public String getField() {
        return field;
    }

    public List<String> getValues() {
        return values;
    }

    String field;

    List<String> values;

    public static class ConditionBuilder {
        private Condition toBuild = new Condition();

        public Condition build() {
            return toBuild;
        }

        public ConditionBuilder field(String val) {
            toBuild.field = val;
            return this;
        }

        public ConditionBuilder values(List<String> val) {
            toBuild.values = val;
            return this;
        }
    }
}
