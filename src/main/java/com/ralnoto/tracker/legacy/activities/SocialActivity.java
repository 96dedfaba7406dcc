/*
 * Hosts SocialOverviewFragment under a top bar with two actions, refresh and a live map shortcut
 * whose icon can carry a count badge. onOffsetChanged and setSocialCount both write the same
 * scrollOffset field through setScrollOffset, and that rebuilds the top bar each time. A value
 * above zero wraps the live map icon in a badge. Intents flagged with EXTRA_OPEN_COMMENTS_VIEW
 * become an OpenCommentsViewEvent posted on the EventBus, either on the first onStart or when
 * onNewIntent delivers one. Back is held while any Selectable fragment reports itself checked.
 */
package com.ralnoto.tracker.legacy.activities;

import callbacks.SocialCountListener;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ralnoto.tracker.legacy.fragments.SocialOverviewFragment;
import com.ralnoto.tracker.legacy.model.beans.RefreshMap;
import com.ralnoto.tracker.legacy.model.events.OpenCommentsViewEvent;
import com.ralnoto.tracker.legacy.utils.StreamSources;

import drawables.BadgeDrawable2;

import app.cache.FetchRequest;
import app.cache.QueryCache;

import app.listeners.Selectable;

import java.util.List;

import kotlin.Unit;

import sync.SyncScheduler;

import app.sync2.MessageMarkSync;

import toolbar.ToolbarOffsetListener;

import app.resources.DrawableIds;
import app.resources.MainApplication;
import app.resources.StringIds;
import app.resources.TopBarController;

import app.util.TaskNames;

/**
 * Parent toolbar activity for social screen
 */
public class SocialActivity extends BaseActivity implements ToolbarOffsetListener, SocialCountListener {

    /**
     * Each key is the class simple name followed by a suffix, for example "SocialActivity" +
     * "INTENT_KEY_USER_ID".
     */
    public static final String EXTRA_OPEN_COMMENTS_VIEW = SocialActivity.class.getSimpleName() + "INTENT_KEY_OPEN_COMMENTS_VIEW";
    public static final String EXTRA_USER_ID = SocialActivity.class.getSimpleName() + "INTENT_KEY_USER_ID";
    public static final String EXTRA_OBJECT_ID = SocialActivity.class.getSimpleName() + "INTENT_KEY_OBJECT_ID";
    public static final String EXTRA_OBJECT_KIND = SocialActivity.class.getSimpleName() + "INTENT_KEY_OBJECT_KIND";
    public static final String EXTRA_OBJECT_COMMENTS_HREF = SocialActivity.class.getSimpleName() + "INTENT_KEY_OBJECT_COMMENTS_HREF";
    public static final String EXTRA_FOCUS_COMMENTS_INPUT = SocialActivity.class.getSimpleName() + "INTENT_KEY_FOCUS_COMMENTS_INPUT_FLAG";

    private boolean showToolbarActions = true;

    private SocialOverviewFragment socialFragment;
    private int scrollOffset;

    /**
     * The fragment is created together with the activity, so getInitialFragment and refreshContent
     * work on the same instance.
     */
    public SocialActivity() {
        socialFragment = new SocialOverviewFragment();
    }

