/*
 * Wraps a list of gallery item holders and returns the same list instance that was given to the
 * constructor.
 */
package com.ralnoto.tracker.legacy.holders;

import java.util.List;

public class GalleryItems {
    private List<GalleryItemHolder> items;

    public GalleryItems(List<GalleryItemHolder> items) {
        this.items = items;
    }

    public List<GalleryItemHolder> getItems() {
        return items;
    }
}
