/*
 * Shows SleepSummary rows in a RecyclerView. addItems appends to the list and clearItems empties
 * it, each followed by a full refresh, and binding writes a row's title and subtitle into two text
 * views.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.tracker.legacy.holders.SleepSummary;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple list of title and subtitle rows taken from SleepSummary items.
 */
public class TwoLineAdapter extends RecyclerView.Adapter<TwoLineAdapter.TwoLineViewHolder> {
    private List<SleepSummary> items = new ArrayList<>();

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Copies the given items onto the end of the list rather than replacing it, so showing a fresh
     * set needs clearItems first.
     */
    public void addItems(List<SleepSummary> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(TwoLineViewHolder holder, int position) {
        SleepSummary row = items.get(position);
        holder.titleView.setText(row.getTitle());
        holder.subtitleView.setText(row.getSubtitle());
    }

    @Override
    public TwoLineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.twoLineItem, parent, false);
        return new TwoLineViewHolder(root);
    }

    /**
     * Each position is its own view type, so holders are never shared between positions. Ten rows
     * create ten holders, and each is rebound only for its own position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    class TwoLineViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView subtitleView;

        public TwoLineViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(ViewIds.rowTitle);
            subtitleView = itemView.findViewById(ViewIds.rowSubtitle);
        }
    }
}
