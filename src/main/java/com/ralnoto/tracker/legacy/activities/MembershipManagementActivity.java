/*
 * Shows the current user's membership: email, plan, expiry date and an active or expired status.
 * refresh() asks SubscriptionRepository for the subscription result, and the base class routes it
 * by result class to the callback registered in registerSubscriptions. onCreate reads the
 * expired-dialog flag from the intent and may show the expiration dialog before any data arrives;
 * setupToolbar then builds the toolbar, starts the first load and sets button visibility. Later
 * reloads come from the refresh menu item and from RefreshEvent, SubscriptionSubmitEvent and
 * SubscriptionRefreshEvent, which arrive only while the activity is registered on the EventBus,
 * from onResume until onStop.
 */
package com.ralnoto.tracker.legacy.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.OnClick;

import app.analytics.events.ScreenEventType;
import app.resources.AppConfig;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.MenuIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.databinding.ButtonPanelBinding;
import app.di4.ComponentEntryPoint;
import app.dialog2.BaseDialogFragment;
import app.dialog2.PasswordConfirmDialogFragment;
import app.listeners.Refreshable;
import app.listeners.ResultCallback;
import app.challenge.SubscriptionRepository;

import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.features.entercode.SettingsEnterCodeActivity;
import com.ralnoto.tracker.legacy.inapp.InAppService;
import com.ralnoto.tracker.legacy.model.beans.UserSubscription;
import com.ralnoto.tracker.legacy.model.beans.UserSubscriptionResult;
import com.ralnoto.tracker.legacy.model.events.RefreshEvent;
import com.ralnoto.tracker.legacy.utils.AccountDeleter;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.DialogHelper;
import com.ralnoto.tracker.legacy.utils.OptionalValue;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.ToastUtils;
import com.ralnoto.tracker.legacy.utils.ViewUtils;

import de.greenrobot.event.EventBus;

import purchases.PurchaseNotifier;

import subscription.SubscriptionCheckingEvent;
import subscription.SubscriptionRefreshEvent;
import subscription.SubscriptionSubmitEvent;

import java.util.Date;
import java.util.Map;

