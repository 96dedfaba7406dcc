package app.draggable;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A dashboard row that can be dragged to a new place: isDragEnabled says whether it may move now;
 * onDragStart and onDragEnd mark the start and end of its drag.
 */
public abstract class DraggableHolder extends RecyclerView.ViewHolder {

    public DraggableHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract boolean isDragEnabled();

    public abstract void onDragStart();

    public abstract void onDragEnd();
}
