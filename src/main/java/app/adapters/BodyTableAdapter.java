/*
 * Shows a list of body measurement entries in rows with a check box, a date line and a value line.
 * As a DecorationContext it also supplies section headers: the header id is the item's type, and
 * each header is titled from an item at that position. Selection lives in a MultiSelector
 * addressed as (position, 0). The check box shows only when the item allows deletion and the
 * selector is selectable, and clicking it flips that entry.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.CheckBoxTextsBinding;
import app.databinding.TextRowBinding;

import multiselector.MultiSelector;

import com.ralnoto.tracker.legacy.holders.A1cEntry;
import com.ralnoto.tracker.legacy.holders.HeartRateItem;
import com.ralnoto.tracker.legacy.model.dummy.ItemMyBodyTableList;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.StringIds;

import ui.binding.BindingViewHolder;
import ui.binding.HeaderViewHolder;

import decoration.DecorationContext;

public class BodyTableAdapter<T extends ItemMyBodyTableList> extends RecyclerView.Adapter<BodyTableAdapter.BodyTableViewHolder> implements DecorationContext<HeaderViewHolder> {
    private List<T> items = new ArrayList<>();
    private Comparator<T> comparator = (o1, o2) -> compareByType(o1, o2);
    MultiSelector selection;
    LayoutInflater inflater;

    /**
     * Keeps the passed list itself, so later changes to it show through getItemCount and binding.
     */
    public BodyTableAdapter(MultiSelector selection, List<T> items) {
        this.selection = selection;
        this.items = items;
    }

    public static class BodyTableViewHolder extends BindingViewHolder<CheckBoxTextsBinding> {

        public BodyTableViewHolder(MultiSelector selection, CheckBoxTextsBinding binding) {
            super(binding);
        }

    }

    /**
     * Flips the (pos, 0) entry in the selector; the view argument is not read.
     */
    private void toggleItem(int pos, View v) {
        selection.setSelected(pos, 0, !selection.isSelected(pos, 0));
    }

    private static int compareByType(ItemMyBodyTableList o1, ItemMyBodyTableList o2) {
        return Integer.compare(o1.getType(), o2.getType());
    }

    @Override
    public long getHeaderId(int position) {
        // Rows with equal type return equal ids, which is what places them under one shared
        // header.
        return items.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int position) {
        TextRowBinding lrb = (TextRowBinding) viewHolder.getBinding();
        lrb.titleText.setText(items.get(position).getTitle());
    }

    @Override
    public void onBindViewHolder(BodyTableViewHolder holder, final int position) {
        T item = items.get(position);
        CheckBoxTextsBinding bind = holder.getBinding();
        bind.titleText.setText(item.getFormattedDate());
        String value = "";
        // Heart rate and A1c entries use their own format string; every other type uses the
        // generic value-with-unit format.
        if (item instanceof HeartRateItem || item instanceof A1cEntry) {
            try {
                // String.format throws if the format string does not match the two arguments; the
                // catch logs it, shows a toast and leaves the value empty.
                value = String.format(MainApplication.getInstance().getString(StringIds.heartRateA1cValueFormat), item.getValue(), item.getUnitSystemLabel());
            } catch (Exception e) {
                AppLog.logException(e);
                ToastUtils.showToast(holder.itemView.getContext(), StringIds.valueFormatError);
            }
            bind.subtitleText.setText(value);
        } else {
            try {
                value = String.format(MainApplication.getInstance().getString(StringIds.valueWithUnitFormat), item.getValue(), item.getUnitSystemLabel());
            } catch (Exception e) {
                AppLog.logException(e);
                ToastUtils.showToast(holder.itemView.getContext(), StringIds.valueFormatError);
            }
            bind.subtitleText.setText(value);
        }
        boolean show = item.isAllowsDelete() && selection.isSelectable();
        bind.checkBox.setVisibility(show ? View.VISIBLE : View.GONE);
        // The checked state is read from the selector on every bind, so recycled rows never keep a
        // stale check mark.
        bind.checkBox.setChecked(selection.isSelected(position, 0));

        // Uses the position captured when this row was bound.
        bind.checkBox.setOnClickListener(v -> {
            toggleItem(position, v);
        });
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return HeaderViewHolder.create(parent);
    }


    @Override
    public BodyTableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Created on first use from the first parent's context and reused for every later row.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        CheckBoxTextsBinding binding = DataBindingUtil.inflate(inflater, LayoutIds.checkBoxTextsItem, parent, false);
        return new BodyTableViewHolder(selection, binding);
    }
}
