/*
 * Turns the BODY score of a DatumHealthScores into a table item dated by that record. The score is
 * rounded with Math.round, and the item has no self link and no unit label, both returned as null.
 */
package com.ralnoto.tracker.legacy.holders;

import com.ralnoto.tracker.legacy.model.beans.DatumHealthScores;

public class HealthScoreEntry extends BodyTableItem {

  private DatumHealthScores scores;

  public HealthScoreEntry(DatumHealthScores bodyScores) {
    super(0,0, bodyScores.getDate(), bodyScores.getTime());
    scores = bodyScores;
  }

  @Override
  public double getValue() {
    return Math.round(scores.getDataByType(DatumHealthScores.Type.BODY));
  }

  @Override
  public String getSelfLink() {
    return null;
  }

  @Override
  public String getUnitSystemLabel() {
    return null;
  }
}
