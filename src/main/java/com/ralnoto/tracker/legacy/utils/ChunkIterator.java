/*
 * Reads an ActiveAndroid query in pages of up to 3000 rows, handing each page out as a list
 * through the standard Iterator calls. The constructor checks for at least one row so hasNext is
 * right before the first call. Each next() asks for one row more than a page, keeps a page and
 * advances the offset by what it returned.
 */
package com.ralnoto.tracker.legacy.utils;

import androidx.annotation.NonNull;

import com.activeandroid.query.From;
import com.ralnoto.tracker.legacy.model.db.BaseFenveriaModel;

import java.util.Iterator;
import java.util.List;

public class ChunkIterator<T extends BaseFenveriaModel> implements Iterator<List<T>> {
    private From query;
    private int pageSize = 3000;
    private boolean hasMore;
    private int offset = 0;

    public ChunkIterator(@NonNull From query) {
        this.query = query;
        hasMore = query.executeSingle() != null;
    }

    @Override
    @NonNull
    public List<T> next() {
        // Cleared first so that a short or empty page ends the iteration.
        hasMore = false;
        // one extra row tells whether another chunk follows
        List<T> objects = SafeValues.emptyListIfNull(query.limit(pageSize + 1).offset(offset).execute());
        // With 6500 rows, pages hold 3000, 3000 and 500 rows, and the offsets run 0, 3000, 6000.
        if (objects.size() == (pageSize + 1)) {
            hasMore = true;
            objects.remove(objects.size() - 1);
        }
        offset += objects.size();
        return objects;
    }

    @Override
    public boolean hasNext() {
        return hasMore;
    }
}
