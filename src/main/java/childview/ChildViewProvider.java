package childview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import orientation.OrientationProvider;

/**
 * Draws a header view of the sticky-header decoration at its bounds, clipped to the list's padding
 * when the list clips to padding.
 */
public class ChildViewProvider {

    private final OrientationProvider orientationProvider;

    /**
     * The orientation provider is the one the decoration's other helpers share.
     */
    public ChildViewProvider(OrientationProvider orientationProvider) {
        this.orientationProvider = orientationProvider;
    }

    public void draw(RecyclerView recyclerView, Canvas canvas, View header, Rect offset) {
        canvas.save();
        if (recyclerView.getLayoutManager() != null && recyclerView.getLayoutManager().getClipToPadding()) {
            canvas.clipRect(getClipRect(recyclerView, header));
        }
        canvas.translate(offset.left, offset.top);
        header.draw(canvas);
        canvas.restore();
    }

    /**
     * The list's area inside its padding.
     */
    private Rect getClipRect(RecyclerView recyclerView, View header) {
        return new Rect(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(),
                recyclerView.getWidth() - recyclerView.getPaddingRight(),
                recyclerView.getHeight() - recyclerView.getPaddingBottom());
    }
}
