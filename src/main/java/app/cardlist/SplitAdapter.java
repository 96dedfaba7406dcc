/*
 * Lists splits in a RecyclerView, one row per split with its index, time and speed, under one
 * header titled from the label resource passed in. The adapter owns the split list. addItems
 * appends to it and replaceItems clears it and then appends, and both report a full data-set
 * change.
 */
package app.cardlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.tracker.legacy.model.beans.Split;

import java.util.ArrayList;
import java.util.List;

import app.databinding.TextRowBinding;

import ui.binding.HeaderViewHolder;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import decoration.DecorationContext;

public class SplitAdapter<T extends Split> extends RecyclerView.Adapter<SplitAdapter.SplitViewHolder>
    implements DecorationContext<HeaderViewHolder> {

  private final List<T> items = new ArrayList<>();
  private final String label;

  public SplitAdapter(@NonNull Context context, @StringRes int labelRes) {
    this.label = context.getString(labelRes);
  }

  public void addItems(List<? extends T> splits) {
    this.items.addAll(splits);
    this.notifyDataSetChanged();
  }

  @Override public void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {
    ((TextRowBinding) holder.getBinding()).titleText.setText(this.label);
  }

  @Override public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
    return HeaderViewHolder.create(parent);
  }

  /**
   * Every position shares header id 0, so one header covers the whole list.
   */
  @Override public long getHeaderId(int position) {
    return 0;
  }

  @Override public int getItemCount() {
    return items.size();
  }

  @Override public void onBindViewHolder(SplitViewHolder holder, int position) {
    // The index is shown with a trailing period; e.g. index 3 becomes "3.".
    holder.indexText.setText(Integer.toString(items.get(position).getIndex()) + ".");
    holder.timeText.setText(items.get(position).getTime());
    // Speed is printed with String.valueOf, so no unit or rounding is added here.
    holder.speedText.setText(String.valueOf(items.get(position).getSpeed()));
  }

  @Override
  public SplitViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
    // Create a new view.
    View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.splitRow, parent, false);

    // Create and return the ViewHolder
    return new SplitViewHolder(view);
  }

  public void replaceItems(List<? extends T> items) {
    // this.items is the field, not the parameter of the same name, so the old splits are cleared
    // before the new ones are appended.
    this.items.clear();
    this.addItems(items);
  }

  public static class SplitViewHolder extends RecyclerView.ViewHolder {

    /**
     * Index, time and speed views, found once when the holder is built.
     */
    protected final TextView indexText;
    protected final TextView timeText;
    protected final TextView speedText;

    public SplitViewHolder(final View view) {
      super(view);

      this.indexText = view.findViewById(ViewIds.index);
      this.timeText = view.findViewById(ViewIds.title);
      this.speedText = view.findViewById(ViewIds.valueText);
    }
  }
}
