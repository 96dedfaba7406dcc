/*
 * Base activity that builds a common screen: onCreate applies branding, injects dependencies
 * through the application's component, applies the keep-screen-on setting, inflates the
 * navigator's layout, and wires up the toolbar and bottom navigation. It then shows the subclass's
 * initial fragment. The fragment is shown at once, or only after the Observable from
 * createSubscription completes, behind a progress dialog and with a retry on error. While resumed,
 * the activity is registered on the default EventBus and reacts to drawer counter,
 * subscription-check, sharing and legal-check events. From onCreate to onDestroy it also listens
 * for foreground changes and shared-preference changes.
 */
package com.ralnoto.tracker.legacy.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationBarView;
import com.ralnoto.tracker.legacy.activities.coach.CoachChatActivity;
import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.common.Foreground;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.model.drawercountersmodel.CoachCounterDTO;
import com.ralnoto.tracker.legacy.model.drawercountersmodel.DrawerCounters;
import com.ralnoto.tracker.legacy.model.drawercountersmodel.SocialCounterDTO;
import com.ralnoto.tracker.legacy.model.events.StartSharingEvent;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.CollectionUtils;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.FragmentTransactions;
import com.ralnoto.tracker.legacy.utils.SharingHelper;
import com.ralnoto.tracker.legacy.utils.DialogHelper;
import com.ralnoto.tracker.legacy.utils.WellbeingLinkHandler;
import com.ralnoto.tracker.legacy.view.FenveriaToolbar;

import java.util.concurrent.Executors;

import earnings.ActivityRouter;

import app.resources.ActivityNavigator;
import app.resources.AppConfig;
import app.resources.ColorIds;
import app.resources.DrawableIds;
import app.resources.MainApplication;
import app.resources.MenuIds;
import app.resources.TopBarController;
import app.resources.ViewIds;

import app.di4.ComponentEntryPoint;

import navigation.NavigationDelegate;

import subscriptioncheck.SubscriptionEvents;

import subscription.SubscriptionCheckingEvent;

import app.legal.result.LegalCheckResult;
import app.legal.result.LegalCheckUtils;

import org.parceler.Parcels;

import io.reactivex.Observable;

/**
 * Subclasses fill the screen by overriding getInitialFragment, getTitleResId and
 * createSubscription. Nothing in this class assigns activityNavigator, router, pendingIntent,
 * supportIntent or topBarController; BaseActivityInjector has one setter for each of them.
 */
