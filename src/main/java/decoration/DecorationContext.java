package decoration;

import androidx.recyclerview.widget.RecyclerView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

/**
 * The adapter side of the sticky-header decoration (MessageItemDecoration): one header per run of
 * items with the same header id, as the sticky-headers library's adapter interface declares it.
 */
public interface DecorationContext<VH extends RecyclerView.ViewHolder> extends StickyRecyclerHeadersAdapter<VH> {
}
