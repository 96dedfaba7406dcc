/*
 * Carries counts and sums for a datum; its builder sets only sums, so getCounts returns null on
 * objects the builder makes.
 */
package com.ralnoto.tracker.legacy.model.beans;

public class DatumSum {


    private Counts counts;
    private Sum sums;

    public Counts getCounts() {
        return counts;
    }

    public Sum getSums() {
        return sums;
    }

    /**
     * An inner, non-static class, so a Counts instance can only be created through an enclosing
     * DatumSum; duration and steps are boxed and may be null.
     */
    public class Counts {

        private Integer duration;
        private Integer steps;

        public Integer getDuration() {
            return duration;
        }

        public void setDuration(Integer duration) {
            this.duration = duration;
        }

        public Integer getSteps() {
            return steps;
        }

        public void setSteps(Integer steps) {
            this.steps = steps;
        }

    }

    public static class DatumBuilder {
        private DatumSum toBuild = new DatumSum();

        public DatumBuilder() {
            //empty
        }

        public DatumSum build() {
            return toBuild;
        }

        public DatumBuilder sum(Sum sum) {
            this.toBuild.sums = sum;
            return this;
        }
    }
}
