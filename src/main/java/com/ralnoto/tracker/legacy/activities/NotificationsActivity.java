/*
 * Shows a paged notification list. setupToolbar sets up the list and an infinite-scroll helper,
 * then requests the first page. Each FullNotificationsResult stores its "next" link as the
 * paginator query and adds its items to the adapter, and onLoadMore fetches that link while it is
 * non-empty. Tapping an item whose first link has an href offers one delete action, and a delete
 * response clears the list and reloads it from the first page. Requests are keyed by result class,
 * and the error and success hooks use that key to decide what to reset or request again; when the
 * activity finishes, a sync task is scheduled to mark news messages as seen.
 */
package com.ralnoto.tracker.legacy.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapters.NotificationsAdapter;
import app.analytics.events.ScreenEventType;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.MenuIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.databinding.ListWithTitleBinding;
import app.net.links.LinkParser;
import app.listeners.ResultCallback;
import app.sync2.MessageMarkSync;

import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.model.FullNotificationsResult;
import com.ralnoto.tracker.legacy.model.beans.Link;
import com.ralnoto.tracker.legacy.model.beans.NotificationDatum;
import com.ralnoto.tracker.legacy.model.events.MessageMarkEvent;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.InfiniteScrollHelper;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import io.reactivex.disposables.CompositeDisposable;

import sync.SyncScheduler;
import sync.SyncTask;

import app.util.TaskNames;

import retrofit2.Response;

import java.util.List;
import java.util.Map;

