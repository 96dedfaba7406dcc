/*
 * Keeps two parallel lists, the requester profiles and the follower-relation links at the same
 * indexes, and binds one row per profile with accept and decline buttons. Pressing either button
 * calls onAddFriends on the action listener and sends the answer through the FollowManager
 * singleton. Whatever the outcome, onInviteFriends is called afterwards. On success the
 * requester's row is removed and the new size goes to the count listener. On failure the error is
 * logged and the count listener is asked to refresh.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.tracker.legacy.fragments.PendingFriendRequestsFragment;
import com.ralnoto.tracker.legacy.model.beans.RelationResult;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.FollowManager;
import com.ralnoto.tracker.legacy.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import tracker.R;

/**
 * The pending friend requests (PendingFriendRequestsFragment): each requester with accept and
 * decline. Each request is answered through FollowManager with its follower link, as FriendActivity
 * answers one; an answered request leaves the list, and the fragment is told the new count. Written from
 * its caller.
 */
public class FriendRequestAdapter extends RecyclerView.Adapter<FriendRequestAdapter.RequestHolder> {

    private final PendingFriendRequestsFragment.OnCountChangeListener countListener;
    private final PendingFriendRequestsFragment.OnFriendActionListener actionListener;
    private final List<UserProfileResult> friends = new ArrayList<>();
    /**
     * This list runs parallel to friends, so index i holds the link for friends[i], and removeAt
     * drops from both lists so they stay aligned.
     */
    private final List<String> followLinks = new ArrayList<>();

    public FriendRequestAdapter(@NonNull PendingFriendRequestsFragment fragment,
            @NonNull PendingFriendRequestsFragment.OnCountChangeListener countListener,
            @NonNull PendingFriendRequestsFragment.OnFriendActionListener actionListener) {
        this.countListener = countListener;
        this.actionListener = actionListener;
    }

    /** The requesters and, at the same positions, the links of their follower relations. */
    public void setFriends(@NonNull List<UserProfileResult> profiles, @NonNull List<String> links) {
        // Nothing is notified here, so the caller refreshes the list. A profile with no link at
        // its index, because the links list is shorter, later answers with a null link.
        friends.clear();
        friends.addAll(profiles);
        followLinks.clear();
        followLinks.addAll(links);
    }

    public void removeAt(int index) {
        // Out-of-range indexes are ignored, including the -1 that indexOf gives for a requester
        // who is already gone, so nothing is removed or counted for them.
        if (index >= 0 && index < friends.size()) {
            friends.remove(index);
            followLinks.remove(index);
            notifyItemRemoved(index);
            // The count is reported after the removal: with 3 requests and one accepted,
            // onCountChanged gets 2.
            countListener.onCountChanged(friends.size());
        }
    }

    /** Drops the answers still in flight. */
    public void release() {
        FollowManager.getInstance().clearSubscriptions();
    }

    @NonNull
    @Override
    public RequestHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RequestHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_friend_request, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RequestHolder holder, int position) {
        UserProfileResult friend = friends.get(position);
        holder.name.setText(friend.getDisplayName());
        ImageUtils.loadProfileHeaderImage(friend.getMedia(), holder.avatar);
        // The handlers take the holder rather than the bound position, so a click uses the row's
        // current position even after earlier removals have shifted it.
        holder.acceptButton.setOnClickListener(v -> accept(holder, v));
        holder.declineButton.setOnClickListener(v -> decline(holder, v));
    }

    @Override
    public int getItemCount() {
        return friends.size();
    }

    @Nullable
    private String followLinkAt(int position) {
        // Returns null for position -1 (a row being removed), for an index past the links list, or
        // for a stored null; FollowManager then gets a null link.
        if (position < 0 || position >= followLinks.size() || followLinks.get(position) == null) {
            return null;
        }
        return followLinks.get(position);
    }

    private void accept(RequestHolder holder, View view) {
        // This is -1 while the row is being removed, and friend is then null.
        int position = holder.getAdapterPosition();
        final UserProfileResult friend = position >= 0 && position < friends.size() ? friends.get(position) : null;
        Context context = view.getContext();
        // onAddFriends fires before the request, and onInviteFriends fires on both success and
        // error, so the two calls bracket every answer.
        actionListener.onAddFriends();
        FollowManager.getInstance().acceptFollow(context, followLinkAt(position), new FollowManager.AcceptCallback() {
            @Override
            public void onAccepted(RelationResult followerBody) {
                actionListener.onInviteFriends();
                // The requester is looked up again instead of reusing the old position, because
                // other answers may have removed rows in the meantime; a requester who is not
                // found gives -1, and nothing is removed.
                removeAt(friends.indexOf(friend));
            }

            @Override
            public void onError(Throwable error) {
                actionListener.onInviteFriends();
                AppLog.logException(error);
                // After a failure the row stays, and the count listener is asked to refresh
                // instead.
                countListener.onRefresh();
            }
        });
    }

    /**
     * Mirrors accept but calls rejectFollow, and the same rules for position, null link and
     * removal apply.
     */
    private void decline(RequestHolder holder, View view) {
        int position = holder.getAdapterPosition();
        final UserProfileResult friend = position >= 0 && position < friends.size() ? friends.get(position) : null;
        Context context = view.getContext();
        actionListener.onAddFriends();
        FollowManager.getInstance().rejectFollow(context, followLinkAt(position), new FollowManager.RejectCallback() {
            @Override
            public void onRejected(RelationResult followerBody) {
                actionListener.onInviteFriends();
                removeAt(friends.indexOf(friend));
            }

            @Override
            public void onError(Throwable error) {
                actionListener.onInviteFriends();
                AppLog.logException(error);
                countListener.onRefresh();
            }
        });
    }

    static class RequestHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;
        final View acceptButton;
        final View declineButton;

        RequestHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            acceptButton = itemView.findViewById(R.id.accept_request_button);
            declineButton = itemView.findViewById(R.id.decline_request_button);
        }
    }
}
