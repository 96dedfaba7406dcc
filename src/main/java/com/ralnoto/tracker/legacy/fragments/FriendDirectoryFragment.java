/*
 * User directory search screen. Pressing the keyboard search action runs search, which clears the
 * list, resets the pager, loads the current user's block list and requests the first page through
 * onLoadMore. Each page result replaces profiles, and loadFollowers merges them with the follower
 * list into the adapter; the follower list is fetched once and then cached. The result's "next"
 * link becomes the pager's query, and the pager passes it back to onLoadMore for the following
 * page. Every request is tracked in disposables and cleared in onDestroyView; starting a request
 * of the same kind disposes the previous one.
 */
package com.ralnoto.tracker.legacy.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.FollowerListAdapter;
import app.analytics.events.ScreenEventType;
import app.net.links.LinkParser;
import app.net.links.NetworkClients;

import de.greenrobot.event.EventBus;

import com.ralnoto.tracker.legacy.activities.FriendActivity;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.model.beans.FollowerBodyMappingWrapper;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.model.beans.UserProfilesResult;
import com.ralnoto.tracker.legacy.model.db.DBUserProfile;
import com.ralnoto.tracker.legacy.model.events.UpdateFriendEvent;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.InfiniteScrollHelper;
import com.ralnoto.tracker.legacy.utils.InputValidator;
import com.ralnoto.tracker.legacy.utils.LocalDataStore;
import com.ralnoto.tracker.legacy.utils.OwnershipUtils;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.ViewUtils;

import observers.ResultObserver;

import io.reactivex.Observable;

import java.util.List;

import schedulers.AppSchedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.parceler.Parcels;

import app.resources.AppConfig;
import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.StringIds;
import app.resources.ViewIds;