    public static Intent newIntent(@NonNull Context context) {
        Intent intent = new Intent(context, SocialActivity.class);
        // With CLEAR_TOP, if an instance is already in the task, the activities above it are
        // finished.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * Returns Unit.INSTANCE so it can serve as the value-returning callback that TopBarAction expects.
     */
    private Unit refreshContent() {
        // Setting the count to zero first removes the badge and rebuilds the top bar before the
        // content reloads.
        setScrollOffset(0);
        // The event is posted sticky, so a subscriber that registers later still receives the last
        // RefreshMap.
        de.greenrobot.event.EventBus.getDefault().postSticky(new RefreshMap());
        MessageMarkSync.setOnlineEnabled(false);
        // Cached tags, posts and profiles are dropped, so the fragment's refresh below fetches
        // them again instead of reading the cache.
        QueryCache.instance.invalidate(FetchRequest.GET_TAGS, FetchRequest.GET_USER_POSTS, FetchRequest.GET_USER_PROFILES);
        socialFragment.refresh();
        return Unit.INSTANCE;
    }

    private Unit openLiveMap() {
        // -1 means no title resource, so SocialLiveMapActivity gives its fragment no arguments.
        SocialLiveMapActivity.start(this, -1);
        return Unit.INSTANCE;
    }

    private void handleCommentsIntent(Intent intent) {

        // Missing string extras become null, and a missing focus flag becomes true.
        OpenCommentsViewEvent viewEvent = new OpenCommentsViewEvent(
                intent.getStringExtra(EXTRA_USER_ID),
                intent.getStringExtra(EXTRA_OBJECT_ID),
                intent.getStringExtra(EXTRA_OBJECT_KIND),
                intent.getStringExtra(EXTRA_OBJECT_COMMENTS_HREF),
                intent.getBooleanExtra(EXTRA_FOCUS_COMMENTS_INPUT, true));

        de.greenrobot.event.EventBus.getDefault().post(viewEvent);
    }

    private void updateToolbar() {

        // Both actions stay null while showToolbarActions is false, so setupActions gets nulls and
        // the top bar shows neither action.
        TopBarController.TopBarAction refreshAction = null, globeAction = null;

        if (showToolbarActions) {
            refreshAction = new TopBarController.TopBarAction(
                    ContextCompat.getDrawable(this, DrawableIds.ic_social_refresh),
                    () -> {
                        return SocialActivity.this.refreshContent();
                    });
        }

        Drawable globeDrawable = ContextCompat.getDrawable(this, DrawableIds.ic_live_map);

        if (scrollOffset > 0) {
            // apply scaling on drawable
            int height = Math.round(globeDrawable.getIntrinsicHeight() / Resources.getSystem().getDisplayMetrics().density);
            int width = Math.round(globeDrawable.getIntrinsicWidth() / Resources.getSystem().getDisplayMetrics().density);
            globeDrawable.setBounds(0, 0, width, height);

            // wrap the drawable with a badge showing the count
            globeDrawable = new BadgeDrawable2(this, globeDrawable, globeDrawable.copyBounds(), scrollOffset);
        }

        if (showToolbarActions) {
            globeAction = new TopBarController.TopBarAction(
                    globeDrawable,
                    () -> {
                        return SocialActivity.this.openLiveMap();
                    }
            );
        }

        // This runs on every offset, count or visibility change, so the actions are rebuilt from
        // the current state each time.
        topBarController.setupActions(SocialActivity.this, refreshAction, globeAction);
    }

    private void setScrollOffset(int offset) {
        this.scrollOffset = offset;
        this.updateToolbar();
    }

    @Override
    protected Fragment getInitialFragment() {
        return socialFragment;
    }

    @Override
    public void onOffsetChanged(int offset) {
        this.setScrollOffset(offset);
    }

    /** The number of friends with a move in progress badges the live map action. */
    @Override
    public void setSocialCount(int count) {
        // The count shares the offset field, so whichever of the two callbacks ran last decides
        // the badge.
        this.setScrollOffset(count);
    }

    @Override
    public void initToolbar() {
        // The title is set first, and updateToolbar then attaches the two actions to this top bar.
        topBarController.setupTopBar(this, StringIds.social_title, null, null, true);
        this.updateToolbar();
    }

    @NonNull
    @Override
    protected <T> io.reactivex.Observable<T> createSubscription() {
        return StreamSources.syncActivitiesAndAchievementsIfMissing();
    }

    public void setToolbarActionsShown(boolean visible) {
        showToolbarActions = visible;
        updateToolbar();
    }

    @Override
    public void onBackPressed() {
        List<Fragment> fragments = getSupportFragmentManager()
                .getFragments();

        // Closing is allowed unless at least one Selectable fragment is checked; in that case this
        // method does nothing with the press.
        boolean canBeClosed = true;

        if (fragments != null) {
            for (Fragment f : fragments) {
                if (f instanceof Selectable) {
                    if (((Selectable) f).isChecked()) {
                        canBeClosed = false;
                    }
                }
            }
        }

        if (canBeClosed) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The flag is read from the delivered intent, not from getIntent(), so a new intent can
        // open comments while the screen is already running.
        if (intent.getBooleanExtra(EXTRA_OPEN_COMMENTS_VIEW, false)) {
            handleCommentsIntent(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Scheduled on every resume, not only on the first creation.
        SyncScheduler.schedule(MainApplication.getInstance(), TaskNames.createDefault("SYNC_DRAWER_INDEXES_FULL_TASK"));
    }

    /**
     * The comments view is opened on the first onStart after launch only. The flag is then removed
     * from the launch intent.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (getIntent().getBooleanExtra(EXTRA_OPEN_COMMENTS_VIEW, false)) {
            // The extra is removed before the event is handled, so a later onStart, for example
            // after returning from another screen, finds no flag.
            getIntent().removeExtra(EXTRA_OPEN_COMMENTS_VIEW);
            handleCommentsIntent(getIntent());
        }
    }
}
