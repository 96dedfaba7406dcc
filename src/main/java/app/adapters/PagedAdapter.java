package app.adapters;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import adapters.ParticipantsCallbacks;
import app.databinding.IconTextBinding;

import com.ralnoto.tracker.legacy.activities.FriendActivity;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.utils.ImageUtils;
import com.ralnoto.tracker.legacy.utils.OwnershipUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of user profiles that is filled page by page: each setMembers appends a page, clearItems
 * starts over. The footer and refresh rows of a subclass reach the host through loadMoreListener.
 */
public abstract class PagedAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public interface LoadMoreListener {
        void onLoadMore();

        void refresh();
    }

    private final List<UserProfileResult> items = new ArrayList<>();
    protected LoadMoreListener loadMoreListener;
    private String currentUserId;

    public List<UserProfileResult> getItems() {
        return items;
    }

    public UserProfileResult getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setMembers(@Nullable List<UserProfileResult> members) {
        if (members != null) {
            items.addAll(members);
        }
        notifyDataSetChanged();
    }

    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    /**
     * The footer asks for the next page (onReload), the refresh button for a full reload
     * (onRefreshRequested).
     */
    public void setListener(@Nullable ParticipantsCallbacks.Listener listener) {
        this.loadMoreListener = listener == null ? null : new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                listener.onReload();
            }

            @Override
            public void refresh() {
                listener.onRefreshRequested();
            }
        };
    }

    protected void bindItem(@NonNull ItemViewHolder holder, @Nullable UserProfileResult user) {
        holder.bind(user, currentUserId);
    }

    /**
     * A user row: the avatar in the icon and the display name as the text. A click opens the
     * given intent (when there is one) for that user, as FriendActivity reads it.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private final PagedAdapter<?> adapter;
        private final IconTextBinding binding;
        private final Intent intent;

        public ItemViewHolder(PagedAdapter<?> adapter, IconTextBinding binding, @Nullable Intent intent) {
            super(binding.getRoot());
            this.adapter = adapter;
            this.binding = binding;
            this.intent = intent;
        }

        void bind(@Nullable UserProfileResult user, @Nullable String currentUserId) {
            if (user == null) {
                return;
            }
            binding.setText(user.getDisplayName());
            ImageUtils.loadProfileImage(OwnershipUtils.getProfileImageHref(user), binding.icon);
            binding.executePendingBindings();
            itemView.setOnClickListener(intent == null || user.getId() == null || user.getId().equals(currentUserId)
                    ? null : view -> openUser(view, user));
        }

        private void openUser(View view, UserProfileResult user) {
            view.getContext().startActivity(new Intent(intent).putExtra(FriendActivity.EXTRA_USER_ID, user.getId()));
        }
    }
}
