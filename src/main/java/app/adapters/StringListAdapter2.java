/*
 * Shows each string of items as a label row in a list widget, reusing converted views through a
 * view holder kept in each view's tag.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class StringListAdapter2 extends BaseAdapter {
    /**
     * Held by reference. setItems swaps it without notifying, so the caller must call
     * notifyDataSetChanged, and a null list would make getCount throw.
     */
    private List<String> items = new ArrayList<>();
    private LayoutInflater inflater;

    public StringListAdapter2(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Nullable
    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View root = convertView;
        LabelViewHolder holder;
        // A new row gets a holder that tags itself on the root, and a recycled row gets the same
        // holder back from getTag. This means findViewById runs once per row view.
        if (root == null) {
            root = inflater.inflate(LayoutIds.labelItem, parent, false);
            holder = new LabelViewHolder(root);
        } else {
            holder = (LabelViewHolder) root.getTag();
        }
        holder.setLabel(getItems().get(position));
        return root;
    }

    public static class LabelViewHolder {
        private TextView labelView;

        public LabelViewHolder(View itemView) {
            itemView.setTag(this);
            labelView = (TextView) itemView.findViewById(ViewIds.labelText);
        }

        public void setLabel(String label) {
            labelView.setText(label);
        }
    }
}
