package com.ralnoto.tracker.legacy.model.beans;

import serialization.ExposedField;
import serialization.JsonName;

public class BusinessPeriod {

  /**
   * ints default to 0 when the key is absent, which cannot be told apart from an explicit 0.
   */
  @ExposedField
  @JsonName("endToMonth")
  private int endToMonth;
  @ExposedField
  @JsonName("noQuarters")
  private int noQuarters;
  @ExposedField
  @JsonName("startFromMonth")
  private int startFromMonth;
  @ExposedField
  @JsonName("startMonth")
  private int startMonth;
  @ExposedField
  @JsonName("startYear")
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
    // The field order here differs from the declaration order.
    return "BusinessPeriod{startFromMonth=" + startFromMonth + ", noQuarters=" + noQuarters + ", startMonth="
        + startMonth + ", startYear=" + startYear + ", endToMonth=" + endToMonth + "}";
  }
}