public class MembershipManagementActivity extends BaseBindingActivity<ButtonPanelBinding>
    implements Refreshable, PasswordConfirmDialogFragment.OnPasswordListener {

  /**
   * Intent extra key for the expired-dialog flag; onCreate reads it into showExpiredDialog and the
   * subscription callback reads it again on every successful load.
   */
  private static final String KEY_SHOW_EXPIRED_DIALOG = "MembershipManagementActivity:KEY_SHOW_EXPIRED_DIALOG";

  /**
   * Dialog fragment that the support button shows through ViewUtils.showDialogFragment.
   */
  BaseDialogFragment dialogHelper;

  /**
   * Set in onCreate so the store dialog's confirm callback can start StoreActivity from this
   * activity.
   */
  private Context activityContext;

  /**
   * Becomes true the first time showExpirationDialog runs, and then stops handleSubscriptionEvent
   * from showing the dialog again.
   */
  private boolean expiredDialogShown = false;
  /**
   * Copy of the intent flag; it also decides whether the up arrow is hidden and is passed to the
   * logout confirmation.
   */
  private boolean showExpiredDialog = false;

  private SubscriptionRepository subscriptionRepository = new SubscriptionRepository();

  /**
   * Receives every UserSubscriptionResult that refresh() requests, because registerSubscriptions
   * maps that class to this callback.
   */
  private ResultCallback<UserSubscriptionResult> subscriptionResultListener =
      new ResultCallback<UserSubscriptionResult>() {

        @Override public void onComplete() {

        }

        @Override public void onResult(UserSubscriptionResult result) {
          // Only the first entry of the subscription list is shown; if the list is empty the user
          // gets a snackbar instead.
          if (SafeValues.isNotEmpty(result.getUserSubscription())) {
            UserSubscription userSubscription = result.getUserSubscription().get(0);
            bindSubscription(result, userSubscription);
            // When the screen was opened with the expired flag, each successful load also checks
            // the raw subscription and may restart the app.
            if (getIntent().getBooleanExtra(KEY_SHOW_EXPIRED_DIALOG, false)) {
              showExpiredRedirect();
            }
          } else {
            ApiErrors.showSnackbar(binding.getRoot(), getString(StringIds.no_subscription_found), null);
          }
        }

        private void showExpiredRedirect() {
          // The disposable is added to the activity's disposables so it can be cleared with them;
          // any error is only logged.
          disposables.add(subscriptionRepository.fetchRawSubscriptionResult()
              .compose(RxSchedulers.applySchedulers())
              .subscribe(
                  resultOptional -> restartIfStillValid(resultOptional),
                  AppLog::logException));
        }

        // Restarts the app from the start screen while the subscription is still valid.
        private void restartIfStillValid(OptionalValue<UserSubscription> resultOptional)
            throws Exception {
          // An optional with no value leaves the screen unchanged.
          UserSubscription subscription = resultOptional.value;
          if (subscription != null) {
            // Now is compared with the invalid-from date. For example, if invalid-from is tomorrow
            // the app restarts at StartActivity, and if it was yesterday nothing happens.
            Date validFrom = DateUtils2.parseUtcOrNow(subscription.getInvalidFrom());
            Date current = new Date(System.currentTimeMillis());
            if (current.before(validFrom)) {
              // The intent is started from the application context rather than an activity, so
              // FLAG_ACTIVITY_NEW_TASK is required.
              Intent intent = new Intent(MainApplication.getInstance(), StartActivity.class);
              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              MainApplication.getInstance().startActivity(intent);
            }
          }
        }
      };

  public static void start(@NonNull Context context) {
    Intent intent = new Intent(context, MembershipManagementActivity.class);
    context.startActivity(intent);
  }

  /**
   * NEW_TASK together with CLEAR_TASK removes the existing task, so this screen becomes its only
   * activity and back cannot return to earlier screens.
   */
  public static void startWithExpiredDialog(@NonNull Context context,
      boolean showExpiredDialog) {
    Intent intent = new Intent(context, MembershipManagementActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    intent.putExtra(KEY_SHOW_EXPIRED_DIALOG, showExpiredDialog);
    context.startActivity(intent);
  }

  @Override protected void handleSubscriptionEvent(SubscriptionCheckingEvent event) {
    AppLog.logDebug("We are on MembershipManagementActivity, showing expiration dialog if needed...");
    // This guard stops a second dialog if onCreate or an earlier event has already shown one.
    if (!expiredDialogShown) {
      showExpirationDialog();
    }
  }

  /**
   * The toolbar is built first, then the subscription load starts, and button visibility is
   * applied from AppConfig.
   */
  @Override protected void setupToolbar() {
    initToolbar();
    refresh();
    updateButtonVisibility();
  }

  @Override public void refresh() {
    // The class argument is the key the base class uses to pick the callback, here
    // subscriptionResultListener.
    subscribeWithProgress(subscriptionRepository.getSubscriptionResult(), UserSubscriptionResult.class);
  }

  /**
   * Called once the password is confirmed; the account deletion is added to disposables so it can
   * be cleared with the activity.
   */
  @Override public void onConfirmed() {
    disposables.add(AccountDeleter.deleteAccount(MembershipManagementActivity.this,
        getBindingRoot()));
  }

  @Override public void onDismissed() {
    // Do nothing
  }

  /**
   * A single handler serves all four buttons and branches on the clicked view's id.
   */
  @OnClick({ 4687,  4693,  4689,  4691 })
  public void onButtonPressed(View view) {
    int id = view.getId();
    if (id == ViewIds.storeButton) {
      StoreActivity.start(this);
    } else if (id == ViewIds.purchaseButton) {
      // The purchase button opens a logout confirmation, passing along whether the screen was
      // opened in expired mode.
      DialogHelper.getInstance().showLogoutConfirm(this, showExpiredDialog);
    } else if (id == ViewIds.supportButton) {
      ViewUtils.showDialogFragment(getSupportFragmentManager(), dialogHelper);
    } else if (id == ViewIds.enterCodeButton) {
      SettingsEnterCodeActivity.start(this);
    }
  }

  private void bindSubscription(UserSubscriptionResult result,
      UserSubscription subscription) {
    Date validFrom = DateUtils2.parseUtcOrNow(subscription.getValidFrom());
    // Only the invalid-from date affects the status: if now is before it the status reads active,
    // otherwise expired.
    Date validTo = DateUtils2.parseUtcOrNow(subscription.getInvalidFrom());
    binding.emailText.setText(result.getProfileResult().getEmail());
    // The expiry label is formatted from the raw invalid-from string rather than from the parsed
    // Date.
    binding.expiryText.setText(DateUtils2.formatIsoDate(subscription.getInvalidFrom()));
    binding.planText.setText(subscription.getPlanString(this));

    Date current = new Date(System.currentTimeMillis());
    binding.statusText.setText(
        getString(current.before(validTo) ? StringIds.subscription_active : StringIds.subscription_expired));
  }

  @Override protected int getLayoutResId() {
    return LayoutIds.activity_membership_management;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    ((ComponentEntryPoint) getApplicationContext()).getComponentBuilder().inject(this);
    super.onCreate(savedInstanceState);
    setAutoNavigate(false);

    BrandingHelper.getInstance(this);
    BrandingHelper.applyTheme(this);
    activityContext = this;

    if (getIntent() != null) {
      showExpiredDialog = getIntent().getBooleanExtra(KEY_SHOW_EXPIRED_DIALOG, false);
    }

    showExpiredDialogIfRequested();

    // The support button is removed from the layout entirely when support is disabled in
    // AppConfig.
    findViewById(ViewIds.supportButton).setVisibility(
        AppConfig.isSupportEnabled() ? View.VISIBLE : View.GONE);

    MainApplication.getInstance().getAnalyticsTracker().track(
        ScreenEventType.MEMBERSHIP_MANAGEMENT_SCREEN_CREATED,
        TrackingState.ofRootActivityName(getString(StringIds.membership_screen_name)));
  }

  @Override protected void registerSubscriptions(Map<Class<?>, ResultCallback> map) {
    map.put(UserSubscriptionResult.class, subscriptionResultListener);
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(MenuIds.membership_menu, menu);
    return true;
  }

  /**
   * A posted RefreshEvent reloads the subscription on the main thread.
   */
  public void onEventMainThread(RefreshEvent event) {
    refresh();
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    if (itemId == android.R.id.home) {
      onBackPressed();
    } else if (itemId == ViewIds.menu_refresh) {
      refresh();
    }
    // The home and refresh items still fall through to the superclass handler after being dealt
    // with here.
    return super.onOptionsItemSelected(item);
  }

  @Override public void onResume() {
    super.onResume();
    // The guard stops a second registration when onResume runs again without an onStop in between,
    // because unregistering only happens in onStop.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override public void onStop() {
    super.onStop();
    EventBus.getDefault().unregister(this);
  }

  public void onEventMainThread(SubscriptionSubmitEvent event) {
    AppLog.logDebug("Received SubscriptionSubmitEvent " + event);
    // The sticky event is removed so it is not delivered again the next time the activity
    // registers.
    EventBus.getDefault().removeStickyEvent(event);
    // On success the user sees a toast, PurchaseNotifier is told about the subscription, and the
    // data reloads; a failed submit is ignored here.
    if (event.isSuccess()) {
      ToastUtils.showToast(this, StringIds.subscription_submitted);
      PurchaseNotifier.notifySubscribed(this);
      refresh();
    }
  }

  public void onEventMainThread(SubscriptionRefreshEvent event) {
    AppLog.logDebug("Received SubscriptionRefreshEvent " + event);
    EventBus.getDefault().removeStickyEvent(event);
    // The event's flag decides whether to reload; when it is false the screen stays as it is.
    if (event.isNeedToRefresh()) {
      refresh();
    }
  }

  private void initToolbar() {
    Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
    toolbar.setTitle(getString(StringIds.membership_title));
    setSupportActionBar(toolbar);

    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      getSupportActionBar().setHomeAsUpIndicator(DrawableIds.ic_chevron_left_white_24dp);
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setHomeButtonEnabled(true);
    }
  }

  /**
   * The store button shows only when the store is enabled, and the purchase button is hidden when
   * the purchase-hidden flag is set.
   */
  private void updateButtonVisibility() {
    binding.storeButton.setVisibility(AppConfig.isStoreEnabled() ? View.VISIBLE : View.GONE);
    binding.purchaseButton.setVisibility(AppConfig.isPurchaseHidden() ? View.GONE : View.VISIBLE);
  }

  private void onStoreDialogConfirmed(DialogInterface dialogInterface, int i) {
    // AppConfig is checked again when the dialog is confirmed, so StoreActivity opens only if the
    // store is enabled at that moment.
    if (AppConfig.isStoreEnabled()) {
      StoreActivity.start(activityContext);
    }
  }

  private void showExpiredDialogIfRequested() {
    if (showExpiredDialog) {
      ActionBar actionBar = getSupportActionBar();
      if (actionBar != null) {
        // In expired mode the up arrow is turned off so the toolbar offers no way to leave the
        // screen.
        actionBar.setDisplayHomeAsUpEnabled(false);
      }
      showExpirationDialog();
    }
  }

  private void showExpirationDialog() {
    // The flag is set before either dialog appears, so a later SubscriptionCheckingEvent will not
    // show it again.
    expiredDialogShown = true;

    // With a valid in-app subscription the user gets a plain message; otherwise an OK/cancel
    // dialog whose OK opens the store.
    if (InAppService.hasValidSubscription()) {
      DialogHelper.getInstance().showMessage(this, getString(StringIds.membership_expired_title),
          getString(StringIds.membership_expired_in_app_message));
    } else {
      DialogHelper.getInstance().showOkCancelDialog(this, getString(StringIds.membership_expired_title),
          getString(StringIds.membership_expired_store_message),
          (dialogInterface, i) -> onStoreDialogConfirmed(dialogInterface, i));
    }
  }
}
