/*
 * Holds an AverageScore and a list of Integer scores; getAvg() returns the field named means.
 */
package com.ralnoto.tracker.legacy.model.beans;

import java.util.List;

public class ScoreData {
    private AverageScore means;
    private List<Integer> score;

    public AverageScore getAvg() {
        return means;
    }

    public List<Integer> getScore() {
        return score;
    }
}
