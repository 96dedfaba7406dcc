/*
 * Answers the sticky-header decoration's layout questions by reading the list's current
 * LinearLayoutManager on every call, so a manager swapped in later is seen. With any other
 * manager, both answers throw IllegalStateException.
 */
package orientation;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Orientation of a list laid out by a LinearLayoutManager (the only kind the decoration supports).
 */
public class SectionProvider implements OrientationProvider {

    @Override
    public int getOrientation(RecyclerView recyclerView) {
        return getLayoutManager(recyclerView).getOrientation();
    }

    @Override
    public boolean isReversed(RecyclerView recyclerView) {
        return getLayoutManager(recyclerView).getReverseLayout();
    }

    /**
     * A null layout manager fails the instanceof test too, so a list not yet given one also
     * throws.
     */
    private static LinearLayoutManager getLayoutManager(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return (LinearLayoutManager) layoutManager;
        }
        throw new IllegalStateException("The sticky-header decoration needs a LinearLayoutManager");
    }
}
