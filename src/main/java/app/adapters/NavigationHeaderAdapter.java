/*
 * Extends the feed adapter with two header rows. Position 0 shows a view supplied through
 * setHeaderView, and position 1 shows a title row bound with headerText. A progress view type
 * reported by the parent adapter passes through unchanged. Every other position becomes view type
 * -1, which is created as a UserMoveViewHolder and bound by the parent adapter.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.tracker.legacy.holders.ProgressViewHolder;
import com.ralnoto.tracker.legacy.holders.UserMoveViewHolder;
import com.ralnoto.tracker.legacy.view.NavigationItemWithValue;

import java.util.List;

import io.reactivex.functions.Consumer;
import app.resources.LayoutIds;
import app.resources.ReportDialogFactory;
import app.resources.ViewIds;

public class NavigationHeaderAdapter extends PostFeedAdapter {

  private final LayoutInflater inflater2;
  private String headerText = "";
  private View headerView;

  public NavigationHeaderAdapter(List<NavigationItemWithValue> items,
      Context context,
      Consumer<Object[]> itemClickHandler,
      ReportDialogFactory reportDialogFactory) {
    super(items, context, itemClickHandler, reportDialogFactory);
    inflater2 = LayoutInflater.from(context);
  }

  private void bindHeader(View item) {
    TextView titleView = item.findViewById(ViewIds.navigationTitle);
    titleView.setText(headerText);

    // messageView is a field of the parent adapter, pointed here at this title row's message view.
    messageView = item.findViewById(ViewIds.navigationMessage);
  }

  public void setHeaderView(View headerView) {
    this.headerView = headerView;
  }

  public void setHeaderText(String headerText) {
    this.headerText = headerText;
    // The title row sits at position 1, so only that row is rebound.
    notifyItemChanged(1);
  }

  /**
   * Type 0 reuses the supplied header view, type 2 inflates the title row,
   * Integer.MIN_VALUE shows the progress row and any other type is a feed item.
   */
  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    switch (viewType) {
      case 0:
        // setHeaderView must be called before this row is created; the same view instance is used
        // directly.
        return new FooterViewHolder(headerView);
      default:
        View view = inflater2.inflate(LayoutIds.userMoveItem, parent, false);
        return new UserMoveViewHolder(view);
      case 2:
        // This local shadows the headerView field.
        View headerView = LayoutInflater.from(parent.getContext())
            .inflate(LayoutIds.navigationTitleItem, parent, false);
        bindHeader(headerView);
        return new FooterViewHolder(headerView);
      case Integer.MIN_VALUE:
        View progressView = inflater2.inflate(LayoutIds.progressItem, parent, false);
        return new ProgressViewHolder(progressView);
    }
  }

  @Override public int headerCount() {
    return 2;
  }

  @Override public int getItemViewType(int position) {
    int superType = super.getItemViewType(position);
    // Checked first, so a progress row takes priority even at a header position.
    if (superType == Integer.MIN_VALUE) {
      return Integer.MIN_VALUE;
    }
    if (position < headerCount()) {
      return position == 0 ? 0 : 2;
    }
    // Each non-header, non-progress position maps to -1, which reaches the default branch of
    // onCreateViewHolder.
    return -1;
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    switch (getItemViewType(position)) {
      case 2:
        // Rebinding refreshes the title text on a recycled title row.
        bindHeader(holder.itemView);
        break;
      default:
        super.onBindViewHolder(holder, position);
    }
  }
}
