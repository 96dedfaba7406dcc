package app.adapters;

import android.database.Cursor;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter over a Cursor, one row per cursor row. Written from its subclasses
 * (ActivityTypeAdapter, GroupsAdapter): they hand the cursor to the constructor, read it back with
 * getCursor and bind a row in bindView, the cursor already moved to the row's position.
 */
public abstract class ProgressManager<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    @Nullable
    private Cursor cursor;

    public ProgressManager(@Nullable Cursor cursor) {
        this.cursor = cursor;
    }

    /** Binds the row the cursor stands on. */
    public abstract void bindView(VH holder, Cursor cursor);

    @Nullable
    public Cursor getCursor() {
        return cursor;
    }

    /** Replaces the cursor and redraws the list; the previous cursor is returned, not closed. */
    @Nullable
    public Cursor swapCursor(@Nullable Cursor newCursor) {
        Cursor oldCursor = cursor;
        cursor = newCursor;
        notifyDataSetChanged();
        return oldCursor;
    }

    @Override
    public int getItemCount() {
        return cursor == null || cursor.isClosed() ? 0 : cursor.getCount();
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (cursor != null && cursor.moveToPosition(position)) {
            bindView(holder, cursor);
        }
    }
}
