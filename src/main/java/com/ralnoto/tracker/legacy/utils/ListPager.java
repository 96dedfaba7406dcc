/*
 * Hands out a list of strings in consecutive slices of pageSize. setItems swaps in a list and
 * rewinds the offset; each nextPage advances the offset and returns a subList view of the held
 * list.
 */
package com.ralnoto.tracker.legacy.utils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListPager {
    List<String> items = new ArrayList<>();
    int offset;
    int pageSize;

    public ListPager(int pageSize) {
        this.pageSize = pageSize;
    }

    public boolean hasMore() {
        return offset < items.size();
    }

    @NonNull
    public List<String> nextPage() {
        if (!hasMore()) {
            return Collections.emptyList();
        }
        int start = offset;
        // With 25 items and pageSize 10, the calls return 0-10, 10-20 and 20-25, then an empty
        // list.
        offset = Math.min(offset + pageSize, items.size());
        return items.subList(start, offset);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    /**
     * Empties the held list in place, which is the caller's list from setItems, and leaves offset
     * unchanged.
     */
    public void clear() {
        items.clear();
    }

    public void setItems(List<String> items) {
        this.items = items;
        offset = 0;
    }

    public int size() {
        return items.size();
    }
}
