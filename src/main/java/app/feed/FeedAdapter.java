/*
 * Supplies a RecyclerView with mixed rows: points entries paired with optional earnings, date
 * headers, a points-total header and a progress row. getItemViewType turns each item's class into
 * a numeric code, onCreateViewHolder inflates the matching layout and holder for that code, and
 * onBindViewHolder casts both the holder and the item by the same code, so the three switches must
 * stay in step. The inherited inflater is created lazily on first use. A running total passed in
 * through setTotal is kept here and forwarded to one optional ValueListener.
 */
package app.feed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.tracker.legacy.holders.ProgressViewHolder;
import com.ralnoto.tracker.legacy.model.beans.Earnings;
import com.ralnoto.tracker.legacy.model.rewards.PointsHolder;

import java.util.Collections;

import app.points3.ValueListener;
import app.ui.catalog.CatalogAssetViewHolder;

import points.DateHeader;
import points.PointsAdapter;
import points.PointsTotal;

import app.resources.LayoutIds;
import app.resources.MainApplication;

class FeedAdapter extends PointsAdapter {
  private final FeedViewHolder.ExpandListener expandListener;
  /**
   * Last value handed to setTotal; null until the first call.
   */
  private Double total;
  private ValueListener listener;

  FeedAdapter(@NonNull FragmentActivity activity,
      @NonNull FeedViewHolder.ExpandListener expandListener) {
    super(activity);
    this.expandListener = expandListener;
  }

  @Override
  public int getItemViewType(int position) {
    int itemViewType = super.getItemViewType(position);
    // The item's own class chooses a code only when the base adapter reports -1; any other code,
    // including the progress code, is returned unchanged.
    if (itemViewType == -1) {
      Object item = getItem(position);
      // A Pair qualifies only if first is a PointsHolder and second is null or Earnings, so
      // Pair(holder, null) also maps to 101 and FeedViewHolder then draws it as a message or
      // booking row.
      if (item != null) {
        if (item instanceof Pair
            && ((Pair)item).first instanceof PointsHolder
            && (((Pair)item).second == null || ((Pair)item).second instanceof Earnings)) {
          return 101;
        }
        if (item instanceof DateHeader) {
          return 104;
        }
        if (item instanceof PointsTotal) return 105;
      }
    }
    return itemViewType;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Progress rows carry no data, so nothing is bound for them.
    if (getItemViewType(position) == Integer.MIN_VALUE) return;
    // Codes other than the three below are left unbound.
    switch (getItemViewType(position)) {
      case 101:
        ((FeedViewHolder) holder).bind((Pair<PointsHolder, Earnings>) getItem(position));
        break;
      case 104:
        ((CatalogAssetViewHolder) holder).bind((DateHeader) getItem(position), Collections.emptyList());
        break;
      case 105:
        ((PointsHeaderHolder) holder).setTotal((PointsTotal) getItem(position));
        break;
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // One inflater is built from the first parent's context and reused for every later row.
    if (inflater == null) {
      inflater = LayoutInflater.from(parent.getContext());
    }

    switch (viewType) {
      case 101:
        return new FeedViewHolder(inflater.inflate(LayoutIds.feedItem, parent, false), expandListener);
      case Integer.MIN_VALUE:
        return new ProgressViewHolder(inflater.inflate(LayoutIds.progressItem, parent, false));
      case 104:
        return new CatalogAssetViewHolder(MainApplication.getInstance(), inflater.inflate(LayoutIds.dateHeader, parent, false));
      case 105:
        return new PointsHeaderHolder(this, inflater.inflate(LayoutIds.pointsTotal, parent, false), this.headerListener);
      // Any unmatched code, including -1, still gets a feed item holder so the list never receives
      // a null holder.
      default:
        return new FeedViewHolder(inflater.inflate(LayoutIds.feedItem, parent, false), expandListener);
    }
  }

  @Override
  public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
    // Header holders are released when they leave the window, before the base adapter's own
    // handling.
    if((holder instanceof PointsHeaderHolder)) {
      ((PointsHeaderHolder) holder).unbind();
    }
    super.onViewDetachedFromWindow(holder);
  }

  @Override
  public void setTotal(Double total) {
    this.total = total;
    if (listener != null) listener.accept(total);
  }

  public Double getTotal() {
    return total;
  }

  /**
   * Only one listener is kept: a new call replaces the previous one, and null stops forwarding.
   */
  public void setListener(ValueListener listener) {
    this.listener = listener;
  }
}
