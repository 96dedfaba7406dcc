/*
 * Shows the user's accepted friends as a paged profile list below a fixed set of navigation rows.
 * Loading happens in two steps: loadFollowers fetches a page of accepted follow records, then
 * loadProfiles fetches profiles for those ids and appends them, pulling further pages when a page
 * comes up short. InfiniteScrollHelper stores the next-page link and calls onLoadMore as the user
 * scrolls. Separately, pending followers are counted into a badge on the suggestions row, and the
 * friends count is pushed to the adapter. Every request is held in one CompositeDisposable that is
 * cleared on a fresh load or view teardown, and EventBus events from other screens trigger reloads
 * or count refreshes while the fragment is started.
 */
package com.ralnoto.tracker.legacy.fragments;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ProfileAdapter;
import app.analytics.events.ScreenEventType;
import app.di4.ComponentEntryPoint;
import app.net.links.LinkParser;
import app.net.links.NetworkClients;

import com.ralnoto.tracker.legacy.activities.ActivityWithArrowBack;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.holders.NavigationSectionDataItem;
import com.ralnoto.tracker.legacy.model.EmailMessage;
import com.ralnoto.tracker.legacy.model.beans.FollowerBody;
import com.ralnoto.tracker.legacy.model.beans.FollowerResult;
import com.ralnoto.tracker.legacy.model.beans.Subject;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.model.beans.UserProfilesResult;
import com.ralnoto.tracker.legacy.model.events.ReloadUserFriendsListEvent;
import com.ralnoto.tracker.legacy.model.events.UpdateFriendsListUnFriendEvent;
import com.ralnoto.tracker.legacy.model.events.UpdatePendingFriendRequestListEvent;
import com.ralnoto.tracker.legacy.model.events.UpdatePendingFriendsRequestsEvent;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.CollectionUtils;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.DeviceUtils;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.FollowManager;
import com.ralnoto.tracker.legacy.utils.InfiniteScrollHelper;
import com.ralnoto.tracker.legacy.utils.OwnershipUtils;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.UriPathUtils;

import io.reactivex.observers.DisposableObserver;

import io.reactivex.Single;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;

import app.resources.AppConfig;
import app.resources.DrawableIds;
import app.resources.MainApplication;
import app.resources.MenuIds;
import app.resources.StringIds;
import app.resources.ViewIds;

