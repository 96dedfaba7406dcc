/*
 * Mutable holder for three nullable Double values for nutrition, social and sleep. toString prints
 * all three, and an unset value prints as null.
 */
package com.ralnoto.tracker.legacy.model.beans;

public class MessageInterests {

  /**
   * Boxed Doubles, so a value that was never set stays null instead of becoming 0.0.
   */
  private Double nutrition;
  private Double social;
  private Double sleep;

  public Double getNutrition() {
    return nutrition;
  }

  public Double getSleep() {
    return sleep;
  }

  public Double getSocial() {
    return social;
  }

  public void setNutrition(final Double nutrition) {
    this.nutrition = nutrition;
  }

  public void setSleep(final Double sleep) {
    this.sleep = sleep;
  }

  public void setSocial(final Double social) {
    this.social = social;
  }

  @Override
  public String toString() {
    return "MessageInterests{" +
        "nutrition=" + nutrition +
        ", social=" + social +
        ", sleep=" + sleep +
        '}';
  }
}
