/*
 * Lists participants in a paged RecyclerView after two fixed header rows, with an optional
 * trailing row. Row 0 is the caller's header view and row 1 shows the participant count with a
 * refresh button, followed by the participants. The last row is a progress indicator when
 * footerVisible is set, or a load-more footer when only hasMore is set. Footer and refresh clicks
 * go to the base class's loadMoreListener, and most setters notify only the row they change.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.IconTextBinding;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.ralnoto.tracker.legacy.holders.ProgressViewHolder;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.CollectionUtils;
import com.ralnoto.tracker.legacy.utils.SafeValues;

public class ParticipantsAdapter extends PagedAdapter<RecyclerView.ViewHolder> implements HeaderCountProvider {
	private final View headerView;
	private boolean hasMore;
	private int headerValue;
	private boolean badgeVisible;
	private boolean footerVisible;
	private LayoutInflater inflater;
	private Intent intent;
	private Context context;

	public ParticipantsAdapter(Context context, @NonNull View headerView, Intent intent) {
		this.headerView = headerView;
		this.intent = intent;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	private static boolean matchesId(String id, UserProfileResult it) {
		return id.equals(it.getId());
	}

	private void bindFooter(RecyclerView.ViewHolder holder) {
		TextView text = holder.itemView.findViewById(ViewIds.loadMoreText);
		text.setText(StringIds.loadMore);
		// INVISIBLE rather than GONE keeps the badge's space in the layout.
		holder.itemView.findViewById(ViewIds.loadMoreBadge).setVisibility(badgeVisible ? View.VISIBLE : View.INVISIBLE);
		text.setOnClickListener(this::onFooterClick);
	}

	private void bindHeader(RecyclerView.ViewHolder holder) {
		// Any failure while binding the count row, such as a missing view, is logged and the row
		// is left as it was.
		try {
			((TextView) holder.itemView.findViewById(ViewIds.participantCount))
					.setText(SafeValues.getStringOrEmpty(context, StringIds.participantCountFormat, headerValue));
			View button = holder.itemView.findViewById(ViewIds.refreshButton);
			// The refresh button appears only while hasMore is set.
			button.setVisibility(hasMore ? View.VISIBLE : View.GONE);
			holder.itemView.findViewById(ViewIds.refreshButton).setOnClickListener(this::onHeaderClick);
		} catch (Exception e) {
			AppLog.logException(e);
		}
	}

	private void onFooterClick(View view) {
		if (loadMoreListener != null) {
			loadMoreListener.onLoadMore();
		}
	}

	private void onHeaderClick(View view) {
		SafeValues.applyTo(loadMoreListener, LoadMoreListener::refresh);
	}

	public void refreshItem(@NonNull String id) {
		// A null item list counts as empty. For example, a match at index 3 notifies position 5,
		// after the two header rows.
		int index = CollectionUtils.indexOfMatch(SafeValues.emptyIfNull(getItems()), it -> matchesId(id, it));
		if (index != -1) {
			notifyItemChanged(getHeaderCount() + index);
		}
	}

	public void setHeaderValue(int count) {
		if (headerValue != count) {
			headerValue = count;
			// Position 1 is the count row.
			notifyItemChanged(1);
		}
	}

	public void setHasMore(boolean hasMore) {
		boolean hadMore = this.hasMore;
		this.hasMore = hasMore;
		// Only a change notifies, because it can add or remove the trailing row.
		if (hasMore != hadMore) {
			notifyDataSetChanged();
		}
	}

	public void setFooterVisible(boolean show) {
		footerVisible = show;
		notifyDataSetChanged();
	}

	public void setBadgeVisible(boolean show) {
		if (badgeVisible != show) {
			badgeVisible = show;
			// Rebinds the last row only while hasMore is set, since that is when the load-more
			// footer can occupy it.
			if (hasMore) {
				notifyItemChanged(getItemCount() - 1);
			}
		}
	}

	@Override
	public int getItemCount() {
		// The count is two headers plus the items, plus one trailing row when either flag is set.
		// For example, 10 participants with hasMore give 13 rows, with the footer at position 12.
		// Both flags together still add only one row.
		int count = super.getItemCount() + 2;
		if (hasMore || footerVisible) {
			count++;
		}
		return count;
	}

	@Override
	public int getHeaderCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// The progress row takes precedence over the load-more footer when both flags are set;
		// -2147483647 is Integer.MIN_VALUE + 1.
		if (footerVisible && position == getItemCount() - 1) {
			return -2147483647;
		}
		if (hasMore && position == getItemCount() - 1) {
			return Integer.MIN_VALUE;
		}
		if (position >= 2) {
			return 2;
		}
		return position; // Header types are the positions 0 and 1
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Positions 0 and 1 are bound by position. Row 0 is the supplied view and needs no
		// binding.
		switch (position) {
			case 0:
				break;
			case 1:
				bindHeader(holder);
				break;
			default:
				switch (getItemViewType(position)) {
					case Integer.MIN_VALUE:
						bindFooter(holder);
						break;
					case -2147483647:
						break;
					default:
						// Any other type is a participant row, and getItem removes the two-row
						// header offset.
						bindItem((ItemViewHolder) holder, getItem(position));
				}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		switch (viewType) {
			case -2147483647:
				return new ProgressViewHolder(inflater.inflate(LayoutIds.progressItem, parent, false));
			case 0:
				// The same supplied headerView instance is wrapped each time this type is created.
				return new HeaderViewHolder(headerView);
			case 1:
				return new RecyclerView.ViewHolder(inflater.inflate(LayoutIds.participantsHeader, parent, false)) {
				};
			case Integer.MIN_VALUE:
				return new RecyclerView.ViewHolder(inflater.inflate(LayoutIds.loadMoreFooter, parent, false)) {
				};
			default:
		}
		// ItemViewHolder receives this adapter and the intent given to the constructor.
		return new ItemViewHolder(this, (IconTextBinding) DataBindingUtil.inflate(inflater, LayoutIds.participantItem, parent, false), intent);
	}


	@Override
	public UserProfileResult getItem(int position) {
		position -= 2;
		if (position < 0) {
			return null;
		}
		return super.getItem(position);
	}

	class HeaderViewHolder extends RecyclerView.ViewHolder {
		public HeaderViewHolder(View headerView) {
			super(headerView);
		}
	}

}
