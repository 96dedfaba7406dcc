package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.tracker.legacy.holders.ProgressViewHolder;
import com.ralnoto.tracker.legacy.model.FullNotificationsResult;
import com.ralnoto.tracker.legacy.model.beans.NotificationDatum;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.view.NotificationListItem;

import app.resources.LayoutIds;
import app.resources.StringIds;

/**
 * Every notification of the user, page by page (NotificationsActivity): one NotificationListItem
 * per notification with its time and its lead text, as the social overview shows them, and a
 * loading row at the end (the footer) while a page loads. Written from its caller.
 */
public class NotificationsAdapter extends BaseItemAdapter<NotificationDatum, RecyclerView.ViewHolder> {

    /** A tap on a notification row. */
    public interface NotificationClickListener {
        void onNotificationClick(View view, int position, NotificationDatum notification);
    }

    private final Context context;
    @Nullable
    private NotificationClickListener listener;

    public NotificationsAdapter(@NonNull Context context) {
        this.context = context;
    }

    public void setListener(@Nullable NotificationClickListener listener) {
        this.listener = listener;
    }

    /** Appends the notifications of one loaded page. */
    public void addResult(@NonNull FullNotificationsResult result) {
        if (result.getNotificationsResult() != null) {
            addItems(result.getNotificationsResult().getData());
        }
    }

    public void hideFooter() {
        hideLoading();
    }

    /** True while a page is loading, that is while the footer row is shown. */
    public boolean hasFooter() {
        return loading;
    }

    public void clearAll() {
        clearItems();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == Integer.MIN_VALUE) {
            return new ProgressViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_progress, parent, false));
        }
        NotificationListItem item = new NotificationListItem(context, true);
        item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(item) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!(holder.itemView instanceof NotificationListItem)) {
            return;
        }
        NotificationListItem item = (NotificationListItem) holder.itemView;
        NotificationDatum notification = getItem(position);
        item.setDuration(DateUtils2.formatRelativeDayTime(context, context.getString(StringIds.notificationTimeFormat),
                DateUtils2.parseDateOrNull(notification.getTime())));
        item.getTitleTextView().setVisibility(View.GONE);
        item.setDescription(notification.getLead());
        item.setOnClickListener(view -> {
            if (listener != null) {
                listener.onNotificationClick(view, holder.getAdapterPosition(), notification);
            }
        });
    }
}
