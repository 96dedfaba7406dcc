/*
 * Lists plain strings, one text row per item, reusing rows through a holder stored in each view's
 * tag.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public class StringListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<String> items;

	public StringListAdapter(Context context, List<String> items) {
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The count follows the list given to the constructor, so changes made to that list show
		// only after the list view is refreshed.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// No item objects are exposed, and every item id is 0.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		TextViewHolder holder;
		if (view == null) {
			view = inflater.inflate(LayoutIds.stringListItem, parent, false);
			holder = new TextViewHolder(view);
		} else {
			// Reuse depends on TextViewHolder having stored itself as the view's tag when the row
			// was inflated.
			holder = (TextViewHolder) view.getTag();
		}
		holder.bind(items.get(position));
		return view;
	}

	public static class TextViewHolder {

		private TextView label;

		public TextViewHolder(View view) {
			view.setTag(this);
			label = (TextView) view.findViewById(ViewIds.itemText);
		}

		public void bind(String value) {
			label.setText(value);
		}

	}

}
