/*
 * Turns a Score's percentile values into a 20-bucket histogram and keeps the score's mean. The
 * scale is not derived from the score; it is set through setScale, which returns this.
 */
package com.ralnoto.tracker.legacy.holders;

import com.ralnoto.tracker.legacy.model.beans.Score;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScoreDistribution {

  private float scale;
  private List<Integer> buckets;
  private List<Integer> percentiles;
  private double mean;

  public ScoreDistribution() {

  }

  /**
   * Sorts the given list in place. It then splits 0..1000 into size equal widths and counts each
   * value into the first bucket whose upper edge reaches it.
   */
  private List<Integer> buildHistogram(List<Integer> percentiles, int size) {
    Collections.sort(percentiles);
    int sum = 1000;
    int prev = sum / size;
    List<Integer> buckets = new ArrayList();

    int it;
    for(it = 0; it < size; ++it) {
      buckets.add(it, 0);
    }

    int count = percentiles.size();

    for(int index = 0; index < count; ++index) {
      int pos;
      // With size 20 the width is 50, so 50 lands in bucket 0 and 120 in bucket 2. Values must not
      // exceed 1000, or the index runs past the last bucket.
      for(pos = 0; (pos + 1) * prev < percentiles.get(index).intValue(); ++pos) {

      }
      buckets.set(pos, buckets.get(pos).intValue() + 1);
    }

    return buckets;
  }

  public double getMean() {
    return this.mean;
  }

  public List<Integer> getBuckets() {
    return this.buckets;
  }

  public float getScale() {
    return this.scale;
  }

  public ScoreDistribution setScale(float scale) {
    this.scale = scale;
    return this;
  }

  public ScoreDistribution(Score scoreRecord) {
    percentiles = scoreRecord.getPercentiles();
    mean = scoreRecord.getMean();
    buckets = buildHistogram(percentiles, 20);
  }

}
