/*
 * Holds what a chart draws: a primary and a secondary series of points plus a list of Split
 * values. The getters return the stored lists themselves, so callers share them.
 */
package com.ralnoto.tracker.legacy.holders;

import com.ralnoto.tracker.legacy.model.ChartDataPoint;
import com.ralnoto.tracker.legacy.model.beans.Split;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChartData2 {

  private List<ChartDataPoint> secondaryPoints;
  private List<ChartDataPoint> primaryPoints;
  private ArrayList<Split> splits;

  public ChartData2() {
    // Both series start as the immutable empty list, so adding to them throws until setPoints
    // supplies real lists.
    primaryPoints = Collections.emptyList();
    secondaryPoints = Collections.emptyList();
    this.splits = new ArrayList();
  }

  public List<ChartDataPoint> getSecondaryPoints() {
    return this.secondaryPoints;
  }

  public List<ChartDataPoint> getPrimaryPoints() {
    return this.primaryPoints;
  }

  public ArrayList<Split> getSplits() {
    return this.splits;
  }

  /**
   * Replaces both series together; the lists, or nulls, are stored exactly as passed.
   */
  public void setPoints(List<ChartDataPoint> primary, List<ChartDataPoint> secondary) {
    this.primaryPoints = primary;
    this.secondaryPoints = secondary;
  }

  public void setSplits(ArrayList<Split> splits) {
    this.splits = splits;
  }

}
