/*
 * Shows a list of entries in a RecyclerView, optionally preceded by one fixed header view, and
 * sends taps on three footer controls of each row to three separate listeners. A header shifts
 * every adapter position by one. headerOffset is therefore added to the count and subtracted
 * whenever an adapter position becomes an item index, both when binding and when reporting taps.
 * Blank fields in a row are filled with a placeholder supplied by the caller. setItems decides for
 * the whole list whether rows show the click control (footerText) or the menu control
 * (footerTime).
 */
package app.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.RelativeTextBinding;
import app.resources.LayoutIds;
import ui.binding.BindingViewHolder;
import com.ralnoto.tracker.legacy.holders.ProgressViewHolder;
import com.ralnoto.tracker.legacy.utils.ViewUtils;

import java.util.Date;
import java.util.List;

public class EntryListAdapter extends BaseItemAdapter<EntryListAdapter.EntryItem, RecyclerView.ViewHolder> {


    /**
     * Immutable row data. Only id, timestamp, detail and actionable are readable from outside; the
     * adapter reads the other text fields directly when binding.
     */
    public static class EntryItem {

        final String id;

        final String date;

        final String status;

        final String detail;

        final String time;

        final String title;

        final String summary;

        final boolean actionable;

        final Date timestamp;

        final boolean highlighted;

        /**
         * The argument order differs from the field order: timestamp and summary come right after
         * id, and detail is the only parameter marked nullable.
         */
        public EntryItem(String id,Date timestamp, String summary, String time, String title, String date, String status,@Nullable String detail, boolean highlighted, boolean actionable) {
            this.id=id;
            this.timestamp = timestamp;
            this.summary = summary;
            this.time = time;
            this.title = title;
            this.date=date;
            this.status = status;
            this.highlighted = highlighted;
            this.detail = detail;
            this.actionable = actionable;
        }

        @Nullable
        public Date getTimestamp() {
            return timestamp;
        }

        public boolean isActionable() {
            return actionable;
        }

        @Nullable
        public String getId() {
            return id;
        }

        @Nullable
        public String getDetail() {
            return detail;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int adapterPosition);
    }

    public interface OnItemActionListener {
        void onItemAction(int adapterPosition);
    }
    public interface OnItemMenuListener {
        void onMenuClick(int adapterPosition);
    }

    private OnItemMenuListener menuListener;

    private OnItemClickListener clickListener;

    private OnItemActionListener actionListener;

    private View headerView;

    /**
     * 1 when a header view was given, else 0; this is the shift between adapter positions and item
     * indexes.
     */
    private int headerOffset;

    private LayoutInflater inflater;

    /**
     * Set by setItems; picks whether each row shows footerText (true) or footerTime (false).
     */
    private boolean showActions;

    /**
     * Placeholder shown for any blank time, title, status, date or detail; summary is never
     * replaced.
     */
    private String emptyText;

    public EntryListAdapter(@Nullable View headerView, @NonNull String emptyText) {
        this.headerOffset=headerView!=null?1:0;
        this.headerView=headerView;
        this.emptyText=emptyText;
    }

    private class EntryViewHolder extends BindingViewHolder<RelativeTextBinding> {

        public EntryViewHolder(RelativeTextBinding binding) {
            super(binding);
            // Each control reports to its own listener: footerText to the click listener,
            // footerDate to the action listener and footerTime to the menu listener.
            binding.footerText.setOnClickListener(v->handleClick(v));
            binding.footerDate.setOnClickListener(v->handleAction(v));
            binding.footerTime.setOnClickListener(v->handleMenu(v));
        }

        private void handleClick(View view) {
            if (clickListener!=null) {
                // Converts to an item index, so with a header the row at adapter position 3 is
                // reported as item 2. With no listener set, the tap does nothing.
                clickListener.onItemClick(getAdapterPosition() - headerOffset);
            }
        }

        private void handleAction(View view) {
            if (actionListener!=null) {
                actionListener.onItemAction(getAdapterPosition() - headerOffset);
            }
        }

        private void handleMenu(View view) {
            if (menuListener!=null) {
                menuListener.onMenuClick(getAdapterPosition() - headerOffset);
            }
        }

    }

    @Override
    public int getItemCount() {
        // Adds the header row to whatever the base adapter counts.
        return super.getItemCount()+headerOffset;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header, and only when a header exists. Every other position
        // defers to the base adapter, which receives the unshifted position.
        if (position==0 && headerOffset==1) {
            return HEADER;
        }
        return super.getItemViewType(position);
    }


    private static final int HEADER=0x00;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and progress rows carry no item data, so only entry rows are bound; a null item
        // leaves the row as it was.
        if (holder instanceof EntryViewHolder) {
            EntryItem item=getItem(position-headerOffset);
            if (item!=null) {
                RelativeTextBinding binding = ((EntryViewHolder) holder).getBinding();
                binding.setSummary(item.summary);
                binding.setTime(TextUtils.isEmpty(item.time)?emptyText:item.time);
                binding.setTitle(TextUtils.isEmpty(item.title)?emptyText:item.title);
                binding.setStatus(TextUtils.isEmpty(item.status)?emptyText:item.status);
                binding.setDate(TextUtils.isEmpty(item.date)?emptyText:item.date);
                binding.setDetail(TextUtils.isEmpty(item.detail)?emptyText:item.detail);
                // The detail text and its heading appear only when detail is non-empty, so the
                // placeholder set just above never shows for detail.
                ViewUtils.setVisibilityAll(!TextUtils.isEmpty(item.detail)?View.VISIBLE:View.GONE, binding.detailView, binding.headerText);
                // footerText and footerTime are mutually exclusive on showActions; footerDate is
                // independent and follows highlighted.
                binding.footerText.setVisibility(showActions?View.VISIBLE:View.GONE);
                binding.footerDate.setVisibility(item.highlighted?View.VISIBLE:View.GONE);
                binding.footerTime.setVisibility(!showActions?View.VISIBLE:View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is created once from the first parent's context and reused after that.
        if (inflater==null) {
            inflater=LayoutInflater.from(parent.getContext());
        }
        if (viewType==HEADER)  {
            return new HeaderViewHolder(headerView);
        } else
        if (viewType==Integer.MIN_VALUE) {
            return new ProgressViewHolder(inflater.inflate(LayoutIds.layoutProgress, parent, false));
        }
        return new EntryViewHolder(DataBindingUtil.inflate(inflater, LayoutIds.layoutEntry, parent, false));
    }

    public void setItems(@NonNull List<EntryItem> items, boolean closeable) {
        // The flag is stored before replaceItems so that rows bound after the replacement read the
        // new value.
        this.showActions =closeable;
        replaceItems(items);
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setActionListener(OnItemActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setMenuListener(OnItemMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
