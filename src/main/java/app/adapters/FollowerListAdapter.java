/*
 * Lists users in a RecyclerView, each with an action button whose label, colour and tap behaviour
 * follow the user's relation. setData re-adds the users from getItems() together with the new
 * ones, and mapWrappers pairs each user with the FollowerBodyMappingWrapper whose subject id
 * matches. bindFollowerView turns that wrapper, or the block list when there is no wrapper, into a
 * state code from 0 to 4. On a button tap, FollowerViewHolder either calls FollowManager to follow
 * or accept and then updates the stored wrapper and the mapping listener, or hands the user to the
 * FollowerActionListener. View type Integer.MIN_VALUE gets a progress row instead.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.tracker.legacy.holders.ProgressViewHolder;
import com.ralnoto.tracker.legacy.model.beans.FollowerBody;
import com.ralnoto.tracker.legacy.model.beans.FollowerBodyMappingWrapper;
import com.ralnoto.tracker.legacy.model.beans.RelationResult;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.model.beans.Value;
import com.ralnoto.tracker.legacy.model.events.RefreshSocialNotificationsCountersEvent;
import com.ralnoto.tracker.legacy.model.events.ReloadUserFriendsListEvent;
import com.ralnoto.tracker.legacy.model.events.UpdatePendingFriendsRequestsEvent;
import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.FollowManager;
import com.ralnoto.tracker.legacy.utils.ImageUtils;
import com.ralnoto.tracker.legacy.utils.ToastUtils;
import com.ralnoto.tracker.legacy.utils.ViewUtils;
import com.ralnoto.tracker.legacy.view.UiIconView;

import app.resources.ColorIds;
import app.resources.LayoutIds;
import app.resources.ResourceIds2;
import app.resources.StringIds;
import app.resources.ViewIds;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FollowerListAdapter extends BaseItemAdapter<UserProfileResult, RecyclerView.ViewHolder> {
    private android.view.LayoutInflater inflater;

    /**
     * Holds the relation for each shown user, keyed by the user object itself, so lookups depend
     * on UserProfileResult's equals and hashCode. Users with no entry are treated as unrelated or
     * blocked.
     */
    private Map<UserProfileResult, FollowerBodyMappingWrapper> wrappersByUser = new HashMap<>();

    /**
     * The wrapper list from the last setData call. mapWrappers iterates it, so it must be set
     * before mapWrappers runs with any users, or the inner loop throws NullPointerException.
     */
    private List<FollowerBodyMappingWrapper> wrappers;

    private FollowerMappingListener wrapperListener;
    private FollowerActionListener actionListener;

    private Context context;
    /**
     * Users whose rows are shown disabled; null or empty means nobody is blocked. It is consulted
     * only for users without a wrapper.
     */
    private List<Value> blockList;

    /**
     * Compared with each item's id in bindFollowerView; the matching row hides its action button.
     */
    private String currentUserId;

    public FollowerListAdapter(Context context, @NonNull FollowerMappingListener mappingListener,
                               @NonNull FollowerActionListener actionListener) {
        this.context = context;
        this.wrapperListener = mappingListener;
        this.actionListener = actionListener;
        this.progressEnabled = false;
    }

    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Progress rows (view type Integer.MIN_VALUE) need no binding. The instanceof check also
        // skips any holder that is not a follower row.
        if (getItemViewType(position) != Integer.MIN_VALUE) {
            if (!(holder instanceof FollowerViewHolder)) {
                return;
            }

            FollowerViewHolder followersHolder = (FollowerViewHolder) holder;
            bindFollowerView(followersHolder, getItem(position));

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is created from the first parent and reused for every later row.
        if (inflater == null) {
            inflater = android.view.LayoutInflater.from(parent.getContext());
        }

        if (viewType != Integer.MIN_VALUE) {
            View notificationView = inflater.inflate(LayoutIds.followerItem, parent, false);
            return new FollowerViewHolder(this, notificationView);
        } else {
            return new ProgressViewHolder(inflater.inflate(LayoutIds.progressItem, parent, false));
        }

    }

    /**
     * Derives the state code. An ACCEPTED wrapper gives 3. A PENDING wrapper gives 2 when its
     * relation type is 0 and 1 when it is 1. With no wrapper, a blocked user gives 4 and anyone
     * else gives 0. Any other wrapper status or relation type leaves 0. Example: a PENDING wrapper
     * with relation type 1 yields 1, which is shown with the followingAction text in the default
     * colour.
     */
    protected void bindFollowerView(FollowerViewHolder holder, UserProfileResult item) {

        // setSelf must run first because it makes the button visible and restores the row click
        // for other users. The blocked branch below needs to run afterwards so that disableItem
        // can hide them again.
        holder.setSelf(item.getId().equals(currentUserId));
        ImageUtils.loadProfileHeaderImage(item.getMedia(), holder.getAvatarView());
        holder.setName(item.getDisplayName());

        int status = 0;
        FollowerBodyMappingWrapper wrapper = wrappersByUser.get(item);
        if (wrapper != null) {

            if (wrapper.getInnerObject().getStatus().equals(FollowerBody.Status.ACCEPTED.getStatus())) {
                status = 3;
            } else if (wrapper.getInnerObject().getStatus().equals(FollowerBody.Status.PENDING.getStatus())) {

                if (wrapper.getRelationType() == 0) {

                    status = 2;//accept

                } else if (wrapper.getRelationType() == 1) {
                    status = 1;//cancel

                }
            }

            // The relation's first link becomes the holder's relationLink, which is used later
            // when accepting. The wrapper's body must carry at least one link.
            holder.setRelation(item.getId(), wrapper.getInnerObject().getLinks().get(0).getHref(), status);
        } else {
            boolean isBlocked = isBlocked(item.getId());
            if (isBlocked) {
                status = 4;
                holder.setRelation(item.getId(), null, status);
            } else {

                status = 0;//follow
                holder.setRelation(item.getId(), null, status);
            }
        }

        // States 1 and 3 share the followingAction label and differ only in colour. States 2 and 0
        // share followAction, with the accepted and default colours respectively.
        switch (status) {
            case 1: // pending - cancel
                holder.enableItem();
                holder.setActionText(context.getResources().getString(StringIds.followingAction));
                holder.setActionColor(BrandingHelper.getColorForAttr(context, ResourceIds2.actionColorDefault));
                break;

            case 2://accept
                holder.enableItem();
                holder.setActionText(context.getResources().getString(StringIds.followAction));
                holder.setActionColor(BrandingHelper.getColorForAttr(context, ResourceIds2.actionColorAccepted));
                break;

            case 3://accepted

                holder.enableItem();
                holder.setActionText(context.getResources().getString(StringIds.followingAction));
                holder.setActionColor(BrandingHelper.getColorForAttr(context, ResourceIds2.actionColorAccepted));
                break;

            case 4://blocked
                holder.disableItem();
                break;

            default://no relation - follow
                holder.enableItem();
                holder.setActionText(context.getResources().getString(StringIds.followAction));
                holder.setActionColor(BrandingHelper.getColorForAttr(context, ResourceIds2.actionColorDefault));
                break;
        }
    }

    /**
     * Resolves an id through the shown users, because the map is keyed by user objects. Returns
     * null when no shown user has the id or that user has no wrapper.
     */
    FollowerBodyMappingWrapper findWrapper(String id) {

        for (UserProfileResult user : getItems()) {

            if (user.getId().equals(id)) {
                return wrappersByUser.get(user);
            }
        }

        return null;
    }

    /**
     * A linear scan of the block list by id that returns true on the first match.
     */
    boolean isBlocked(String userId) {
        if (blockList == null || blockList.isEmpty()) {
            return false;
        } else {
            for (Value entry : blockList) {
                if (entry.getId().equals(userId)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Every user is compared with every wrapper. When several wrappers match one user, the last
     * one in the list wins because put overwrites. After mapping, the users go to addItems and the
     * whole list is redrawn.
     */
    public void mapWrappers(List<UserProfileResult> users) {

        for (UserProfileResult user : users) {
            for (FollowerBodyMappingWrapper wrapper : wrappers) {
                // A wrapper without a subject or subject id gets an empty string instead, so the
                // id check never dereferences a null subject.
                String id = wrapper.getInnerObject().getSubject() != null
                        && wrapper.getInnerObject().getSubject().getId() != null
                        ? wrapper.getInnerObject().getSubject().getId() : "";
                if (user.getId().equals(id)) {
                    wrappersByUser.put(user, wrapper);
                }

            }

        }
        addItems(users);
        notifyDataSetChanged();
    }

    public void setBlockList(List<Value> blockList) {
        this.blockList = blockList;
    }

    /**
     * getItems() is copied before clearItems() so those users are passed to mapWrappers ahead of
     * the new ones. The map is cleared and rebuilt against the new wrapper list alone, so earlier
     * users not covered by it lose their relation.
     */
    public void setData(List<UserProfileResult> users, List<FollowerBodyMappingWrapper> wrappers) {
        this.wrappers = wrappers;
        List<UserProfileResult> newUsers = new ArrayList<>();
        newUsers.addAll(getItems());
        clearItems();
        wrappersByUser.clear();
        newUsers.addAll(users);
        mapWrappers(newUsers);

    }

    /**
     * Stores the wrapper for every shown user with this id. An id not in the list stores nothing,
     * and no redraw is requested here.
     */
    void putWrapper(String id, FollowerBodyMappingWrapper wrapper) {

        for (UserProfileResult user : getItems()) {

            if (user.getId().equals(id)) {
                wrappersByUser.put(user, wrapper);
            }
        }
    }

    /**
     * Receives the taps the holder does not handle itself, with the user id, the adapter position
     * and that user's wrapper, which may be null.
     */
    public interface FollowerActionListener {
        void onFollowerAction(String id, int position, FollowerBodyMappingWrapper wrapper);
    }

    /**
     * Called by holder actions: attachWrapper after a follow or accept stores a wrapper, and
     * detachWrapper for the old wrapper before an accept changes its status.
     */
    public interface FollowerMappingListener {
        void attachWrapper(FollowerBodyMappingWrapper wrapper);

        void detachWrapper(FollowerBodyMappingWrapper wrapper);
    }


    /**
     * As an inner class it uses the outer adapter's actionListener, findWrapper and
     * wrapperListener directly. The adapter field gives item access and change notifications.
     */
    public class FollowerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView nameView;
        private UiIconView actionButton;
        private android.widget.ImageView avatarView;
        private android.view.View itemView;
        private FollowManager relationManager;
        private String userId;
        private BaseItemAdapter adapter;
        private String relationLink;
        /**
         * The state code from bindFollowerView, or from a finished follow or accept; it selects
         * the branch taken in onClick.
         */
        private int relationState;

        public FollowerViewHolder(BaseItemAdapter adapter, android.view.View itemView) {
            super(itemView);
            this.adapter = adapter;
            this.itemView = itemView;
            this.nameView = itemView.findViewById(ViewIds.followerName);
            this.actionButton = itemView.findViewById(ViewIds.followerAction);
            this.avatarView = (ImageView) itemView.findViewById(ViewIds.followerAvatar);
            this.actionButton.setOnClickListener(this);
            itemView.setOnClickListener(this);

            this.relationManager = FollowManager.getInstance();

        }

        /**
         * Used for blocked users: the button is removed, row taps stop and the row is dimmed to
         * 40% alpha. enableItem only restores alpha, so visibility and the row listener come back
         * through setSelf on the next bind.
         */
        void disableItem() {
            actionButton.setVisibility(View.GONE);
            itemView.setOnClickListener(null);
            ViewUtils.setAlphaAll(0.4f, itemView);
        }

        android.widget.ImageView getAvatarView() {
            return avatarView;
        }

        void setRelation(String userId, String relationLink, int relationState) {
            this.userId = userId;
            this.relationLink = relationLink;
            this.relationState = relationState;
        }

        void enableItem() {
            ViewUtils.setAlphaAll(1.0f, itemView);
        }

        /**
         * The own row keeps its space with INVISIBLE rather than GONE and ignores row taps. Any
         * other row gets the button and the row click back, which undoes an earlier disableItem on
         * a reused holder.
         */
        void setSelf(boolean isSelf) {
            if(isSelf) {
                actionButton.setVisibility(View.INVISIBLE);
                itemView.setOnClickListener(null);
            } else {
                actionButton.setVisibility(View.VISIBLE);
                itemView.setOnClickListener(this);
            }
        }

        void setName(String name) {
            nameView.setText(name);
        }

        void setActionText(String text) {
            actionButton.setText(text);
        }

        /**
         * The value is passed straight to setTextColor, so it must already be a colour value, not
         * a resource id.
         */
        void setActionColor(int colorId) {
            actionButton.setTextColor(colorId);
        }

        @Override
        public void onClick(final android.view.View view) {

            // The action button and the whole row share this listener, so the view id tells them
            // apart; any id other than the button's goes to the action listener.
            switch (view.getId()) {

                case ViewIds.followerAction:

                    switch (relationState) {
                        case 0://follow
                            // The button's listener is removed while the request runs, so repeated
                            // taps cannot send a second follow; both callbacks put it back.
                            actionButton.setOnClickListener(null);
                            // Captured before the call because the holder may be rebound to
                            // another user by the time the callback runs.
                            final String followedUserId = userId;
                            relationManager.loadFollower(view.getContext(), followedUserId, new FollowManager.FollowerCallback() {

                                @Override
                                public void onError(Throwable err) {
                                    actionButton.setOnClickListener(FollowerViewHolder.this);
                                    AppLog.logException(err);
                                    if (ApiErrors.matchesErrorDescription(err, ApiErrors.ErrorType2.USER_BLOCKED)) {
                                        ToastUtils.makeToast(view.getContext(), view.getContext().getString(StringIds.userBlockedError));
                                    } else
                                        ToastUtils.makeToast(view.getContext(), view.getContext().getString(StringIds.genericError));
                                }

                                @Override
                                public void onFollowerLoaded(FollowerBody response) {
                                    actionButton.setOnClickListener(FollowerViewHolder.this);
                                    EventBus.getDefault().post(new ReloadUserFriendsListEvent());
                                    EventBus.getDefault().post(new RefreshSocialNotificationsCountersEvent());
                                    // Asks for a rebind, yet the button text, colour and state are
                                    // also set directly below while this holder still shows the
                                    // followed user. The wrapper stored after that with
                                    // relation type 1 makes any later rebind show the same pending
                                    // "cancel" state.
                                    adapter.notifyItemChanged(getAdapterPosition());
                                    // If the holder has meanwhile been rebound to another user,
                                    // userId differs and that row is left alone. The wrapper below
                                    // is still stored under the followed id.
                                    if (followedUserId.equals(userId)) {
                                        actionButton.setText(view.getContext().getResources().getString(StringIds.followingAction));
                                        actionButton.setTextColor(ContextCompat.getColor(view.getContext(), ColorIds.pendingActionColor));
                                        relationLink = response.getLinks().get(0).getHref();
                                        relationState = 1; //pending state
                                    }

                                    if (adapter instanceof FollowerListAdapter) {//update wrapper

                                        // The response status is set to PENDING before wrapping,
                                        // whatever the request returned.
                                        response.setStatus(FollowerBody.Status.PENDING.getStatus());
                                        FollowerBodyMappingWrapper wrapper = new FollowerBodyMappingWrapper(1, response);
                                        ((FollowerListAdapter) adapter).putWrapper(followedUserId, wrapper);
                                        ((FollowerListAdapter) adapter).wrapperListener.attachWrapper(wrapper);

                                    }
                                }
                            });

                            break;

                        case 1://pending - cancel
                            // Pending and accepted rows are handed to the action listener, with
                            // the id and wrapper taken from the item at the current adapter
                            // position.
                            actionListener.onFollowerAction(((UserProfileResult) adapter.getItem(getAdapterPosition())).getId(), getAdapterPosition(),
                                    findWrapper(((UserProfileResult) adapter.getItem(getAdapterPosition())).getId()));

                            break;

                        case 2://accept

                            // The same repeat-tap guard as for follow. relationLink is the first
                            // link that bindFollowerView stored.
                            actionButton.setOnClickListener(null);
                            relationManager.acceptFollow(view.getContext(), relationLink, new FollowManager.AcceptCallback() {

                                @Override
                                public void onError(Throwable err) {
                                    actionButton.setOnClickListener(FollowerViewHolder.this);
                                    AppLog.logException(err);
                                    ToastUtils.makeToast(view.getContext(), view.getContext().getString(StringIds.genericError));
                                }

                                @Override
                                public void onAccepted(RelationResult response) {
                                    actionButton.setOnClickListener(FollowerViewHolder.this);

                                    EventBus.getDefault().post(new UpdatePendingFriendsRequestsEvent());

                                    actionButton.setText(view.getContext().getResources().getString(StringIds.followingAction));
                                    actionButton.setTextColor(BrandingHelper.getToolbarColor(view.getContext()));
                                    // The holder switches to state 3, so the next tap on the
                                    // button goes to the action listener.
                                    relationLink = response.getLinks().get(0).getHref();
                                    relationState = 3;

                                    if (adapter instanceof FollowerListAdapter) {//update wrapper

                                        // The existing wrapper is detached, given the status from
                                        // the accept response, then stored and attached again, so
                                        // the listener sees the new status.
                                        FollowerBodyMappingWrapper wrapper = ((FollowerListAdapter) adapter).findWrapper(userId);
                                        ((FollowerListAdapter) adapter).wrapperListener.detachWrapper(wrapper);

                                        wrapper.getInnerObject().setStatus(response.getStatus());
                                        ((FollowerListAdapter) adapter).putWrapper(userId, wrapper);
                                        ((FollowerListAdapter) adapter).wrapperListener.attachWrapper(wrapper);
                                    }
                                }
                            });
                            break;

                        case 3://accepted
                            actionListener.onFollowerAction(((UserProfileResult) adapter.getItem(getAdapterPosition())).getId(), getAdapterPosition(),
                                    findWrapper(((UserProfileResult) adapter.getItem(getAdapterPosition())).getId()));

                            break;
                    }

                    break;

                default:
                    // Row taps outside the button arrive here only while the row listener is set,
                    // and setSelf and disableItem remove it for own and blocked rows.
                    actionListener.onFollowerAction(((UserProfileResult) adapter.getItem(getAdapterPosition())).getId(), getAdapterPosition(),
                            findWrapper(((UserProfileResult) adapter.getItem(getAdapterPosition())).getId()));
                    break;
            }

        }
    }

}
