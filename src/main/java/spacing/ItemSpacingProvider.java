package spacing;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Supplies the header view the sticky-header decoration shows for an adapter position.
 */
public interface ItemSpacingProvider {

    View getView(RecyclerView recyclerView, int position);

    /**
     * Drops the held header views, so they are built again from the adapter.
     */
    void invalidate();
}
