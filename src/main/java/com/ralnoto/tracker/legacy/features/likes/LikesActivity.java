/*
 * Shows the users who liked one object in a list. A start method puts the id, kind and tag group
 * in the intent; onCreate reads them back, using Tag.REACTION when no group is given, and asks
 * TagsService for the liking users off the main thread. The result goes through showUsers into
 * UsersAdapter, and so does an empty list when the id or kind is missing or the request fails. The
 * empty text shows whenever the adapter holds no rows. The request lives in likesDisposables,
 * which onDestroy clears so that no reply arrives after the screen is gone.
 */
package com.ralnoto.tracker.legacy.features.likes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.tracker.legacy.activities.BaseActivity;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.model.beans.Tag;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.model.beans.UserProfilesResult;
import com.ralnoto.tracker.legacy.network.service.TagsService;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.ImageUtils;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import org.parceler.Parcels;

import java.util.ArrayList;
import java.util.List;

import app.analytics.events.ScreenEventType;
import app.net.links.NetworkClients;
import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.StringIds;
import app.resources.ViewIds;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The users who liked one object (a move, a post, a medium or a comment), named in the intent by
 * its id and kind and by the tag group the likes were given in. Written from its callers.
 */
public class LikesActivity extends BaseActivity {

    /**
     * The extra keys carry the class name as a prefix. buildIntent writes them and onCreate reads
     * them, so both sides must use these constants.
     */
    private static final String EXTRA_ID = "LikesActivity:id";
    private static final String EXTRA_KIND = "LikesActivity:kind";
    private static final String EXTRA_TAG_GROUP = "LikesActivity:tagGroup";

    private final CompositeDisposable likesDisposables = new CompositeDisposable();
    private final UsersAdapter adapter = new UsersAdapter();
    private TextView emptyText;

    /** Likes given as reactions, the group the like buttons of moves use. */
    public static void start(Context context, String id, String kind) {
        context.startActivity(buildIntent(context, id, kind, Tag.REACTION));
    }

    public static void startWithTag(Context context, String id, String kind, String tagGroup) {
        context.startActivity(buildIntent(context, id, kind, tagGroup));
    }

    /** The tracking state goes with the screen event of this screen. */
    public static void startWithTracking(Context context, String id, String kind, TrackingState trackingState) {
        // Only this start method adds the tracking state, under the key onCreate checks. The other
        // start methods leave it out, so their screen event is tracked with a null state.
        Intent intent = buildIntent(context, id, kind, Tag.REACTION);
        intent.putExtra("tracking state", Parcels.wrap(trackingState));
        context.startActivity(intent);
    }

    private static Intent buildIntent(Context context, String id, String kind, String tagGroup) {
        Intent intent = new Intent(context, LikesActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_KIND, kind);
        intent.putExtra(EXTRA_TAG_GROUP, tagGroup);
        return intent;
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.activity_likes;
    }

    @Override
    protected int getTitleResId() {
        return StringIds.likes_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView list = findViewById(ViewIds.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        emptyText = findViewById(ViewIds.empty_text);

        // The hasExtra check keeps the state null when no tracking state was passed, instead of
        // unwrapping a parcelable that isn't there.
        TrackingState state = getIntent().hasExtra("tracking state")
                ? Parcels.unwrap(getIntent().getParcelableExtra("tracking state")) : null;
        MainApplication.getInstance().getAnalyticsTracker().track(ScreenEventType.LIKES_SCREEN_CREATED, state);

        String id = getIntent().getStringExtra(EXTRA_ID);
        String kind = getIntent().getStringExtra(EXTRA_KIND);
        // An intent without a tag group falls back to Tag.REACTION, the same group start and
        // startWithTracking put in.
        String tagGroup = SafeValues.firstNonNull(getIntent().getStringExtra(EXTRA_TAG_GROUP), Tag.REACTION);
        // Without an id or kind there is nothing to ask for. The list is shown empty at once and
        // no request is made.
        if (id == null || kind == null) {
            showUsers(null);
            return;
        }
        likesDisposables.add(TagsService.getInstance().getLikingUsers(id, kind, tagGroup)
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showUsers, this::onLoadError));
    }

    /**
     * A null result and a null data list both become an empty list. For example, three users hide
     * the empty text and zero users show it. emptyText must already be looked up, which onCreate
     * does before any call here.
     */
    private void showUsers(UserProfilesResult result) {
        List<UserProfileResult> users = result == null ? null : result.getData();
        adapter.setUsers(SafeValues.emptyListIfNull(users));
        emptyText.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * A failed load is logged and then ends like an empty result, so the user sees the empty text
     * rather than an error.
     */
    private void onLoadError(Throwable throwable) {
        AppLog.logException(throwable);
        showUsers(null);
    }

    @Override
    protected void onDestroy() {
        likesDisposables.clear();
        super.onDestroy();
    }

    /** One row per user: avatar and display name. */
    static class UsersAdapter extends RecyclerView.Adapter<UsersAdapter.UserHolder> {
        /**
         * The adapter keeps its own list. setUsers copies the given elements into it, so later
         * changes to the caller's list do not reach the rows.
         */
        private final List<UserProfileResult> users = new ArrayList<>();

        /**
         * Replaces every row at once. notifyDataSetChanged redraws the whole list, because no
         * finer change events are sent.
         */
        void setUsers(@NonNull List<UserProfileResult> newUsers) {
            users.clear();
            users.addAll(newUsers);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public UserHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new UserHolder(LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds.item_like_user, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull UserHolder holder, int position) {
            UserProfileResult user = users.get(position);
            holder.name.setText(user.getDisplayName());
            ImageUtils.loadProfileHeaderImage(user.getMedia(), holder.avatar);
        }

        @Override
        public int getItemCount() {
            return users.size();
        }

        static class UserHolder extends RecyclerView.ViewHolder {
            final ImageView avatar;
            final TextView name;

            UserHolder(View itemView) {
                super(itemView);
                avatar = itemView.findViewById(ViewIds.avatar);
                name = itemView.findViewById(ViewIds.name);
            }
        }
    }
}
