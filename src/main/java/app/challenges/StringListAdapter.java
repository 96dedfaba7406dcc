/*
 * Shows each string of a list as one row of a BaseAdapter-backed list view. Rows are reused: the
 * holder stores itself as the row's tag, and getView reads it back instead of inflating again.
 */
package app.challenges;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import app.resources.LayoutIds;

public class StringListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private final List<String> items;

	public StringListAdapter(Context context,
                             List<String> items) {
        this.items = items;
		this.inflater = LayoutInflater.from(context);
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
		StringRowViewHolder stringRowViewHolder;
		// A fresh row is inflated only when there is nothing to recycle; a recycled row already
		// carries its holder as its tag.
		if (convertView == null) {
			convertView = inflater.inflate(LayoutIds.stringListItem, parent, false);
			stringRowViewHolder = new StringRowViewHolder(convertView);
		} else {
			stringRowViewHolder = (StringRowViewHolder) convertView.getTag();
		}
		stringRowViewHolder.setLabel(items.get(position));
		return convertView;
	}

	public static class StringRowViewHolder {
		private TextView labelView;
		public StringRowViewHolder(View view) {
			view.setTag(this);
			// The inflated row layout must itself be a TextView, since the root view is cast
			// directly.
			this.labelView = (TextView) view;
		}

		public void setLabel(String translation) {
			labelView.setText(translation);
		}
	}
}
