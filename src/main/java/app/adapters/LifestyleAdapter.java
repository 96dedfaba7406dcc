/*
 * Lists user moves below one leading row. Row 0 is either a container holding an optional external
 * header view, when showButton is set, or a LifestyleViewHolder filled from headerData. Rows from
 * 1 map to item position minus one. Move rows bind content, like state and comment access, with
 * clicks that open details, open the likes screen or toggle a reaction. prefetchHolders can
 * inflate move holders ahead of time, and onCreateViewHolder hands those out before inflating new
 * ones.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.tracker.legacy.activities.LifestyleActivitiesActivity;
import com.ralnoto.tracker.legacy.activities.WorkoutDetailsActivity;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.features.likes.LikesActivity;
import com.ralnoto.tracker.legacy.fragments.WorkoutListFragment;
import com.ralnoto.tracker.legacy.holders.LifestyleViewHolder;
import com.ralnoto.tracker.legacy.holders.MoveItem;
import com.ralnoto.tracker.legacy.holders.ProgressViewHolder;
import com.ralnoto.tracker.legacy.holders.UserMoveViewHolder;
import com.ralnoto.tracker.legacy.model.LifestyleHeaderData;
import com.ralnoto.tracker.legacy.model.beans.UserMove;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.OwnershipUtils;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import org.parceler.Parcels;

import java.util.ArrayList;
import java.util.List;

import app.tags.AnalysisResult;
import app.tags.TagHelper;
import app.resources.AppConfig;
import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.ViewIds;

public class LifestyleAdapter extends BaseItemAdapter<MoveItem, RecyclerView.ViewHolder> {

    private final LayoutInflater inflater;
    private boolean showButton;
    private Context context;
    /**
     * Set from the last header bind so recycleHeader can clear it later.
     */
    private LifestyleViewHolder headerHolder;
    private LifestyleHeaderData headerData;
    @Nullable
    private View headerView;
    /**
     * Pool of pre-inflated move holders filled by prefetchHolders and drained one at a time in
     * onCreateViewHolder.
     */
    private List<UserMoveViewHolder> moveHolders = new ArrayList<>();


    public LifestyleAdapter(Context context, boolean showButton, @Nullable View headerView) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.progressEnabled = false;
        this.showButton = showButton;
        this.headerView = headerView;
    }

    /**
     * When the pool is smaller than size, size new holders are added, not the difference: a pool
     * of 2 with size 5 grows to 7.
     */
    public void prefetchHolders(RecyclerView parent, int size) {
        if (moveHolders.size() < size) {
            for (int i = 0; i < size; i++) {
                moveHolders.add(new UserMoveViewHolder(inflater.inflate(LayoutIds.layoutMoveItem, parent, false)));
            }
        }
    }

    /**
     * notifyDataSetChanged rebinds every row, including the header, with the new data.
     */
    public void setHeaderData(LifestyleHeaderData data) {
        this.headerData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra row for the leading header or button container.
        return super.getItemCount() + 1;
    }

    /**
     * Integer.MIN_VALUE from the base passes through, position 0 is type 0, and every later
     * position is type 1.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = super.getItemViewType(position);
        if (viewType == Integer.MIN_VALUE) {
            return viewType;
        }
        if (position < 1) {
            return position;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LifestyleViewHolder) {
            headerHolder = (LifestyleViewHolder) holder;
            headerHolder.bind(headerData, context.getResources());
        } else if (holder instanceof UserMoveViewHolder) {
            // getItem shifts by one to skip the leading row.
            MoveItem move = getItem(position);
            boolean showLikes = false;

            // A missing move, subject or id throws inside this block; it is logged and the like
            // view stays hidden.
            try {
                showLikes = move.isHighlighted() || OwnershipUtils.isCurrentUser(move.getMove().getSubject().getId());
            } catch (NullPointerException e) {
                AppLog.logException(e);
            }

            UserMoveViewHolder holderMove = (UserMoveViewHolder) holder;
            holderMove.bind(context, move, position, true);
            holderMove.setIconVisible(true);
            holderMove.setLikeVisible(showLikes);

            // Comments open the details screen only when L04 is on; otherwise the comments area is
            // hidden.
            if (AppConfig.isSettingL04()) {
                holderMove.commentsLayout.setOnClickListener(view -> openMoveDetails(move, holderMove, view));
            } else {
                holderMove.commentsLayout.setVisibility(View.GONE);
            }
            holderMove.ratingContainer.setVisibility(View.VISIBLE);
            bindMove(holderMove, move);
        } else if (holder instanceof LifestyleButtonHolder) {
            ((LifestyleButtonHolder) holder).buttonView.setOnClickListener(this::openLifestyleActivities);
        }
    }

    private void bindMove(UserMoveViewHolder holder, MoveItem move) {
        // A missing marker becomes a fresh AnalysisResult, and the same object is shared by the
        // like views and the toggle handler.
        AnalysisResult marker = SafeValues.firstNonNull(move.getMarker(), new AnalysisResult());
        UserMove userMove = move.getMove();

        // Like views are drawn from the marker together with the result of
        // TagHelper.findUnsyncedReaction for this move's id and kind.
        TagHelper.updateLikeViews(holder.ratingContainer, holder.scoreView, marker,
                TagHelper.findUnsyncedReaction(userMove.getId(), userMove.getKind()));

        holder.scoreView.setOnClickListener(v -> openLikes(move, userMove, v));

        holder.ratingContainer.setOnClickListener(v -> toggleLike(userMove, move, marker, holder, v));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Integer.MIN_VALUE rows get the progress layout.
        if (type == Integer.MIN_VALUE) {
            return new ProgressViewHolder(inflater.inflate(LayoutIds.layoutProgress, parent, false));
        }

        if (type == 0) {
            // With showButton, row 0 is a container holding the optional header view; that view
            // can have only one parent, so it is first removed from any earlier container.
            if (showButton) {
                LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(LayoutIds.layoutMoveListContainer, parent, false);
                if (headerView != null) {
                    if (headerView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) headerView.getParent()).removeView(headerView);
                    }
                    v.addView(headerView);
                }
                return new LifestyleButtonHolder(v);
            }
            return new LifestyleViewHolder(inflater.inflate(LayoutIds.layoutLifestyleHeader, parent, false));
        }

        // Pooled holders are removed from the front, so each is handed out once; an empty pool
        // inflates a new holder with showButton.
        if (moveHolders.isEmpty()) {
            return new UserMoveViewHolder(inflater.inflate(LayoutIds.layoutMoveItem, parent, false), showButton);
        }

        return moveHolders.remove(0);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // The holder's map is unbound before the superclass detach handling.
        if (holder instanceof UserMoveViewHolder) {
            ((UserMoveViewHolder)holder).unbindMap();
        }

        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public MoveItem getItem(int position) {
        // Position 1 maps to item 0, and position 0, the leading row, returns null.
        int newPosition = position - 1;
        if (newPosition < 0) {
            return null;
        }

        return super.getItem(newPosition);
    }

    public void recycleHeader() {
        if (headerHolder != null) {
            headerHolder.clearValues();
        }
    }

    public boolean isListEmpty() {
        return getItems().isEmpty();
    }


    private static void openMoveDetails(MoveItem item, UserMoveViewHolder holder, View view) {
        UserMove move = item.getMove();
        // Highlighted moves open in local focus with the D05 flag; others open only when the move
        // has a subject, and a null subject does nothing.
        if (item.isHighlighted()) {
            WorkoutDetailsActivity.startLocalFocus(holder.isCompact(), view.getContext(),
                    move.getId(), app.resources.AppConfig.isSettingD05(), true);
        } else {
            if (move.getSubject() != null) {
                WorkoutDetailsActivity.startWithFlag(holder.isCompact(),
                        view.getContext(), move.getId(), move.getSubject().getId(), true);
            }
        }
    }

    /**
     * Starts the activities screen from the adapter's stored context, passing a Parceler-wrapped
     * TrackingState that refers to WorkoutListFragment.
     */
    private void openLifestyleActivities(View v) {
        Intent intent = new Intent(context, LifestyleActivitiesActivity.class);

        TrackingState trackingState = new TrackingState();
        trackingState.setRefer(WorkoutListFragment.class);
        intent.putExtra("tracking state", Parcels.wrap(trackingState));

        context.startActivity(intent);

    }

    /**
     * Row-0 holder used with showButton; its button view is wired to openLifestyleActivities on
     * bind.
     */
    protected static class LifestyleButtonHolder extends RecyclerView.ViewHolder {
        View buttonView;

        public LifestyleButtonHolder(View itemView) {
            super(itemView);
            buttonView = itemView.findViewById(ViewIds.lifestyleButton);
        }
    }

    /**
     * Adds the move's activity name to the tracking params before opening the likes screen.
     */
    private static void openLikes(MoveItem move, UserMove userMove, View v) {
        TrackingState trackingState = TrackingState.ofRefer(WorkoutListFragment.class);
        trackingState.getParams().putString("activityName", move.getMove().getActivity());
        LikesActivity.startWithTracking(v.getContext(), userMove.getId(), userMove.getKind(), trackingState);
    }

    /**
     * Delegates to TagHelper with the same marker and views that bindMove used to draw the like
     * state.
     */
    private static void toggleLike(UserMove userMove, MoveItem move, AnalysisResult marker, UserMoveViewHolder holder, View v) {
        TagHelper.bindReactionButton(userMove.getId(), userMove.getKind(), move.isHighlighted(), marker, holder.ratingContainer, holder.scoreView);
    }
}