public class FriendDirectoryFragment extends AdapterListFragment
  implements InfiniteScrollHelper.OnLoadMoreListener, FollowerListAdapter.FollowerMappingListener, FollowerListAdapter.FollowerActionListener, View.OnClickListener, TextView.OnEditorActionListener {

  /**
   * Request code that onActivityResult checks to recognise a return from FriendActivity.
   */
  private static final int REQUEST_FRIEND = 1;

  private EditText searchInput;

  private FollowerListAdapter adapter;

  private InfiniteScrollHelper pager;

  private TextView statusText;

  private TextView hintText;

  private ProgressDialog progressDialog;

  private Disposable searchSubscription;

  private Disposable followersSubscription;

  private Disposable blockedSubscription;

  /**
   * Holds only the most recent page, because each search result replaces it.
   */
  private List<UserProfileResult> profiles;

  /**
   * Null means not loaded yet; once fetched it is reused, and attachWrapper and detachWrapper keep
   * it in step with the adapter.
   */
  private List<FollowerBodyMappingWrapper> followers;

  private CompositeDisposable disposables = new CompositeDisposable();

  /**
   * Search text used by every page request for the current search, while the page path changes
   * from page to page.
   */
  private String lastQuery;

  /**
   * Set only from the search box, and re-run when an UpdateFriendEvent arrives.
   */
  private String pendingQuery;

  private void search(String query) {

    hideKeyboard();

    lastQuery = query;

    // Dismissed in the page request's onComplete or onError.
    progressDialog = ProgressDialog.show(getActivity(), getString(StringIds.searchProgressTitle), "");

    adapter.clear();

    // A null pager query marks the first page: onLoadMore receives null as the path and skips the
    // inline loading row.
    pager.setQuery(null);

    loadBlockedList();

    // load the first page
    onLoadMore(pager.getQuery(), pager.getPageSize());
  }

  private void loadBlockedList() {

    // CompositeDisposable.remove also disposes, so a block-list request still in flight is
    // cancelled before the new one starts.
    if(blockedSubscription != null) {
      disposables.remove(blockedSubscription);
    }

    blockedSubscription = ApiService.getInstance()
      .getUserProfile(OwnershipUtils.getCurrentUserId())
      .subscribeOn(NetworkClients.ioScheduler())
      .observeOn(AppSchedulers.mainThread())
      .subscribeWith(new ResultObserver<UserProfileResult>() {
        @Override
        public void onNext(UserProfileResult result) {
          adapter.setBlockList(result.getBlockedList());
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onError(Throwable e) {
          View view = getView();
          if(view != null) {
            ApiErrors.showErrorUnlessOffline(e, view, null);
          }
        }
      });

    disposables.add(blockedSubscription);
  }

  private void hideKeyboard() {

    if(getView() != null) {
      ViewUtils.hideSoftInput(getView());
    }
  }


  /**
   * Follows the InputFilter contract: returning null keeps the typed text and "" rejects it. A
   * space is rejected when the existing text already ends in a space (for example typing " " after
   * "ann "), and any input that does not fully match SAFE_TEXT_PATTERN is rejected.
   */
  private static CharSequence filterInput(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

    String input = source != null? source.toString() : "";
    String output = dest != null? dest.toString() : "";

    // detect multiple spaces
    if(input.endsWith(" ") && output.endsWith(" ")){
      return "";
    }

    // filter all unsupported characters

    if(!InputValidator.SAFE_TEXT_PATTERN.matcher(input).matches()) {
      return "";
    }

    return null;
  }

  @Override
  protected int getLayoutResId() {
    return LayoutIds.friendDirectory;
  }

  private void loadFollowers() {

    // Once followers are cached, only the new profiles are pushed to the adapter and no request is
    // made.
    if(followers != null) {

      adapter.setData(profiles, followers);
      return;
    }

    if(followersSubscription != null) {
      disposables.remove(followersSubscription);
    }

    followersSubscription = ApiService.getInstance()
      .getFollowers()
      .subscribeOn(NetworkClients.ioScheduler())
      .observeOn(AppSchedulers.mainThread())
      .subscribeWith(new ResultObserver<List<FollowerBodyMappingWrapper>>() {
        @Override
        public void onNext(List<FollowerBodyMappingWrapper> wrappers) {

          // Cached so that later pages reuse it rather than fetching it again.
          followers = wrappers;
          adapter.setData(profiles, wrappers);
        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onError(Throwable e) {

          View view = getView();
          if(view != null) {
            ApiErrors.showErrorUnlessOffline(e, view, null);
          }
        }
      });

    disposables.add(followersSubscription);
  }

  @Override
  protected RecyclerView.Adapter createAdapter() {

    adapter = new FollowerListAdapter(getContext(), this, this);
    return adapter;
  }

  @Override
  protected void onEmptyStateChanged(int state) {

    // state is applied directly as a View visibility value to both texts.
    statusText.setVisibility(state);
    hintText.setVisibility(state);
  }

  @Override
  public void detachWrapper(FollowerBodyMappingWrapper wrapper) {

    // Removal needs a non-empty list, while attachWrapper only needs one that has been loaded.
    if(SafeValues.isNotEmpty(followers)) {
      followers.remove(wrapper);
    }
  }

  @Override
  public void attachWrapper(FollowerBodyMappingWrapper wrapper) {

    if(followers != null) {
      followers.add(wrapper);
    }
  }

  @Override
  public void onFollowerAction(String userId, int flag, FollowerBodyMappingWrapper wrapper) {

    Intent intent = new Intent(getContext(), FriendActivity.class);
    intent.putExtra(FriendActivity.EXTRA_USER_ID, userId);
    // flag is sent under the adapter-position extra.
    intent.putExtra(FriendActivity.EXTRA_USER_ADAPTER_POSITION, flag);
    intent.putExtra(FriendActivity.EXTRA_USER_INITIAL_RELATION, Parcels.wrap(wrapper));

    TrackingState trackingState = new TrackingState();
    trackingState.setRefer(getClass());
    intent.putExtra("tracking state", Parcels.wrap(trackingState));

    startActivityForResult(intent, REQUEST_FRIEND);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {

    if(requestCode == REQUEST_FRIEND && resultCode == Activity.RESULT_OK) {

      // force reload
      followers = null;
      adapter.clear();

      loadFollowers();
    }
  }

  @Override
  public void onClick(View v) {

    switch(v.getId()) {

      case ViewIds.clearSearchButton:
        searchInput.getText().clear();
        break;
      default:
        break;
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // setHasOptionsMenu(false) means this fragment does not add items to the options menu.
    setHasOptionsMenu(false);

    MainApplication.getInstance().getAnalyticsTracker().track(ScreenEventType.SOCIAL_FRIENDS_USER_DIRECTORY_SCREEN_CREATED, TrackingState.ofRootActivityName(getString(StringIds.socialScreenName)));
  }

  @Override
  public void onDestroyView() {
    disposables.clear();

    super.onDestroyView();
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

    if(actionId == EditorInfo.IME_ACTION_SEARCH) {

      adapter.clear();

      // Stored so that an UpdateFriendEvent can repeat this search later.
      pendingQuery = SafeValues.stringOrEmpty(v.getText().toString());

      search(pendingQuery);

      return true;
    }

    return false;
  }

  public void onEventMainThread(UpdateFriendEvent event) {
    // Removing the sticky event stops it from being delivered again at the next registerSticky;
    // the search is repeated only if one was made.
    EventBus.getDefault().removeStickyEvent(event);

    if(pendingQuery != null) {
      search(pendingQuery);
    }
  }

  @Override
  public void onStart() {
    super.onStart();

    if(!EventBus.getDefault().isRegistered(this)) {
      // registerSticky also delivers the last sticky UpdateFriendEvent at once, so an update
      // posted while the fragment was stopped is handled when it starts again.
      EventBus.getDefault().registerSticky(this);
    }
  }

  @Override
  public void onStop() {
    super.onStop();

    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    statusText = (TextView) view.findViewById(ViewIds.statusText);
    hintText = (TextView) view.findViewById(ViewIds.hintText);
    view.findViewById(ViewIds.clearSearchButton).setOnClickListener(this);

    searchInput = (EditText) view.findViewById(ViewIds.searchInput);

    // Applies filterInput to everything typed into the search box.
    searchInput.setFilters(new InputFilter[]{
            (source, start, end, dest, dstart, dend) -> FriendDirectoryFragment.filterInput(source, start, end, dest, dstart, dend)
    });

    searchInput.setOnEditorActionListener(this);

    setToolbarTitle(StringIds.userDirectoryTitle);

    // The pager calls onLoadMore when the list scrolls toward its end.
    pager = InfiniteScrollHelper.attach(getRecyclerView(), this);

    DBUserProfile currentUserProfile = LocalDataStore.getCurrentUserProfile();

    if(currentUserProfile != null) {
      // Passes the current user's id to the adapter.
      adapter.setCurrentUserId(currentUserProfile.getFenveriaId());
    }
  }

  @Override
  public void onLoadMore(String query, int pageSize) {

    hideKeyboard();

    Observable<UserProfilesResult> listObservable;

    // An email-shaped query uses email search; otherwise name search is used when enabled, and the
    // plain paged search is the fallback. pageSize is sent only on the paged search.
    if(InputValidator.isValidEmail(lastQuery)) {
      listObservable = ApiService.getInstance().searchByEmail(query, lastQuery);
    } else if(AppConfig.isNameSearchEnabled()) {
      listObservable = ApiService.getInstance().searchByName(query, lastQuery);
    } else {
      listObservable = ApiService.getInstance().searchPage(query, pageSize, lastQuery);
    }

    // Removing disposes the earlier page request, so only one page request is in flight at a time.
    if(searchSubscription != null) {
      disposables.remove(searchSubscription);
    }

    // The inline loading row appears only for later pages; the first page relies on the progress
    // dialog.
    if(pager.getQuery() != null) {
      adapter.showLoading();
    }

    searchSubscription = listObservable
      .subscribeOn(NetworkClients.ioScheduler())
      .observeOn(AppSchedulers.mainThread())
            .subscribeWith(new ResultObserver<UserProfilesResult>() {
        @Override
        public void onNext(UserProfilesResult result) {

          // An empty page shows the status text and a toast, but the steps below still run with
          // that data.
          if(SafeValues.isCollectionEmpty(result.getData())) {

            hintText.setText("");
            statusText.setText(StringIds.noUsersFoundStatus);
            Toast.makeText(getActivity(), StringIds.noUsersFoundMessage, Toast.LENGTH_SHORT).show();
          }

          profiles = result.getData();

          loadFollowers();

          // The "next" link path becomes the pager query that the next onLoadMore receives.
          pager.setQuery(LinkParser.findPath(result.getLinks(), "next", false));
        }

        @Override
        public void onComplete() {
          // resetLoading lets the pager trigger the next page load again.
          adapter.hideLoading();
          pager.resetLoading();

          if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
          }
        }

        @Override
        public void onError(Throwable e) {
          adapter.hideLoading();
          pager.resetLoading();

          if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
          }

          View view = getView();

          if(view != null) {
            ApiErrors.showErrorUnlessOffline(e, view, null);
          }
        }
      });

    disposables.add(searchSubscription);
  }
}
