package orientation;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Tells the sticky-header decoration how its list is laid out.
 */
public interface OrientationProvider {

    int getOrientation(RecyclerView recyclerView);

    boolean isReversed(RecyclerView recyclerView);
}
