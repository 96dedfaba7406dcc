/*
 * Holds a follower count and kind, both nullable, filled through FollowerBuilder and parcelled by
 * Follower$$Parcelable. That class reads and writes the private fields count and kind by name
 * through reflection, so renaming them breaks parcelling.
 */
package com.ralnoto.tracker.legacy.model.beans;

import org.parceler.Parcel;

@Parcel
public class Follower {


    private Integer count;

    private String kind;

    public Integer getCount() {
        return count;
    }

    public String getKind() {
        return kind;
    }

    public static class FollowerBuilder {

        private Follower toBuild;

        public FollowerBuilder() {
            toBuild = new Follower();
        }

        public Follower build() {
            return toBuild;
        }

        public FollowerBuilder count(Integer count) {
            this.toBuild.count = count;
            return this;
        }

        public FollowerBuilder kind(String kind) {
            this.toBuild.kind = kind;
            return this;
        }
    }
}
