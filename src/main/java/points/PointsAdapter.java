package points;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.tracker.legacy.holders.ProgressViewHolder;
import com.ralnoto.tracker.legacy.model.beans.CatalogAssetDatum;
import com.ralnoto.tracker.legacy.model.rewards.PointsHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import app.resources.ColorIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.ui.catalog.CatalogAssetViewHolder;

/**
 * The points history list: the total row on top, day headers with the balance at the end of the
 * day, and one row per earned or spent point, with a loading row after them while a page loads.
 * Written from its users: PointsHistoryFragment fills it directly; the points feed (FeedAdapter)
 * extends it, asks getItemViewType first and classifies the rows this adapter leaves at -1 itself.
 * The loading row has the view type Integer.MIN_VALUE.
 */
public class PointsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected static final int TYPE_POINT = 102;
    protected static final int TYPE_DATE_HEADER = 104;
    protected static final int TYPE_TOTAL = 105;

    /**
     * The hosting activity; the feed's total row gets it.
     */
    protected final FragmentActivity headerListener;

    protected LayoutInflater inflater;

    private final List<Object> items = new ArrayList<>();

    private List<CatalogAssetDatum> assets = Collections.emptyList();

    private boolean loading;

    public PointsAdapter(@NonNull FragmentActivity activity) {
        this.headerListener = activity;
    }

    public List<Object> getItems() {
        return items;
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public void addItem(Object item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void addItems(@Nullable Collection<?> newItems) {
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * The catalog assets that came with the points; the day headers are bound with them.
     */
    public void setAssets(@Nullable List<CatalogAssetDatum> assets) {
        this.assets = assets != null ? assets : Collections.<CatalogAssetDatum>emptyList();
        notifyDataSetChanged();
    }

    /**
     * Shows the given balance in the total row.
     */
    public void setTotal(Double total) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof PointsTotal) {
                items.set(i, new PointsTotal(total != null ? total : 0d));
                notifyItemChanged(i);
            }
        }
    }

    public void showLoading() {
        loading = true;
        notifyDataSetChanged();
    }

    public void hideLoading() {
        loading = false;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size() + (loading ? 1 : 0);
    }

    @Override
    public long getItemId(int position) {
        if (position >= items.size()) {
            return Long.MIN_VALUE;
        }
        return System.identityHashCode(items.get(position));
    }

    /**
     * Integer.MIN_VALUE for the loading row, the row types of this list for its items, -1 for any
     * other item.
     */
    @Override
    public int getItemViewType(int position) {
        if (position >= items.size()) {
            return Integer.MIN_VALUE;
        }
        final Object item = items.get(position);
        if (item instanceof PointsHolder) {
            return TYPE_POINT;
        }
        if (item instanceof DateHeader) {
            return TYPE_DATE_HEADER;
        }
        if (item instanceof PointsTotal) {
            return TYPE_TOTAL;
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        switch (viewType) {
            case Integer.MIN_VALUE:
                return new ProgressViewHolder(inflater.inflate(LayoutIds.progressItem, parent, false));
            case TYPE_DATE_HEADER:
                return new CatalogAssetViewHolder(parent.getContext(), inflater.inflate(LayoutIds.dateHeader, parent, false));
            case TYPE_TOTAL:
                return new TotalViewHolder(inflater.inflate(LayoutIds.pointsTotal, parent, false));
            default:
                return new PointViewHolder(inflater.inflate(LayoutIds.feedItem, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_POINT:
                ((PointViewHolder) holder).bind((PointsHolder) getItem(position));
                break;
            case TYPE_DATE_HEADER:
                ((CatalogAssetViewHolder) holder).bind((DateHeader) getItem(position), assets);
                break;
            case TYPE_TOTAL:
                ((TotalViewHolder) holder).bind((PointsTotal) getItem(position));
                break;
            default:
                break;
        }
    }

    private static final DecimalFormat FORMAT = new DecimalFormat("###,###,###");

    /**
     * The balance on top of the list.
     */
    static class TotalViewHolder extends RecyclerView.ViewHolder {
        private final TextView totalText;

        TotalViewHolder(View itemView) {
            super(itemView);
            totalText = itemView.findViewById(ViewIds.totalText);
        }

        void bind(PointsTotal total) {
            totalText.setText(FORMAT.format(total.getTotal()));
        }
    }

    /**
     * One earned or spent point: what happened and how many points, coloured earned or spent.
     */
    static class PointViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView pointsView;

        PointViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(ViewIds.title);
            pointsView = itemView.findViewById(ViewIds.points);
        }

        void bind(PointsHolder holder) {
            final Double earned = holder.getPoint().getEarned();
            final Double spent = holder.getPoint().getSpent();
            if (earned != null && earned != 0d) {
                titleView.setText(StringIds.pointsEarned);
                pointsView.setText(FORMAT.format(earned));
                pointsView.setTextColor(ContextCompat.getColor(itemView.getContext(), ColorIds.earnedPoints));
            } else if (spent != null && spent != 0d) {
                titleView.setText(StringIds.pointsSpent);
                pointsView.setText(FORMAT.format(Math.abs(spent)));
                pointsView.setTextColor(ContextCompat.getColor(itemView.getContext(), ColorIds.spentPoints));
            } else {
                titleView.setText("");
                pointsView.setText("");
            }
        }
    }
}
