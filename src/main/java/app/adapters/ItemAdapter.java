package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice list of strings for the selection dialogs: a tap checks that row. Optional ids run
 * parallel to the items, so the selection can be read as a string or as an id.
 */
public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {

    private final List<String> items;
    @Nullable
    private List<Integer> itemIds;
    private int selectedPosition = RecyclerView.NO_POSITION;

    public ItemAdapter(@Nullable List<String> items) {
        this.items = items != null ? items : new ArrayList<>();
    }

    public void setItemIds(@Nullable List<Integer> itemIds) {
        this.itemIds = itemIds;
    }

    public void setSelectedPosition(int position) {
        int previous = selectedPosition;
        selectedPosition = position;
        if (previous != RecyclerView.NO_POSITION) {
            notifyItemChanged(previous);
        }
        if (position != RecyclerView.NO_POSITION) {
            notifyItemChanged(position);
        }
    }

    /**
     * The checked string, or null when nothing is checked.
     */
    @Nullable
    public String getSelectedItem() {
        return selectedPosition >= 0 && selectedPosition < items.size() ? items.get(selectedPosition) : null;
    }

    /**
     * The id of the checked row, or -1 when nothing is checked or no ids were given.
     */
    public int getSelectedId() {
        if (itemIds == null || selectedPosition < 0 || selectedPosition >= itemIds.size()) {
            return -1;
        }
        Integer id = itemIds.get(selectedPosition);
        return id != null ? id : -1;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        holder.text.setText(items.get(position));
        holder.text.setChecked(position == selectedPosition);
        holder.itemView.setOnClickListener(v -> setSelectedPosition(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        final CheckedTextView text;

        ItemViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(android.R.id.text1);
        }
    }
}
