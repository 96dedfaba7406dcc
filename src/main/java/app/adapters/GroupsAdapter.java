/*
 * Shows groups from a Cursor as data-bound rows whose text is the displayName column, and reports
 * taps as adapter positions. A caller can then turn a position into the groupId column with
 * getGroupId.
 */
package app.adapters;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import app.databinding.GroupItemBinding;
import ui.binding.BindingViewHolder;
import app.resources.LayoutIds;

public class GroupsAdapter extends ProgressManager<GroupsAdapter.GroupViewHolder> {

	private LayoutInflater inflater;
	private OnItemClickListener listener;

	public GroupsAdapter(@Nullable Cursor cursor) {
		super(cursor);
	}

	public String getGroupId(int position) {
		Cursor cursor = getCursor();
		// Returns an empty string when the cursor cannot move to the position, for example -1 or a
		// position past the last row.
		return cursor.moveToPosition(position) ? cursor.getString(cursor.getColumnIndex("groupId")) : "";
	}

	@Override
	public void bindView(GroupViewHolder holder, Cursor cursor) {
		holder.getBinding().setText(cursor.getString(cursor.getColumnIndex("displayName")));
	}

	@Override
	public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The inflater is created once from the first parent's context and reused for every later
		// row.
		if (inflater == null) {
			inflater = LayoutInflater.from(parent.getContext());
		}
		return new GroupViewHolder(this, DataBindingUtil.inflate(inflater, LayoutIds.groupItem, parent, false));
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public static class GroupViewHolder extends BindingViewHolder<GroupItemBinding> implements View.OnClickListener {

		GroupsAdapter adapter;

		public GroupViewHolder(GroupsAdapter adapter, GroupItemBinding binding) {
			super(binding);
			this.adapter = adapter;
			binding.getRoot().setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// The listener is read at click time, so a listener set after rows exist still
			// receives taps. With no listener set, taps are ignored.
			if (adapter.listener != null) {
				// getAdapterPosition can be RecyclerView.NO_POSITION (-1) if the row left the
				// adapter before the click, and that value is passed on unchanged.
				adapter.listener.onItemClick(getAdapterPosition());
			}
		}
	}

	public interface OnItemClickListener {

		void onItemClick(int position);
	}
}