public class NotificationsActivity extends BaseBindingActivity<ListWithTitleBinding>
    implements InfiniteScrollHelper.OnLoadMoreListener {

  /**
   * This second disposable container is cleared in onDestroy before the superclass runs.
   */
  private CompositeDisposable disposables2 = new CompositeDisposable();

  /**
   * Holds the query for the next page; setting it to null makes the next fetch start from the
   * first page, as delete and refresh do.
   */
  private InfiniteScrollHelper paginator;

  /**
   * Set when delete is chosen and reused by onSubscribeSuccess to send the same delete again.
   */
  private String selectedMessageId;

  private NotificationsAdapter notificationsAdapter;

  public static void start(Context context) {
    context.startActivity(new Intent(context, NotificationsActivity.class));
  }

  @Override protected int getLayoutResId() {
    return LayoutIds.activity_notifications;
  }

  /**
   * Callbacks are chosen by result class, so every delete response of type Response goes to
   * deleteResponseListener.
   */
  @Override
  protected void registerSubscriptions(Map<Class<?>, ResultCallback> map) {
    map.put(FullNotificationsResult.class, notificationsListener);

    // -- delete listener
    map.put(Response.class, deleteResponseListener);
  }

  private ResultCallback<Response> deleteResponseListener = new ResultCallback<Response>() {

    @Override public void onComplete() {

    }

    @Override public void onResult(Response response) {
      // After a delete the whole list is rebuilt: pagination is reset, items are cleared, the
      // footer shows while loading, and page one is fetched with a null query.
      paginator.setQuery(null);
      paginator.resetLoading();
      notificationsAdapter.clearAll();
      notificationsAdapter.showFooter();
      subscribeWithProgress(ApiService.getInstance().fetchNotifications(null),
          FullNotificationsResult.class);
    }
  };

  private ResultCallback<FullNotificationsResult> notificationsListener =
      new ResultCallback<FullNotificationsResult>() {
        @Override public void onComplete() {
          // Completion re-arms the scroll helper so the next scroll can trigger onLoadMore.
          paginator.resetLoading();
        }

        @Override public void onResult(FullNotificationsResult result) {
          // The "next" link becomes the paginator query, and onLoadMore fetches only while that
          // query is non-empty.
          paginator.setQuery(
              LinkParser.findPath(result.getNotificationsResult().getLinks(), "next", false));
          notificationsAdapter.hideFooter();
          notificationsAdapter.addResult(result);

          // The empty text is decided only when the adapter still has no items after the page is
          // added. For example, a first page with no data leaves the count at 0 and shows the
          // text.
          if (notificationsAdapter.getItemCount() == 0) {
            binding.emptyText.setVisibility(
                result.getNotificationsResult().getData().isEmpty() ? View.VISIBLE : View.GONE);
          }
        }
      };

  private void openNotificationLink(NotificationDatum notificationDatum) {
    List<Link> links = notificationDatum.getLinks();

    // Notifications with no links do nothing when tapped.
    if (SafeValues.isCollectionEmpty(links)) {
      return;
    }

    Link link = links.get(0);
    String href = link.getHref();

    // Only the first link's href is used, and it is passed on as the message id for the delete
    // dialog.
    if (!TextUtils.isEmpty(href)) {
      showActionDialog(href);
    }
  }

  @Override protected void setupToolbar() {
    initToolbar();

    notificationsAdapter = new NotificationsAdapter(this);

    binding.list.setLayoutManager(new LinearLayoutManager(this));
    binding.list.setAdapter(notificationsAdapter);

    // This activity is registered as the load-more listener, so scrolling near the end calls
    // onLoadMore.
    paginator = InfiniteScrollHelper.attach(binding.list, this);
    // The footer is shown before each fetch and hidden when a result arrives, so it marks a
    // request in progress.
    notificationsAdapter.showFooter();
    notificationsAdapter.setListener(
        (view, pos, notificationDatum) -> onNotificationClicked(view, pos, notificationDatum));
    subscribeWithProgress(ApiService.getInstance().fetchNotifications(paginator.getQuery()),
        FullNotificationsResult.class);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    MainApplication.getInstance().getAnalyticsTracker().track(
        ScreenEventType.SOCIAL_ALL_NOTIFICATIONS_SCREEN_CREATED,
        TrackingState.ofRootActivityName(getString(StringIds.notifications_screen_name)));
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(MenuIds.notifications_menu, menu);
    return true;
  }

  @Override protected void onDestroy() {
    disposables2.clear();
    super.onDestroy();
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    if (itemId == ViewIds.menu_refresh) {
      binding.emptyText.setVisibility(View.GONE);
      // Refresh runs only when no footer is showing, so it is ignored while a page request is
      // still pending.
      if (!notificationsAdapter.hasFooter()) {
        paginator.setQuery(null);
        notificationsAdapter.clearAll();
        notificationsAdapter.showFooter();
        subscribeWithProgress(ApiService.getInstance().fetchNotifications(paginator.getQuery()),
            FullNotificationsResult.class);
      }
    } else if (itemId == android.R.id.home) {
      onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override public void onPause() {
    super.onPause();
    // This runs only when the activity is finishing: online message marking is enabled and a task
    // is scheduled to mark NEWS messages as seen.
    if (isFinishing()) {
      MessageMarkSync.setOnlineEnabled(true);
      SyncTask task = TaskNames.createDefault("MARK_MESSAGE_AS_SEEN_TASK");
      task.getParams().put("MARKDOWN_TARGET", MessageMarkEvent.Target.NEWS.name());
      SyncScheduler.schedule(this, task);
    }
  }

  @Override public void onLoadMore(String s, int page) {
    // An empty or null query means there is no next page, so nothing is fetched.
    if (!TextUtils.isEmpty(paginator.getQuery())) {
      notificationsAdapter.showFooter();
      subscribeWithProgress(ApiService.getInstance().fetchNotifications(paginator.getQuery()),
          FullNotificationsResult.class);
    }
  }

  @Override protected void handleLoadError(String s) {
    // Only notification load errors are handled: the list is reset and emptied and the empty text
    // shown; errors for other request ids are ignored.
    if (s.equals(FullNotificationsResult.class.getCanonicalName())) {
      paginator.setQuery(null);
      paginator.resetLoading();
      notificationsAdapter.clearAll();
      notificationsAdapter.hideFooter();
      binding.emptyText.setVisibility(View.VISIBLE);
    }
  }

  @Override protected void onSubscribeSuccess(String requestId) {
    // The request id names the result class; for notifications the fetch for the current query is
    // sent again, and for Response the delete for selectedMessageId is sent again.
    if (requestId.equals(FullNotificationsResult.class.getCanonicalName())) {
      binding.emptyText.setVisibility(View.GONE);
      notificationsAdapter.showFooter();
      subscribeWithProgress(ApiService.getInstance().fetchNotifications(paginator.getQuery()),
          FullNotificationsResult.class);
    } else if (requestId.equals(Response.class.getCanonicalName())) {
      binding.emptyText.setVisibility(View.GONE);
      showProgress();
      subscribeWithProgress(ApiService.getInstance().deleteNotification(selectedMessageId),
          Response.class);
    }
  }

  private void initToolbar() {
    Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
    toolbar.setTitle(getString(StringIds.notifications_title));
    setSupportActionBar(toolbar);

    // Without an action bar the title is still set, but the up-navigation setup is skipped.
    if (getSupportActionBar() == null) return;
    getSupportActionBar().setHomeAsUpIndicator(DrawableIds.ic_chevron_left_white_24dp);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeButtonEnabled(true);
  }

  private void onNotificationClicked(View view, int pos, NotificationDatum notificationDatum) {
    openNotificationLink(notificationDatum);
  }

  private void onActionSelected(String messageId, DialogInterface dialog, int which) {
    // Only index 0, the dialog's single delete item, triggers any action.
    switch (which) {
      case 0:
        selectedMessageId = messageId;
        showProgress();
        subscribeWithProgress(ApiService.getInstance().deleteNotification(selectedMessageId),
            Response.class);
    }
  }

  private void showActionDialog(String messageId) {
    // The dialog holds one item, so its only possible index is 0, which onActionSelected treats as
    // delete.
    String[] items = new String[] { getString(StringIds.delete_notification) };

    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setItems(items,
        (dialog, which) -> onActionSelected(messageId, dialog, which));
    builder.setCancelable(true);
    builder.create();
    builder.show();
  }
}