public class FriendsFragment extends AdapterListFragment implements InfiniteScrollHelper.OnLoadMoreListener {
   /**
    * Holds every in-flight request, so clearing it stops results of an old load or a destroyed
    * view from reaching the adapter.
    */
   private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
   /**
    * Turns the pending-follower list into a count of valid profiles, which is shown as the
    * suggestions row badge.
    */
   private FollowManager.FollowerListCallback followersCallback = new FollowManager.FollowerListCallback() {
      @Override
      public void onError(Throwable e) {
         // On failure the footer spinner stops and the suggestions row is hidden along with its
         // badge; 8 is View.GONE.
         FriendsFragment.this.friendsAdapter.updateFooter();
         if (FriendsFragment.this.loadingItem != null && FriendsFragment.this.loadingItem.getItemView() != null) {
            FriendsFragment.this.loadingItem.getItemView().setVisibility(8);
            FriendsFragment.this.loadingItem.setBadgeVisible(false);
         }

      }

      @Override
      public void onFollowersLoaded(FollowerResult result) {
         if (result != null && SafeValues.isNotEmpty(result.getData())) {
            // Ids are collected so that all their profiles come back in one request; only profiles
            // marked valid are counted.
            List<String> userIds = new ArrayList();
            Iterator followerIterator = result.getData().iterator();

            while(followerIterator.hasNext()) {
               FollowerBody followerBody = (FollowerBody)followerIterator.next();
               userIds.add(followerBody.getSubject().getId());
            }

            Map<String, String> queryParams = new HashMap();
            FriendsFragment.this.disposables.add(ApiService.getInstance().getUserProfiles(userIds, queryParams).subscribeOn(NetworkClients.ioScheduler()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<UserProfilesResult>() {
               @Override
               public void onNext(UserProfilesResult userProfilesResult) {
                  List<UserProfileResult> profileResults = userProfilesResult.getData();
                  // friendsCount is briefly the raw profile count (0 for a null list, which skips
                  // the loop); e.g. 5 profiles with 2 invalid gives a badge of 3.
                  FriendsFragment.this.friendsCount = SafeValues.emptyIfNull(profileResults).size();
                  int invalidProfiles = 0;

                  for(int i = 0; i < FriendsFragment.this.friendsCount; ++i) {
                     if (!((UserProfileResult)profileResults.get(i)).getValid()) {
                        ++invalidProfiles;
                     }
                  }

                  FriendsFragment.this.friendsCount = FriendsFragment.this.friendsCount - invalidProfiles;
                  FriendsFragment.this.updateCount(FriendsFragment.this.friendsCount);
               }

               @Override
               public void onError(Throwable e) {
                  AppLog.logException(e);
               }

               @Override
               public void onComplete() {
               }
            }));
         } else {
            // With no pending followers the badge is set to 0 and the row is shown.
            FriendsFragment.this.friendsCount = 0;
            FriendsFragment.this.updateCount(0);
         }

      }
   };
   /**
    * Pushes the friends count into the adapter, treating a null count as 0.
    */
   private FollowManager.FriendsCountCallback profileCallback = new FollowManager.FriendsCountCallback() {
      @Override
      public void onFriendsCount(Integer friends) {
         if (FriendsFragment.this.friendsAdapter != null) {
            FriendsFragment.this.friendsAdapter.setCount(SafeValues.intOrDefault(friends, 0));
         }

      }

      @Override
      public void onError(Throwable e) {
         AppLog.logException(e);
      }
   };
   Intent emailIntent;
   /**
    * The suggestions row; its badge shows the pending count, and the row is hidden when that count
    * fails to load.
    */
   NavigationSectionDataItem loadingItem;
   /**
    * Null means no count is known yet, for example right after a refresh; loadProfiles re-applies
    * the count only when it is non-null.
    */
   private Integer friendsCount;
   private ProfileAdapter friendsAdapter;
   private InfiniteScrollHelper paging;
   private FollowManager friendsRepository;
   /**
    * Shortfall carried across pages: 0 means the next check uses the full page size, otherwise it
    * holds the number of profiles still needed to fill the current page.
    */
   private int remainingCount = 0;

   @NonNull
   private List<NavigationSectionDataItem> buildSections() {
      List<NavigationSectionDataItem> items = new ArrayList();
      if (!AppConfig.isEmailInviteEnabled()) {
         return items;
      } else {
         NavigationSectionDataItem importItem = new NavigationSectionDataItem(StringIds.invite_email_title, false, false);
         importItem.setClickListener((view) -> {
            this.onComposeClicked(view);
         });
         items.add(importItem);
         return items;
      }
   }

   private void openFriendRequests(View ignored) {
      ActivityWithArrowBack.start(this.getActivity(), 43971);
   }

   private void openSuggestions(View ignored) {
      ActivityWithArrowBack.start(this.getActivity(), 43976);
   }

   private void openEmailIntent(View view) {
      this.getActivity().startActivity(this.emailIntent);
   }

   private void onComposeClicked(View view) {
      // Any failure while building or launching the invite is logged instead of reaching the click
      // handler.
      try {
         this.composeEmail();
      } catch (Exception e) {
         AppLog.logException(e);
      }

   }

   private void onRefreshClicked(View view) {
      // Used as the offline snackbar's action; it restarts loading from the first page.
      this.friendsAdapter.showFooter();
      this.loadFollowers(null, false);
   }

   @Override
   protected RecyclerView.Adapter createAdapter() {
      List<NavigationSectionDataItem> items = this.buildSections();
      NavigationSectionDataItem pendingFriendsItem = new NavigationSectionDataItem(StringIds.friend_requests_title, false, false);
      pendingFriendsItem.setClickListener((view) -> {
         this.openFriendRequests(view);
      });
      items.add(pendingFriendsItem);
      this.loadingItem = new NavigationSectionDataItem(StringIds.suggestions_title, false, false);
      this.loadingItem.setClickListener((view) -> {
         this.openSuggestions(view);
      });
      items.add(this.loadingItem);
      NavigationSectionDataItem invitingFriendsItem = new NavigationSectionDataItem(StringIds.invite_friends_title, false, false);
      invitingFriendsItem.setClickListener((view) -> {
         this.openEmailIntent(view);
      });
      items.add(invitingFriendsItem);
      this.friendsAdapter = new ProfileAdapter(items, this);
      return this.friendsAdapter;
   }

