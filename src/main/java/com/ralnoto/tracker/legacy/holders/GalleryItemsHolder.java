/*
 * Carries a list of GalleryItemHolder as one object, storing and returning the list exactly as
 * given.
 */
package com.ralnoto.tracker.legacy.holders;

import java.util.List;

public class GalleryItemsHolder {
  private List<GalleryItemHolder> items;


  public GalleryItemsHolder(List<GalleryItemHolder> items) {
    this.items = items;
  }

  public List<GalleryItemHolder> getItems() {
    return items;
  }
}
