/*
 * Positions with the same header id share one cached view, which is bound only for the first
 * position asked and kept until invalidate empties the cache, after which getView builds and binds
 * it again.
 */
package spacing;

import android.view.View;
import android.view.ViewGroup;

import androidx.collection.LongSparseArray;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import decoration.DecorationContext;
import orientation.OrientationProvider;

/**
 * Builds each header view once per header id from the adapter, measures and lays it out against
 * the list, and keeps it for the next frames.
 */
public class ItemSpacingFactory implements ItemSpacingProvider {

    private final DecorationContext adapter;
    private final OrientationProvider orientationProvider;
    /**
     * Keyed by header id, so a header's content is stale after an adapter change until invalidate
     * is called.
     */
    private final LongSparseArray<View> headerViews = new LongSparseArray<>();

    public ItemSpacingFactory(DecorationContext adapter, OrientationProvider orientationProvider) {
        this.adapter = adapter;
        this.orientationProvider = orientationProvider;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(RecyclerView parent, int position) {
        long headerId = adapter.getHeaderId(position);
        View header = headerViews.get(headerId);
        if (header == null) {
            RecyclerView.ViewHolder viewHolder = adapter.onCreateHeaderViewHolder(parent);
            adapter.onBindHeaderViewHolder(viewHolder, position);
            header = viewHolder.itemView;
            // getChildMeasureSpec below reads width and height from the layout params, so they
            // must be set.
            if (header.getLayoutParams() == null) {
                header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            int widthSpec;
            int heightSpec;
            // A vertical list fixes the header's width to the list and leaves its height free, so
            // the header takes its natural height; a horizontal list does the reverse.
            if (orientationProvider.getOrientation(parent) == LinearLayoutManager.VERTICAL) {
                widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
                heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
            } else {
                widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.UNSPECIFIED);
                heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.EXACTLY);
            }
            // The list's padding is subtracted here: with a list exactly 1080 wide, padding 16 on
            // each side and WRAP_CONTENT, the header may be at most 1048 wide.
            int childWidth = ViewGroup.getChildMeasureSpec(widthSpec,
                    parent.getPaddingLeft() + parent.getPaddingRight(), header.getLayoutParams().width);
            int childHeight = ViewGroup.getChildMeasureSpec(heightSpec,
                    parent.getPaddingTop() + parent.getPaddingBottom(), header.getLayoutParams().height);
            header.measure(childWidth, childHeight);
            // The header is not added to the list here, so this layout at the origin is what gives
            // it bounds to draw with.
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            headerViews.put(headerId, header);
        }
        return header;
    }

    @Override
    public void invalidate() {
        headerViews.clear();
    }
}
