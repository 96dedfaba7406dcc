/*
 * Holds a page of MoveItems, the link to the next page and a map of AnalysisResult markers.
 * setStates files each marker under its id followed by its kind, and findEntry looks a marker up
 * by joining the same two parts in that order.
 */
package com.ralnoto.tracker.legacy.holders;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.net.links.LinkParser;
import app.tags.AnalysisResult;
import app.tags.AnalysisSource;

import com.ralnoto.tracker.legacy.model.beans.UserMovesResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoveListHolder implements AnalysisSource {

  private Map<String, AnalysisResult> entriesByKey = new HashMap<>();

  private List<MoveItem> items;

  @Nullable
  private String nextLink;

  public MoveListHolder(List<MoveItem> items, @Nullable UserMovesResult analysisPager) {
    this.items = items;
    // Without a pager the next link is the empty string; otherwise it is whatever
    // LinkParser.findPath returns for "next".
    nextLink = analysisPager != null ? LinkParser.findPath(analysisPager.getLinks(), "next", false) : "";
  }


  @Override
  public void setStates(@NonNull List<AnalysisResult> markers) {
    for (AnalysisResult marker : markers) {
      // The map is never cleared, so a later marker with the same id and kind replaces the earlier
      // one.
      entriesByKey.put(marker.id + marker.kind, marker);
    }
  }

  @Nullable
  public AnalysisResult findEntry(String prefix, String suffix) {
    return entriesByKey.get(prefix + suffix);
  }

  @NonNull
  public Map<String, AnalysisResult> getEntriesByKey() {
    return entriesByKey;
  }


  public String getNextLink() {
    return nextLink;
  }

  public List<MoveItem> getItems() {
    return items;
  }

  public void setItems(List<MoveItem> items) {
    this.items = items;
  }
}
