/*
 * Holds a nullable Integer count and a String kind, readable through getters and set only through
 * LeaderBuilder, or by Parceler writing the fields by name.
 */
package com.ralnoto.tracker.legacy.model.beans;

import org.parceler.Parcel;

@Parcel
public class Leader {

    private Integer count;
    private String kind;

    public Integer getCount() {
        return count;
    }

    public String getKind() {
        return kind;
    }

    public static class LeaderBuilder {
        /**
         * build hands out this one instance, so setter calls made after build also change the
         * Leader already returned.
         */
        private Leader toBuild = new Leader();

        public LeaderBuilder count(Integer count) {
            toBuild.count = count;
            return this;
        }

        public LeaderBuilder kind(String kind) {
            toBuild.kind = kind;
            return this;
        }

        public Leader build() {
            return toBuild;
        }
    }

}