   @Override
   public void onAttach(@NonNull Context context) {
      super.onAttach(context);
      ((ComponentEntryPoint)context.getApplicationContext()).getComponentBuilder().inject(this);
   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setHasOptionsMenu(true);
      MainApplication.getInstance().getAnalyticsTracker().trackEvent(ScreenEventType.SOCIAL_FRIENDS_SCREEN_CREATED, TrackingState.ofRootActivityName(this.getString(StringIds.friends_screen_name)));
   }

   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      inflater.inflate(MenuIds.friends, menu);
   }

   @Override
   public void onDestroyView() {
      // Disposing here stops network callbacks from touching the adapter after teardown. Nulling
      // friendsRepository makes onResume and the attach helpers skip their fetches until
      // onViewCreated sets it again.
      this.disposables.clear();
      this.friendsRepository = null;
      super.onDestroyView();
   }

   public void onEventMainThread(UpdatePendingFriendsRequestsEvent event) {
      // The sticky event is removed so it is not delivered again on the next register in onStart.
      de.greenrobot.event.EventBus.getDefault().removeStickyEvent(event);
      if (event != null) {
         this.loadFollowers(null, false);
      }

      // Events arrive only between onStart and onStop, which fall after onViewCreated assigned
      // friendsRepository.
      this.friendsRepository.fetchFriendsCount(this.profileCallback);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      // With a network the cached count is dropped, both counts are re-requested and page one is
      // reloaded. Offline, the spinner stops and a snackbar offers a retry.
      if (item.getItemId() == ViewIds.action_refresh) {
         if (DeviceUtils.isNetworkAvailable()) {
            // Clearing the count keeps loadProfiles from re-applying a stale badge before
            // followersCallback supplies a fresh one.
            this.friendsCount = null;
            this.friendsAdapter.showFooter();
            this.attachFollowersCallback();
            this.attachProfileCallback();
            this.loadFollowers(null, false);
         } else {
            View view = this.getView();
            if (view != null) {
               this.friendsAdapter.updateFooter();
               ApiErrors.showDefaultSnackbar(view, (view2) -> {
                  this.onRefreshClicked(view2);
               });
            }
         }

         return true;
      } else {
         return super.onOptionsItemSelected(item);
      }
   }

   @Override
   public void onResume() {
      super.onResume();
      // friendsRepository is non-null only between onViewCreated and onDestroyView, so the pending
      // count is re-fetched on resume only while a view exists.
      if (this.friendsRepository != null) {
         this.loadingItem.setBadgeVisible(true);
         this.friendsRepository.fetchPendingFollowers(this.followersCallback);
      }

   }

   @Override
   public void onStart() {
      super.onStart();
      // The guard avoids a second register call, which EventBus rejects while the subscriber is
      // already registered.
      if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
         de.greenrobot.event.EventBus.getDefault().register(this);
      }

   }

   @Override
   public void onStop() {
      super.onStop();
      de.greenrobot.event.EventBus.getDefault().unregister(this);
   }

   @Override
   public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      this.friendsRepository = FollowManager.getInstance();
      this.setToolbarTitle(StringIds.friends_title);
      RecyclerView recyclerView = this.getRecyclerView();
      // The helper calls onLoadMore near the end of the list, passing back the link last given to
      // setQuery.
      this.paging = InfiniteScrollHelper.attach(recyclerView, this);
      // The first page and both count fetches start together and complete independently.
      this.loadFollowers(null, false);
      this.attachFollowersCallback();
      this.attachProfileCallback();
   }

   @Override
   public void onLoadMore(String link, int limit) {
      // A later page uses only the stored next link; forLoadingMore=true leaves out the first-page
      // query parameters.
      this.loadFollowers(link, true);
   }

   /**
    * A null link means a fresh load: pending requests are cancelled and the list is emptied. A
    * non-null link appends. Usable follow records go to loadProfiles, or paging stops when none
    * remain.
    */
   private void loadFollowers(@Nullable String queryLink, final boolean forLoadingMore) {
      if (queryLink == null) {
         this.disposables.clear();
         this.friendsAdapter.clearItems();
      }

      this.friendsAdapter.showFooter();
      Map<String, String> queryParams = new HashMap();
      if (!forLoadingMore) {
         // First-page filter: accepted follows by users, one page size, modified before tomorrow's
         // ISO date so that changes made today are included.
         queryParams.put("statuses", "accepted");
         queryParams.put("followerKinds", Subject.Kind.USER.getKind());
         queryParams.put("limit", String.valueOf(this.paging.getPageSize()));
         queryParams.put("modifiedBefore", DateUtils2.getTomorrowIso());
      }

      // Filled across onNext calls and read in onComplete.
      final List<FollowerBody> followers = new ArrayList();
      final Disposable disposable = (Disposable)ApiService.getInstance().getFollowers(queryLink, queryParams).subscribeOn(NetworkClients.ioScheduler()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<FollowerResult>() {
         @Override
         public void onNext(FollowerResult followerResult) {
            if (followerResult != null && SafeValues.isNotEmpty(followerResult.getData())) {
               Iterator followerIterator = followerResult.getData().iterator();

               while(followerIterator.hasNext()) {
                  FollowerBody follower = (FollowerBody)followerIterator.next();
                  // Records without a subject id are dropped, because loadProfiles keys profiles
                  // by that id.
                  if (follower.getSubject() != null && follower.getSubject().getId() != null) {
                     followers.add(follower);
                  }
               }
            }

            // The response's "next" link (null for a null result) is stored for onLoadMore and for
            // the short-page refill in loadProfiles.
            String newQueryLink = followerResult != null ? LinkParser.findPath(followerResult.getLinks(), "next", false) : null;
            FriendsFragment.this.paging.setQuery(newQueryLink);
         }

         @Override
         public void onComplete() {
            // An empty page ends paging: the spinner stops, the next link is cleared and the
            // helper's loading flag is reset.
            if (SafeValues.isCollectionEmpty(followers)) {
               FriendsFragment.this.friendsAdapter.updateFooter();
               FriendsFragment.this.paging.setQuery(null);
               FriendsFragment.this.paging.resetLoading();
            } else {
               FriendsFragment.this.loadProfiles(followers, forLoadingMore);
            }

         }

         @Override
         public void onError(Throwable e) {
            AppLog.logException(e);
            View rootView = FriendsFragment.this.getView();
            if (rootView != null) {
               FriendsFragment.this.friendsAdapter.updateFooter();
               // Retry replays the same link and mode, so a failed later page retries that page
               // instead of restarting.
               ApiErrors.showErrorUnlessOffline(e, rootView, (view) -> {
                  this.retry(queryLink, forLoadingMore, view);
               });
            }

            // Resetting the loading flag lets further scrolling try again.
            FriendsFragment.this.paging.resetLoading();
         }

         private void retry(String queryLink, boolean forLoadingMore, View view) {
            FriendsFragment.this.friendsAdapter.showFooter();
            FriendsFragment.this.loadFollowers(queryLink, forLoadingMore);
         }
      });
      this.disposables.add(disposable);
   }

   private void attachFollowersCallback() {
      if (this.friendsRepository != null) {
         if (this.loadingItem != null) {
            this.loadingItem.setBadgeVisible(true);
         }

         this.friendsRepository.fetchPendingFollowers(this.followersCallback);
      }

   }

   private void attachProfileCallback() {
      if (this.friendsRepository != null) {
         if (this.loadingItem != null) {
            this.loadingItem.setBadgeVisible(true);
         }

         this.friendsRepository.fetchFriendsCount(this.profileCallback);
      }

   }

   /**
    * Requests profiles for the given follow records, passing deleted=true, and appends them in
    * follow-record order. Ids without a returned profile stay null and are dropped before display.
    */
   private void loadProfiles(@NonNull List<FollowerBody> followers, boolean forLoadingMore) {
      Map<String, String> queryParams = new HashMap();
      queryParams.put("deleted", Boolean.TRUE.toString());
      // Seeding every id with null fixes the display order to the follow-record order, whatever
      // order the profiles arrive in. Duplicate ids collapse into one entry.
      final LinkedHashMap profilesById = new LinkedHashMap();
      List<String> userIds = CollectionUtils.mapIterator(followers.iterator(), (follow) -> {
         String id = follow.getSubject().getId();
         profilesById.put(id, null);
         return id;
      });
      final Disposable disposable = (Disposable)ApiService.getInstance().getUserProfiles(userIds, queryParams).subscribeOn(NetworkClients.ioScheduler()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<UserProfilesResult>() {
         @Override
         public void onNext(UserProfilesResult userProfilesResult) {
            List<UserProfileResult> profileResults = userProfilesResult.getData();
            // Each profile response re-applies the cached badge count when one is known.
            if (FriendsFragment.this.friendsCount != null) {
               FriendsFragment.this.updateCount(FriendsFragment.this.friendsCount);
            }

            if (profileResults != null) {
               Iterator profileIterator = profileResults.iterator();

               while(profileIterator.hasNext()) {
                  UserProfileResult profile = (UserProfileResult)profileIterator.next();
                  // A profile whose id was not requested is added after the seeded entries.
                  profilesById.put(profile.getId(), profile);
               }
            }

         }

         @Override
         public void onComplete() {
            Collection<UserProfileResult> profiles = profilesById.values();
            // values() is a live view, so removing nulls here also removes those entries from
            // profilesById.
            CollectionUtils.removeMatching(profiles, (profile) -> {
               return profile == null;
            });
            if (!SafeValues.isCollectionEmpty(profiles)) {
               FriendsFragment.this.friendsAdapter.addItems(profiles);
            }

            // Fetch the next page when missing profiles left this one short
            int limit = FriendsFragment.this.remainingCount != 0 ? FriendsFragment.this.remainingCount : FriendsFragment.this.paging.getPageSize();
            // Example with page size 20: 15 profiles and a next link give remainingCount 5 and
            // load the next page. If that page yields 3, the limit is 5 and remainingCount becomes
            // 2. Once a page yields enough, or no link remains, remainingCount returns to 0 and
            // the spinner stops.
            if (profiles.size() < limit && FriendsFragment.this.paging.hasQuery()) {
               // The shortfall is measured against the current limit, so it shrinks as later
               // pages fill it.
               FriendsFragment.this.remainingCount = limit - profiles.size();
               // Passing a non-null link keeps loadFollowers from clearing the profiles already
               // added.
               FriendsFragment.this.loadFollowers(FriendsFragment.this.paging.getQuery(), forLoadingMore);
            } else {
               FriendsFragment.this.remainingCount = 0;
               FriendsFragment.this.friendsAdapter.updateFooter();
               FriendsFragment.this.paging.resetLoading();
            }

         }

         @Override
         public void onError(Throwable e) {
            AppLog.logException(e);
            View rootView = FriendsFragment.this.getView();
            if (rootView != null) {
               FriendsFragment.this.friendsAdapter.updateFooter();
               ApiErrors.showErrorUnlessOffline(e, rootView, (view) -> {
                  // Retry re-requests profiles for the same follow records without fetching the
                  // follower page again.
                  this.retry(followers, forLoadingMore, view);
               });
            }

            FriendsFragment.this.paging.resetLoading();
         }

         private void retry(List followers, boolean x, View view) {
            FriendsFragment.this.friendsAdapter.showFooter();
            FriendsFragment.this.loadProfiles(followers, x);
         }
      });
      this.disposables.add(disposable);
   }

   /**
    * Builds an invite email with subject and body. When invite images are enabled, the drawable is
    * decoded, written to a cache file off the main thread and attached through a FileProvider URI.
    * A missing bitmap or a failure writing the file falls back to the plain email chooser.
    */
   private void composeEmail() {
      Activity context = this.getActivity();
      // getActivity is null once the fragment is detached, and nothing is launched in that case.
      if (context == null) {
         AppLog.logInfo("Activity is null, cannot compose email");
      } else {
         Intent createSubscriptionEmail = OwnershipUtils.createEmailIntent(new EmailMessage(null, this.getString(StringIds.invite_email_subject), this.getString(StringIds.invite_email_body)));
         if (AppConfig.isInviteImageEnabled()) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), DrawableIds.invite_image);
            if (bitmap == null) {
               AppLog.logInfo("bitmap is null");
               this.startActivity(Intent.createChooser(createSubscriptionEmail, this.getString(StringIds.chooser_title)));
            } else {
               // Decoding runs on the calling thread; only the file write runs on the io
               // scheduler, and the chooser starts back on the main thread. Keeping the disposable
               // lets teardown cancel it.
               this.disposables.add(Single.just(bitmap).subscribeOn(io.reactivex.schedulers.Schedulers.io()).map((realBitmap) -> {
                  return this.createShareFile(context, realBitmap);
               }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe((cacheFile) -> {
                  this.shareFile(context, createSubscriptionEmail, cacheFile);
               }, (error) -> {
                  this.shareFallback(createSubscriptionEmail, error);
               }));
            }
         } else {
            this.startActivity(Intent.createChooser(createSubscriptionEmail, this.getString(StringIds.chooser_title)));
         }
      }
   }

   private File createShareFile(Activity context, Bitmap bitmap) throws Exception {
      String cacheDirName = this.getString(StringIds.share_cache_dir);
      String fileName = this.getString(StringIds.share_image_file_name);
      return UriPathUtils.saveBitmapToCache(context, cacheDirName, fileName, bitmap);
   }

   private void shareFile(Activity context, Intent createSubscriptionEmail, File cacheFile) throws Exception {
      String authority = this.getString(StringIds.file_provider_authority);
      Uri uri = FileProvider.getUriForFile(context, authority, cacheFile);
      // Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION. Together with the ClipData copy of the
      // URI, it lets the app chosen through the chooser read the attached file.
      createSubscriptionEmail.addFlags(1);
      createSubscriptionEmail.setClipData(ClipData.newRawUri((CharSequence)null, uri));
      createSubscriptionEmail.putExtra("android.intent.extra.STREAM", uri);
      this.startActivity(Intent.createChooser(createSubscriptionEmail, this.getString(StringIds.chooser_title)));
   }

   private void shareFallback(Intent createSubscriptionEmail, Throwable error) throws Exception {
      // The email is still offered, without the image.
      AppLog.logInfo(error.getMessage());
      this.startActivity(Intent.createChooser(createSubscriptionEmail, this.getString(StringIds.chooser_title)));
   }

   /**
    * Sets the badge number, then shows the suggestions row (0 is View.VISIBLE) and clears the
    * badge-visible flag that the attach helpers set.
    */
   private void updateCount(int count) {
      this.loadingItem.setBadgeCount(count);
      if (this.loadingItem != null && this.loadingItem.getItemView() != null) {
         this.loadingItem.getItemView().setVisibility(0);
         this.loadingItem.setBadgeVisible(false);
      }

   }

   /**
    * A reload event restarts the list from page one.
    */
   public void onEventMainThread(ReloadUserFriendsListEvent event) {
      de.greenrobot.event.EventBus.getDefault().removeStickyEvent(event);
      if (event != null) {
         this.loadFollowers(null, false);
      }

   }

   /**
    * An unfriend removes that one profile locally instead of reloading the list, then refreshes
    * the friends count.
    */
   public void onEventMainThread(UpdateFriendsListUnFriendEvent event) {
      de.greenrobot.event.EventBus.getDefault().removeStickyEvent(event);
      String id = event.getUserID();
      this.friendsAdapter.removeById(id);
      this.friendsRepository.fetchFriendsCount(this.profileCallback);
   }

   /**
    * Only the friends count is refreshed; the list is left as it is.
    */
   public void onEventMainThread(UpdatePendingFriendRequestListEvent event) {
      de.greenrobot.event.EventBus.getDefault().removeStickyEvent(event);
      this.friendsRepository.fetchFriendsCount(this.profileCallback);
   }
}
