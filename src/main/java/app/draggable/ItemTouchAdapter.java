package app.draggable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The list side of a dashboard drag: whether a row may be dropped over another, moving it, and a
 * row swiped away (lists that do not remove rows leave that out).
 */
public interface ItemTouchAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    boolean canDropOver(@NonNull RecyclerView.ViewHolder current, @NonNull RecyclerView.ViewHolder target);

    default void onItemDismiss(int position) {
    }
}
