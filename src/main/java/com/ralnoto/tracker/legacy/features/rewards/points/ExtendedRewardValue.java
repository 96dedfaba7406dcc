/*
 * Holds one snapshot of reward points: a total, four percentage values, activity and sleep
 * earnings lists, and flags for whether current weight and goal are tracked. @Parcel marks it for
 * Parceler, and ExtendedRewardValue$$Parcelable reads and writes these private fields by their
 * names, so renaming a field needs a matching change there.
 */
package com.ralnoto.tracker.legacy.features.rewards.points;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.model.beans.Earnings;

import java.util.Collections;
import java.util.List;

import org.parceler.Parcel;

@Parcel()
public class ExtendedRewardValue {
  private int totalPoints = 0;

  private int totalLifestylePointsPct = 0;

  private int totalBodyPointsPct = 0;

  private int totalMindPointsPct = 0;

  private int totalCoachPointsPct = 0;

  /**
   * May be null; the getters below hide that from callers.
   */
  private List<Earnings> activityEarnings;

  private List<Earnings> sleepEarnings;

  private boolean isCurrentWeightTracked = false;

  private boolean isCurrentGoalTracked = false;

  /**
   * Returns an immutable empty list when unset, so callers can loop without a null check but must
   * not add to the result. A list that is set is returned as is.
   */
  @NonNull
  List<Earnings> getActivityEarnings() {
    return activityEarnings == null ? Collections.emptyList() : activityEarnings;
  }

  @NonNull
  List<Earnings> getSleepEarnings() {
    return sleepEarnings == null ? Collections.emptyList() : sleepEarnings;
  }

  /**
   * Getters without the public modifier are package-private and readable only from this package.
   */
  int getTotalBodyPointsPct() {
    return totalBodyPointsPct;
  }

  public int getTotalCoachPointsPct() {
    return totalCoachPointsPct;
  }

  int getTotalLifestylePointsPct() {
    return totalLifestylePointsPct;
  }

  int getTotalMindPointsPct() {
    return totalMindPointsPct;
  }

  int getTotalPoints() {
    return totalPoints;
  }

  boolean isCurrentWeightTracked() {
    return isCurrentWeightTracked;
  }

  boolean isCurrentGoalTracked() {
    return isCurrentGoalTracked;
  }

  /**
   * Accepts null, which makes getActivityEarnings return an empty list.
   */
  public void setActivityEarnings(@Nullable List<Earnings> activityEarnings) {
    this.activityEarnings = activityEarnings;
  }

  public void setCurrentWeightTracked(boolean currentWeightTracked) {
    isCurrentWeightTracked = currentWeightTracked;
  }

  public void setCurrentGoalTracked(boolean currentGoalTracked) {
    isCurrentGoalTracked = currentGoalTracked;
  }

  public void setSleepEarnings(@Nullable List<Earnings> sleepEarnings) {
    this.sleepEarnings = sleepEarnings;
  }

  public void setTotalBodyPointsPct(int totalBodyPointsPct) {
    this.totalBodyPointsPct = totalBodyPointsPct;
  }

  public void setTotalCoachPointsPct(int totalCoachPointsPct) {
    this.totalCoachPointsPct = totalCoachPointsPct;
  }

  public void setTotalLifestylePointsPct(int totalLifestylePointsPct) {
    this.totalLifestylePointsPct = totalLifestylePointsPct;
  }

  public void setTotalMindPointsPct(int totalMindPointsPct) {
    this.totalMindPointsPct = totalMindPointsPct;
  }

  public void setTotalPoints(int totalPoints) {
    this.totalPoints = totalPoints;
  }
}
