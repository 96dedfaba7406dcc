/*
 * Wraps one UserMove with view state for a list: expanded, highlighted and an optional
 * AnalysisResult marker. Equality and hashing depend only on the move's id, so changing the view
 * state never changes how items match in collections.
 */
package com.ralnoto.tracker.legacy.holders;

import androidx.annotation.Nullable;

import app.tags.AnalysisResult;

import com.ralnoto.tracker.legacy.model.beans.UserMove;
import com.ralnoto.tracker.legacy.utils.SafeValues;

public class MoveItem {

  private UserMove move;
  private boolean expanded;
  private boolean highlighted;
  private AnalysisResult marker;

  public MoveItem(UserMove move) {
    this.move = move;
  }

  public @Nullable AnalysisResult getMarker() {
    return marker;
  }

  public UserMove getMove() {
    return move;
  }

  public boolean isExpanded() {
    return expanded;
  }

  public boolean isHighlighted() {
    return highlighted;
  }

  public void setExpanded(boolean expanded) {
    this.expanded = expanded;
  }

  @Override
  public boolean equals(Object object) {
    if (object == this) {
      return true;
    }
    if (object instanceof MoveItem) {
      // Two items match when both lack a move, or when the other move's id, passed through
      // stringOrEmpty, equals this move's id.
      return ((MoveItem)object).getMove() == null ? getMove() == null : (getMove() != null && SafeValues.stringOrEmpty(((MoveItem)object).getMove().getId()).equals(getMove().getId()));
    }
    return false;
  }

  public void setHighlighted(boolean showHighlight) {
    this.highlighted = showHighlight;
  }

  public void setMarker(AnalysisResult marker) {
    this.marker = marker;
  }

  @Override
  public int hashCode() {
    // Items without a move or without an id all hash to 1.
    return getMove() != null && getMove().getId() != null ? getMove().getId().hashCode() : 1;
  }
}