public abstract class BaseActivity extends base.BaseActivity
        implements Foreground.ForegroundListener, NavigationDelegate.NavigationListener,
        SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Starts the given activity class with a bare intent, without flags or extras.
     */
    public static void openActivity(final Context context, final Class activity) {
        Intent intent = new Intent(context, activity);
        context.startActivity(intent);
    }

    /**
     * Like openActivity, but wraps the state with Parceler under the "tracking state" extra, the
     * same key openSupportMail uses, so the target can read it with Parcels.unwrap.
     */
    public static void startActivityWithState(final Context context, final Class activity, TrackingState state) {
        Intent intent = new Intent(context, activity);
        intent.putExtra("tracking state", Parcels.wrap(state));
        context.startActivity(intent);
    }

    protected Intent pendingIntent;
    public ActivityNavigator activityNavigator;
    protected MainApplication app;
    /**
     * Holds the single in-flight subscription of runWithSubscription; each new run and onStop
     * dispose it.
     */
    private io.reactivex.disposables.Disposable disposable;
    /**
     * Starts as a fresh TrackingState instead of null.
     */
    protected TrackingState trackingState = new TrackingState();
    public TopBarController topBarController;
    protected Intent supportIntent;
    /**
     * Set by initToolbar from the layout; while it is null, getToolbar asks topBarController
     * instead.
     */
    protected FenveriaToolbar toolbar;
    /**
     * Last badge counts taken from DrawerCounters events; onStop resets both to null.
     */
    private SocialCounterDTO socialCounter;
    private CoachCounterDTO coachCounter;
    public ActivityRouter router;

    /**
     * The top bar controller under the name the screens use for it (topNavigation).
     */
    public TopBarController getTopNavigation() {
        return topBarController;
    }

    /**
     * Gets layout res id.
     *
     * @return the layout res id
     */
    protected int getLayoutResId() {
        // activityNavigator is injected in onCreate before setContentView calls this.
        return activityNavigator.getLayoutRes();
    }

    /**
     * Gets title res id.
     *
     * @return the title res id
     */
    protected int getTitleResId() {
        return 0;
    }



    /**
     * Gets toolbar.
     *
     * @return the toolbar
     */
    public @Nullable
    Toolbar getToolbar() {
        // Before initToolbar runs, or when the layout has no toolbar view, the toolbar comes from
        // topBarController.
        return toolbar == null ? topBarController.getToolbar(this) : toolbar;
    }

    /**
     * Acts only once an action bar exists, that is after initToolbar's setSupportActionBar; the up
     * arrow it enables is handled by onOptionsItemSelected as back.
     */
    protected void setupToolbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(DrawableIds.homeAsUp);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Init toolbar.
     */
    public void initToolbar() {
        // The content view must already be set, because the toolbar is looked up in it; onCreate
        // calls this right after setContentView.
        toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        setupToolbar();
        // A title id of 0, the default from getTitleResId, sets no title here.
        if (getTitleResId() != 0) {
            String title = getString(getTitleResId());
            setToolbarTitle(title);
        }
    }

    /**
     * Uses the injected supportIntent, so injection must have run first. It adds an empty tracking
     * state and the support-mail flag, and SINGLE_TOP lets an instance of the target already on
     * top of the stack receive the intent instead of a new copy.
     */
    @Override
    public void openSupportMail() {
        TrackingState state = new TrackingState();
        supportIntent.putExtra("tracking state", Parcels.wrap(state));
        supportIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        supportIntent.putExtra("open support mail", true);
        startActivity(supportIntent);
    }

    /**
     * Hook for work that must finish before the initial fragment is shown. The default,
     * Observable.empty(), makes runWithSubscription run the action directly, without a progress
     * dialog.
     */
    @NonNull
    protected <T> io.reactivex.Observable<T> createSubscription() {
        return Observable.empty();
    }

    /**
     * onNext consumer for runWithSubscription: emitted items are dropped, because only completion
     * or an error matters.
     */
    private static void ignoreResult(Object result) throws Exception {
        // ignore
    }

    /**
     * Shows the fragment once the createSubscription work has completed, or immediately when there
     * is none.
     */
    private void showFragmentAsync(final Fragment fragment) {
        runWithSubscription(() -> showFragment(fragment));
    }

    /**
     * Commits through FragmentTransactions.commitSafely, not commitAllowingStateLoss.
     */
    private void showFragment(final Fragment fragment) throws Exception {
        replaceFragment(fragment, false);
    }

    /**
     * Runs the action either directly or as the onComplete callback of createSubscription's
     * Observable, so in the second case it runs only if that Observable completes without error.
     */
    @SuppressWarnings("unchecked")
    private void runWithSubscription(io.reactivex.functions.Action action) {
        Observable<?> subscription = createSubscription();
        // An empty Observable means there is nothing to wait for: the action runs at once on the
        // calling thread, and an exception from it is only logged.
        if (subscription.equals(Observable.empty())) {
            try {
                action.run();
            } catch (Exception e) {
                AppLog.logException(e);
            }
        } else {
            // The listener passed here, onDialogDismissed, finishes the activity when DialogHelper
            // invokes it.
            DialogHelper.getInstance().showProgressDialogWithCancel(this, true, this::onDialogDismissed);
            // Disposes the previous run first, so only the latest run can still reach its action.
            SafeValues.applyTo(disposable, io.reactivex.disposables.Disposable::dispose);
            // Each run gets a new single-thread executor and delivers results on the main thread.
            // doFinally hides the progress on completion, on error or on disposal, and an error
            // goes to handleActionError.
            disposable = subscription.subscribeOn(io.reactivex.schedulers.Schedulers.from(Executors.newSingleThreadExecutor()))
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .doFinally(BaseActivity::hideProgress)
                    .subscribe(BaseActivity::ignoreResult, throwable -> handleActionError(action, throwable), action);
        }
    }

    /**
     * Finishing leads to onStop, which disposes the pending subscription.
     */
    private void onDialogDismissed(DialogInterface dialogInterface) {
        finish();

    }

    /**
     * Static so it can serve as the doFinally action; it dismisses through the DialogHelper
     * instance, not through a dialog owned by the activity.
     */
    private static void hideProgress() throws Exception {
        DialogHelper.getInstance().dismissProgress();
    }

    /**
     * Passes the error to ApiErrors anchored at the errorAnchor view, with a retry callback that
     * restarts the whole run.
     */
    private void handleActionError(io.reactivex.functions.Action action, Throwable throwable) throws Exception {
        ApiErrors.showErrorUnlessOffline(throwable, findViewById(ViewIds.errorAnchor), view -> retryAction(action, view));
    }

    /**
     * A retry starts over: createSubscription is called again, the dialog is shown again, and the
     * previous disposable is disposed.
     */
    private void retryAction(io.reactivex.functions.Action action, View view) {
        runWithSubscription(action);
    }

    /**
     * Reached only for events that SubscriptionEvents.shouldHandle accepts; subclasses override
     * this to react differently.
     */
    protected void handleSubscriptionEvent(final SubscriptionCheckingEvent e) {
        SubscriptionEvents.handleEvent(this, e);
    }

    /**
     * Replace fragment.
     *
     * @param fragment   the fragment
     * @param allowState the allow state
     */
    protected void replaceFragment(@NonNull final Fragment fragment, final boolean allowState) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The fragment's class name is used as its tag, so the fragment can be found again by
        // class name; replace removes every fragment already added to contentFrame.
        fragmentTransaction.replace(ViewIds.contentFrame, fragment, fragment.getClass().getName());
        if (allowState) {
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            // commitSafely also commits after onSaveInstanceState, allowing the state loss.
            FragmentTransactions.commitSafely(fragmentTransaction);
        }
    }

    /**
     * Inflate view.
     *
     * @param layoutResId the layout res id
     * @return the view
     */
    public View inflateView(int layoutResId) {
        // Unlike setContentLayout, this keeps the frame's existing children and adds the layout
        // after them; with attachToRoot true the returned view is the frame itself, not the
        // inflated root.
        final ViewGroup parent = findViewById(ViewIds.contentFrame);
        return getLayoutInflater().inflate(layoutResId, parent, true);
    }

    /**
     * Sets the screen's content: the content frame's views are replaced by the given layout, so
     * setting it again starts from a fresh view tree. Returns the content frame.
     */
    public View setContentLayout(int layoutResId) {
        final ViewGroup parent = findViewById(ViewIds.contentFrame);
        parent.removeAllViews();
        return getLayoutInflater().inflate(layoutResId, parent, true);
    }

    /**
     * Sets toolbar title.
     *
     * @param title the title
     */
    protected void setToolbarTitle(String title) {
        // Without an action bar the title goes to the toolbar view, which must then be non-null.
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        } else {
            toolbar.setTitle(title);
        }
    }

    /**
     * Load fragment.
     */
    protected void loadFragment() {
        // Runs in onCreate after the layout exists, because the fragment is placed into
        // contentFrame.
        SafeValues.applyTo(getInitialFragment(), this::showFragmentAsync);
    }

    /**
     * Gets initial fragment.
     *
     * @return the initial fragment
     */
    protected @Nullable
    Fragment getInitialFragment() {
        // Default null: no fragment is shown unless a subclass returns one.
        return null;
    }

    @Override
    public void onBackground() {

    }

    /**
     * Each return to the foreground re-runs the subscription check; this is called only when
     * AppConfig.foregroundTracking registered the listener.
     */
    @Override
    public void onForeground() {
        SubscriptionEvents.checkSubscription(this);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Branding and theme come before any inflation, so setContentView uses the themed
        // resources.
        BrandingHelper.getInstance(this);
        BrandingHelper.applyTheme(this);
        // The application object must be a MainApplication and also a ComponentEntryPoint, or
        // these casts throw ClassCastException.
        app = (MainApplication) getApplicationContext();
        ((ComponentEntryPoint) getApplicationContext()).getComponentBuilder().inject(this);

        // The window flag follows the setting each time a screen is created, so a changed setting
        // takes effect on the next screen created.
        if (MainApplication.getInstance().getSettings().isKeepScreenOn()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        setContentView(getLayoutResId());
        initToolbar();
        // check if bottom navigation is disabled
        if (!getIntent().getBooleanExtra("HIDE_BOTTOM_NAVIGATION_KEY", false)) {
            activityNavigator.attachNavigation(this);
            NavigationBarView navigation = findViewById(ViewIds.bottomNavigation);
            // Tinting applies only if the layout has a bottom navigation view.
            if (navigation != null) {
                navigation.setItemIconTintList(getColorStateList(ColorIds.navigationItemTint));
                navigation.setItemTextColor(getColorStateList(ColorIds.navigationItemTint));
            }
        } else {
            // In the hidden case the layout must contain the bottom navigation view, because the
            // lookup result is used directly.
            findViewById(ViewIds.bottomNavigation).setVisibility(View.GONE);
        }
        // onDestroy checks the same flag before removing the listener, so adding and removing stay
        // paired.
        if (AppConfig.foregroundTracking) {
            Foreground.getInstance().addListener(this);
        }
        loadFragment();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Registered here and unregistered in onDestroy, so preference changes are seen even while
        // the screen is stopped.
        MainApplication.getInstance().getSettings().getPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Every screen inflates the shared options menu unless a subclass overrides this.
        getMenuInflater().inflate(MenuIds.options, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (AppConfig.foregroundTracking) {
            Foreground.getInstance().removeListener(this);
        }
        // detachNavigation is called on destroy, matching attachNavigation in onCreate.
        activityNavigator.detachNavigation(this);
        // Disposes the handler from WellbeingLinkHandler.getInstance on every destroy.
        WellbeingLinkHandler.getInstance().dispose();
        MainApplication.getInstance().getSettings().getPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * EventBus calls this on the main thread while the activity is registered (onResume to
     * onPause). Only the social and coach counters are handled, and each sticky event is removed
     * so it is not delivered again. Example: a social value of 3 shows badge 3 on SocialActivity's
     * item, while null or 0 clears it.
     */
    public void onEventMainThread(final DrawerCounters counters) {
        if (DrawerCounters.SOCIAL_ITEM_COUNTER.equals(counters)) {
            de.greenrobot.event.EventBus.getDefault().removeStickyEvent(counters);
            // A null counter value counts as 0, which hides the item's badge.
            socialCounter = new SocialCounterDTO(SafeValues.firstNonNull(counters.getDrawerCounterValue(), 0));
            updateCounterBadge(SocialActivity.class, socialCounter.getSocialCounterValue());
        } else if (DrawerCounters.COACH_ITEM_COUNTER.equals(counters)) {
            de.greenrobot.event.EventBus.getDefault().removeStickyEvent(counters);
            coachCounter = new CoachCounterDTO(SafeValues.firstNonNull(counters.getDrawerCounterValue(), 0));
            updateCounterBadge(CoachChatActivity.class, coachCounter.getCoachCounterValue());
        }
    }

    /**
     * activity is the navigation target class whose item carries the badge.
     */
    private void updateCounterBadge(Class<?> activity, int counterValue) {
        // Only a positive count shows a badge with that count; otherwise the badge is hidden.
        if (counterValue > 0) {
            activityNavigator.showBadge(this, activity, counterValue);
        } else {
            activityNavigator.clearBadge(this, activity);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent m) {
        // Consumes the hardware menu key, so that key does not open the options menu; other keys
        // get the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, m);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home, the up arrow enabled in setupToolbar, acts as back instead of navigating to a
        // parent activity.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Zero resources turn off the transition animation when leaving; events posted while
        // paused do not reach this activity.
        overridePendingTransition(0, 0);
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The isRegistered check keeps the activity from being registered twice.
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only navigation keys refresh the navigation; activityNavigator can be null if injection has
        // not run yet.
        if (MainApplication.getInstance().getSettings().isEarningModelsExistKey(key)) {
            if (activityNavigator != null) {
                activityNavigator.refreshNavigation(this);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshes on every start, picking up changes made while stopped; unlike
        // onSharedPreferenceChanged, this assumes activityNavigator is already set.
        activityNavigator.refreshNavigation(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disposing here stops a fragment that is still waiting on createSubscription from being
        // shown after the screen leaves view; the counters are rebuilt from the next events.
        SafeValues.applyTo(disposable, io.reactivex.disposables.Disposable::dispose);
        socialCounter = null;
        coachCounter = null;
    }

    public void onEventMainThread(final SubscriptionCheckingEvent event) {
        AppLog.logDebug("Received SubscriptionCheckingEvent " + event);
        // The sticky event is removed before handling, so it is handled once; shouldHandle decides
        // whether handleSubscriptionEvent sees it.
        de.greenrobot.event.EventBus.getDefault().removeStickyEvent(event);
        if (SubscriptionEvents.shouldHandle(event)) {
            handleSubscriptionEvent(event);
        }
    }

    /**
     * The share that the workout cockpit's and the manual entry's share dialog hands over as it
     * finishes its host (ShareDialogFragment.launchShare); the host, still resumed, starts it.
     */
    public void onEventMainThread(StartSharingEvent event) {
        SharingHelper.shareMove(this, event.move, event.sharingType, event.mediaId);
    }

    public void onEventMainThread(LegalCheckResult legalCheckResult) {
        // Removes the sticky result, then lets LegalCheckUtils act on it for this activity.
        de.greenrobot.event.EventBus.getDefault().removeStickyEvent(legalCheckResult);
        LegalCheckUtils.handleLegalCheckResult(this, legalCheckResult);
    }
}
