/*
 * Describes a business period with start month and year, a quarter count, and start and end month
 * bounds as ints, mapped through Gson annotations to JSON keys of the same names.
 */
package com.ralnoto.tracker.legacy.model.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BusinessPeriod {

  @Expose
  @SerializedName("endToMonth")
  private int endToMonth;
  @Expose
  @SerializedName("noQuarters")
  private int noQuarters;
  @Expose
  @SerializedName("startFromMonth")
  private int startFromMonth;
  @Expose
  @SerializedName("startMonth")
  private int startMonth;
  @Expose
  @SerializedName("startYear")
  private int startYear;

  public int getEndToMonth() {
    return endToMonth;
  }

  public int getNoQuarters() {
    return noQuarters;
  }

  public int getStartFromMonth() {
    return startFromMonth;
  }

  public int getStartMonth() {
    return startMonth;
  }

  public int getStartYear() {
    return startYear;
  }

  public void setEndToMonth(int endToMonth) {
    this.endToMonth = endToMonth;
  }

  public void setNoQuarters(int noQuarters) {
    this.noQuarters = noQuarters;
  }

  public void setStartFromMonth(int startFromMonth) {
    this.startFromMonth = startFromMonth;
  }

  public void setStartMonth(int startMonth) {
    this.startMonth = startMonth;
  }

  public void setStartYear(int startYear) {
    this.startYear = startYear;
  }

  @Override
  public String toString() {
    return "BusinessPeriod{startFromMonth=" + startFromMonth + ", noQuarters=" + noQuarters + ", startMonth="
        + startMonth + ", startYear=" + startYear + ", endToMonth=" + endToMonth + "}";
  }
}
