/*
 * Pairs a Max and a Min and is marked @Parcel so the Parceler wrapper can copy its package-private
 * fields; BoundsBuilder sets either side and returns the same instance from build().
 */
package com.ralnoto.tracker.legacy.model.beans;

import org.parceler.Parcel;

@Parcel
public class Bounds {

    Max max;
    Min min;

    public Max getMax() {
        return max;
    }

    public Min getMin() {
        return min;
    }

    public static class BoundsBuilder {

        private Bounds toBuild;

        public BoundsBuilder() {
            toBuild = new Bounds();
        }

        public Bounds build() {
            return toBuild;
        }

        public BoundsBuilder max(Max max) {
            toBuild.max = max;
            return this;
        }

        public BoundsBuilder min(Min min) {
            toBuild.min = min;
            return this;
        }
    }
}
