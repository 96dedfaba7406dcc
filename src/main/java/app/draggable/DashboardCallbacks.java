package app.draggable;

import androidx.annotation.NonNull;

/**
 * The dashboard's side of a row drag: a row asks to start dragging, and hears when it ends.
 */
public interface DashboardCallbacks {

    void onDragStart(@NonNull DraggableHolder vh);

    void onDragEnd();
}
