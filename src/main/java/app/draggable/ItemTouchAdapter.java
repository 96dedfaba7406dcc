package app.draggable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The list side of a dashboard drag: whether a row may be dropped over another, and moving it.
 */
public interface ItemTouchAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    boolean canDropOver(@NonNull RecyclerView.ViewHolder current, @NonNull RecyclerView.ViewHolder target);

    /** A row swiped away; the dashboard lists that declare it keep their rows, others need not. */
    default void onItemDismiss(int position) {
    }
}
