/*
 * Holds three int scores set through DeltaBuilder, each left at 0 when its builder method is not
 * called.
 */
package com.ralnoto.tracker.legacy.model.beans;

public class Delta {
    private int score;
    private int scoreFrom;
    private int scoreTo;

    public int getScore() {
        return score;
    }

    public int getScoreFrom() {
        return scoreFrom;
    }

    public int getScoreTo() {
        return scoreTo;
    }


    public static class DeltaBuilder {
        private Delta toBuild = new Delta();

        public DeltaBuilder() {
            //empty
        }

        /**
         * Returns the same instance every time, so later builder calls still change a Delta
         * already handed out.
         */
        public Delta build() {
            return toBuild;
        }

        public DeltaBuilder score(int score) {
            this.toBuild.score = score;
            return this;
        }

        public DeltaBuilder scoreFrom(int scoreFrom) {
            this.toBuild.scoreFrom = scoreFrom;
            return this;
        }

        public DeltaBuilder scoreTo(int scoreTo) {
            this.toBuild.scoreTo = scoreTo;
            return this;
        }
    }

}
