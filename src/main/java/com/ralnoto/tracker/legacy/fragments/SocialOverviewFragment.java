/*
 * Shows the social overview screen: a header of navigation items (notifications, friends, optional
 * groups, challenges) above a paged feed of user posts, plus an overlay comments view.
 * onViewCreated attaches the pager and notifications header. onStart fetches notifications, and
 * when that load is forced its completion triggers the first page of posts. Each page goes through
 * a chain that adds points, challenges, comments and profiles before the adapter receives it.
 * EventBus events, a local broadcast and the live map request update parts of the screen. Every
 * subscription is held in one CompositeDisposable that onDestroy clears and disposes.
 */
package com.ralnoto.tracker.legacy.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.PostFeedAdapter;
import app.analytics.events.ScreenEventType;
import app.cache.FetchRequest;
import app.cache.QueryCache;
import app.di4.ComponentEntryPoint;
import app.listeners.Selectable;
import app.markdown.MarkdownMessage;
import app.markdown.MarkdownType;
import app.net.links.LinkParser;
import app.net.links.LinkUtils;
import app.net.links.NetworkClients;
import app.sync2.MessageMarkSync;
import app.sync2.TagSyncer;
import app.tags.AnalysisResult;
import app.tags.TagHelper;
import app.text.CommentRequests;

import callbacks.SocialCountListener;

import com.ralnoto.tracker.legacy.activities.ActivityWithArrowBack;
import com.ralnoto.tracker.legacy.activities.GroupActivity;
import com.ralnoto.tracker.legacy.activities.NotificationsActivity;
import com.ralnoto.tracker.legacy.activities.SocialActivity;
import com.ralnoto.tracker.legacy.activities.social_challenge.SocialChallengesActivity;
import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.features.comments.CommentsView;
import com.ralnoto.tracker.legacy.model.FullNotificationsResult;
import com.ralnoto.tracker.legacy.model.LiveMapData;
import com.ralnoto.tracker.legacy.model.beans.Comment;
import com.ralnoto.tracker.legacy.model.beans.CommentsResult;
import com.ralnoto.tracker.legacy.model.beans.NotificationDatum;
import com.ralnoto.tracker.legacy.model.beans.ObjectKind;
import com.ralnoto.tracker.legacy.model.beans.UserMove;
import com.ralnoto.tracker.legacy.model.beans.UserPost;
import com.ralnoto.tracker.legacy.model.beans.UserPostsResult;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.model.beans.base.BaseResult;
import com.ralnoto.tracker.legacy.model.db.DbTag;
import com.ralnoto.tracker.legacy.model.events.MediaDeletedEvent;
import com.ralnoto.tracker.legacy.model.events.MessageMarkEvent;
import com.ralnoto.tracker.legacy.model.events.OpenCommentsViewEvent;
import com.ralnoto.tracker.legacy.model.events.RefreshEvent;
import com.ralnoto.tracker.legacy.model.events.RefreshSocialNotificationCountersEvent;
import com.ralnoto.tracker.legacy.model.events.TagUploadedEvent;
import com.ralnoto.tracker.legacy.model.events.UpdateCommentsEvent;
import com.ralnoto.tracker.legacy.model.events.UpdateWorkoutsEvent;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.social.FriendsCountItem;
import com.ralnoto.tracker.legacy.social.GroupsItem;
import com.ralnoto.tracker.legacy.social.NotificationCountItem;
import com.ralnoto.tracker.legacy.social.SocialNotificationsView;
import com.ralnoto.tracker.legacy.social.UnreadCountItem;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.CollectionUtils;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.InfiniteScrollHelper;
import com.ralnoto.tracker.legacy.utils.PointsLoader;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.UserPostsUtils;
import com.ralnoto.tracker.legacy.utils.UserPostsUtils.PostsState;
import com.ralnoto.tracker.legacy.view.NavigationItemWithValue;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;
import functions.ThrowingAction;

import io.reactivex.internal.disposables.EmptyDisposable;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;

import observers.ResultObserver;

import sync.SyncScheduler;

import schedulers.AndroidSchedulers;

import app.util.TaskNames;

import app.resources.AppConfig;
import tracker.AttrIds;
import app.resources.ColorIds;
import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.ReportDialogFactory;
import app.resources.StringIds;
import app.resources.ViewIds;

public class SocialOverviewFragment extends AdapterListFragment implements
		InfiniteScrollHelper.OnLoadMoreListener, Selectable {
	private PostFeedAdapter adapter;
	/**
	 * Static, so it is shared by every instance for the life of the process; it holds ids of
	 * like-tag notifications already seen, so only new ones invalidate the tag cache.
	 */
	private static Set<String> likeTagNotificationIds = new HashSet<>();
	/**
	 * Handed to PostFeedAdapter when the adapter is built in createAdapter.
	 */
	ReportDialogFactory adapterConfig;
	/**
	 * Tags set on the header items so they can be found by tag.
	 */
	public static String friendsTag = "friendsItemTag";
	public static String groupsTag = "groupsItemTag";
	public static String challengesTag = "challengesItemTag";
	
	/**
	 * Holds every running subscription; once onDestroy disposes it, any later add is disposed
	 * immediately.
	 */
	private CompositeDisposable disposables = new CompositeDisposable();
	/**
	 * Handles for the three requests that can be restarted; each is removed from the composite
	 * (which disposes it) before being replaced, so only one of each kind runs.
	 */
	private Disposable pagingDisposable, commentsDisposable, notificationsDisposable;
	/**
	 * Keeps the next-page query and page size; a null query makes the next load start from the
	 * first page.
	 */
	private InfiniteScrollHelper pager;
	private SocialNotificationsView notificationsView;
	private NavigationItemWithValue notificationsItem;
	private SocialCountListener callback;



	/**
	 * Injection runs before anything else uses injected fields; callback stays null when the host
	 * does not implement SocialCountListener.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		ComponentEntryPoint entryPoint = (ComponentEntryPoint) context.getApplicationContext();
		entryPoint.getComponentBuilder()
				.inject(this);

		if (context instanceof SocialCountListener) {
			callback = (SocialCountListener) context;
		}
	}

	@Override
	protected int getLayoutResId() {
		return LayoutIds.fragmentSocialOverview;
	}

	/**
	 * Builds three or four header items in a fixed order: notifications, friends, groups only when
	 * enabled, then challenges; the capacity of 4 matches the largest case.
	 */
	@Override protected RecyclerView.Adapter createAdapter() {
		List<NavigationItemWithValue> data = new ArrayList<>(4);
		// Kept in a field so socialCountReceiver can update its count.
		notificationsItem = new NotificationCountItem(getActivity());
		notificationsItem.setTitle(StringIds.socialNotificationsTitle);
		notificationsItem.setOnClickListener(this::openNotifications);
		notificationsItem.setId(View.generateViewId());
		Drawable background = BrandingHelper.getAttrDrawable(getContext(), AttrIds.notificationsItemBackground);
		// The title colour is changed only when the branding attribute provides a background.
		if (background != null) {
			ViewCompat.setBackground(notificationsItem, background);
			notificationsItem.getTitleTextView()
					.setTextColor(ContextCompat.getColor(getContext(), ColorIds.notificationsItemTitle));
		}
		data.add(notificationsItem);
		NavigationItemWithValue friendsItem = new FriendsCountItem(getActivity());
		friendsItem.setTitle(StringIds.friendsTitle);
		friendsItem.setOnClickListener(this::openFriendsList);
		friendsItem.setId(View.generateViewId());
		friendsItem.setTag(friendsTag);
		data.add(friendsItem);
		if ( AppConfig.isGroupsEnabled()){
			NavigationItemWithValue groupsItem = new GroupsItem(getActivity());
			groupsItem.setTitle(StringIds.groupsTitle);
			// The lambda captures the item so its current integer value is passed to
			// GroupActivity.
			groupsItem.setOnClickListener(view -> openGroups(groupsItem, view));
			groupsItem.setId(View.generateViewId());
			groupsItem.setTag(groupsTag);
			data.add(groupsItem);
		}
		UnreadCountItem challengesItem = new UnreadCountItem(getActivity());
		challengesItem.setTitle(StringIds.challengesTitle);
		challengesItem.setOnClickListener(this::openChallenges);
		challengesItem.setId(View.generateViewId());
		challengesItem.setTag(challengesTag);
		data.add(challengesItem);
		adapter = new PostFeedAdapter(data, getActivity(), this::showCommentsFromItem, adapterConfig);
		return adapter;
	}
 
	/**
	 * The array is positional: view, object id, object kind, comments href, user id, focus flag;
	 * the OpenCommentsViewEvent handler builds it in this same order.
	 */
	public void showCommentsFromItem(Object[] data) {
		View eventView = (View) data[0];
		String objectId = (String)data[1];
		String objectKind = (String)data[2];
		String commentsHref = (String)data[3];
		String userId = (String)data[4];
		Boolean shouldFocus = (Boolean)data[5];

		// Nothing happens once the view is gone or when the layout has no comments view.
		View groupView = getView();
		if (groupView == null ){
			return;
		}

		CommentsView commentsView = groupView.findViewById(ViewIds.commentsView);
		if (commentsView != null) {
			// The like state comes from the adapter's cache, with an empty AnalysisResult when the
			// object has none.
			AnalysisResult cachedAnalysisResult = SafeValues.firstNonNull(
					TagHelper
							.lookup(adapter.getLikeStates(), objectId, objectKind),
					new AnalysisResult());
			// Without an href, comments are loaded by object kind; otherwise the href is used
			// directly.
			if (SafeValues.isTextEmpty(commentsHref)) {
				commentsView.loadByKind(getActivity().getSupportFragmentManager(), userId, objectId, objectKind, cachedAnalysisResult, null, shouldFocus);
			} else {
				commentsView
						.showComments(getActivity().getSupportFragmentManager(), eventView, userId, objectId,
								objectKind, commentsHref, cachedAnalysisResult, shouldFocus);
			}
            // Toolbar actions stay hidden while comments are open; isChecked shows them again when
            // the view is closed.
            setToolbarActionsShown(false);
		}
	}
	/**
	 * Starts a tag sync, expires the tag, post and profile caches, cancels running paging,
	 * comments and notification requests, then refetches the profile and, when that completes,
	 * reloads notifications and posts; live moves are reloaded in parallel.
	 */
	public void refresh() {
		if (getContext() != null) {
			disposables.add(new TagSyncer().toObservable()
					.compose(RxSchedulers.applySchedulers())
					.subscribe(SocialOverviewFragment::onSyncDone, AppLog::logException));
		}
		// Expiring before the profile fetch makes the reload below read fresh data rather than
		// cached results.
		QueryCache.instance.expire(FetchRequest.GET_TAGS, FetchRequest.GET_USER_POSTS, FetchRequest.GET_USER_PROFILES);
		if (pagingDisposable != null) disposables.remove(pagingDisposable);
		if (commentsDisposable != null) disposables.remove(commentsDisposable);
		if (notificationsDisposable != null) disposables.remove(notificationsDisposable);
		notificationsView.showProgress();
		refreshThen(this::reloadAll, this::onLoadError);
		loadLiveMoves();
	}

	@Override public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the unregister in onDestroy; both use the same receiver instance.
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(socialCountReceiver, new IntentFilter("SOCIAL_COUNT_UPDATE"));
		
		MainApplication.getInstance().getAnalyticsTracker().track(ScreenEventType.SOCIAL_OVERVIEW_SCREEN_CREATED,
				TrackingState.ofRootActivityName(getString(StringIds.socialRootActivityName)));

		disposables.add(new TagSyncer().toObservable()
				.compose(RxSchedulers.applySchedulers())
				.subscribe(SocialOverviewFragment::onSyncDone, AppLog::logException));
	}
	/**
	 * No-op consumer; only errors from the tag sync are acted on, by logging.
	 */
	private static void onSyncDone(Unit unused) throws java.lang.Exception {
	}
	
	@Override
	public void onDestroy() {
		// clear disposes the current subscriptions; dispose then makes the container reject
		// further additions.
		disposables.clear();
		disposables.dispose();
		adapter.clearAll();
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(socialCountReceiver);
		super.onDestroy();
	}

	public void onEventMainThread(OpenCommentsViewEvent event) {
		// The sticky event is removed so it is not delivered again when the fragment registers
		// once more.
		EventBus.getDefault().removeStickyEvent(event);
		showCommentsFromItem(new Object[] {getView(), event.getObjectID(), event.getObjectKind(),
				event.getCommentsHref(), event.getUserId(), event.isFocusCommentsView()});
	}

	@Override
	public void onPause() {
		super.onPause();
		// onStop also unregisters, which is why onResume checks isRegistered before registering.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registering an already registered subscriber would make EventBus throw.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// The header is reset and shown in progress before the notifications request starts.
		notificationsView.showProgress();
		notificationsView.reset();
		// An empty list forces a clean reload: the paging query is reset and the posts are cleared
		// before notifications are fetched.
		notificationsDisposable = loadNotifications(adapter.isListEmpty());
		disposables.add(notificationsDisposable);
		// Header counters are refreshed and live moves reloaded on every start, not only the
		// first.
		adapter.resumeHeaders();
		loadLiveMoves();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Turning online mode off means later loadNotifications calls take the network path
		// instead of returning an empty result.
		MessageMarkSync.setOnlineEnabled(false);
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// A full friends sync is scheduled each time the view is created.
		SyncScheduler.schedule(getActivity(), TaskNames.createDefault("SYNC_FRIENDS_FULL_TASK"));
		view.setBackgroundResource(ColorIds.socialBackground);
		// The pager calls onLoadMore on this fragment when more items are needed.
		pager = InfiniteScrollHelper.attach(getRecyclerView(), this);
		// The header layout is inflated without a parent only to pull out the notifications view,
		// which the adapter then displays; this relies on adapter already existing.
		notificationsView = (SocialNotificationsView)((LayoutInflater.from(getContext())).inflate(LayoutIds.socialNotificationsHeader, null, false)).findViewById(ViewIds.socialNotificationsView);
		adapter.setNotificationsView(notificationsView);
	}

	/**
	 * Returns true only when it closed a visible comments view; in that case notifications are
	 * reloaded without clearing the feed and the toolbar actions come back.
	 */
	@Override
	public boolean isChecked() {
		View groupView = getView();
		if (groupView == null){
			return false;
		}

		View commentsView = groupView.findViewById(ViewIds.commentsView);
		if (commentsView != null) {
			if (commentsView.getVisibility() == View.VISIBLE) {
				commentsView.setVisibility(View.GONE);
				if (notificationsDisposable != null)
					disposables.remove(notificationsDisposable);
				notificationsDisposable = loadNotifications(false);
				disposables.add(notificationsDisposable);
				setToolbarActionsShown(true);
				return true;
			}
		}
		return false;
	}

	@Override
	public void onLoadMore(String query, int pageSize) {
		adapter.showLoading();
		Map<String, String> params = new HashMap<>();
		params.put("shares", "user");
		params.put("limit", String.valueOf(pageSize));
		// The upper time bound for the page comes from DateUtils2.getTomorrowIso().
		params.put("before", DateUtils2.getTomorrowIso());
		Observable<UserPostsResult> source = ApiService.getInstance().getUserPosts(pager.getQuery(), params);
		// Replaces any page request still running so two pages cannot arrive out of order.
		if (pagingDisposable != null) disposables.remove(pagingDisposable);
		pagingDisposable = loadPosts(source);
		disposables.add(pagingDisposable);
	}

	/**
	 * Both branches run the same chain of points, valid-post filtering, challenges, comments and
	 * profiles; comment counts are attached only when feed comments are enabled.
	 */
	private Disposable loadPosts(Observable<UserPostsResult> source) {
		return (Disposable)((AppConfig.isFeedCommentsEnabled() ?
				source.flatMap(PointsLoader::loadPostPoints)
						.map(UserPostsUtils::filterValidPosts)
						.flatMap(UserPostsUtils::loadPostsWithChallenges)
						.flatMap(UserPostsUtils::loadComments)
						.flatMap(UserPostsUtils::loadProfiles)
						.flatMap(CommentRequests::attachCommentCountsToPosts) :
				source.flatMap(PointsLoader::loadPostPoints)
						.map(UserPostsUtils::filterValidPosts)
						.flatMap(UserPostsUtils::loadPostsWithChallenges)
						.flatMap(UserPostsUtils::loadComments)
						.flatMap(UserPostsUtils::loadProfiles)))
				 .compose(RxSchedulers.applySchedulers())
				 .subscribeWith(new ResultObserver<PostsState>() {

					@Override
					public void onNext(PostsState state) {
						if (state != null && state.getPosts() != null) {
                            // Holders are preloaded once, for half the page; a page of 20 posts
                            // preloads 10.
                            if (!adapter.isPreloaded()) {
                                int items = SafeValues.emptyIfNull(state.getPosts().getData()).size();
                                adapter.preloadHolders(recyclerView, items / 2);
                            }
							// Profiles, challenges, like states and comments are added before the
							// posts so the new rows bind with that data present.
							TagHelper.applyProfiles(getContext(), state.getProfiles(), state.getEntries().values());
							adapter.addProfiles(state.getProfiles().getData());
							adapter.addChallenges(state.getChallenges().getData());
							adapter.addLikeStates(state.getEntries());
							if (AppConfig.isFeedCommentsEnabled()) {
								adapter.addComments(state.getComments());
							}
							adapter.addItems(state.getPosts().getData());
							// The "next" link becomes the pager query; an empty value means there
							// is no further page.
							String nextUrl = LinkParser.findPath(state.getPosts().getLinks(), "next", false);
							pager.setQuery(nextUrl);
							// If the list is still empty and a next page exists, the next page
							// is requested at once instead of waiting for a scroll.
							if (!TextUtils.isEmpty(nextUrl) && adapter.isListEmpty()) {
								onLoadMore(pager.getQuery(), pager.getPageSize());
							} else {
								// Clearing the pager's loading flag lets the next scroll trigger
								// another load.
								pager.resetLoading();
								adapter.hideLoading();
							}
						}
					}

					@Override
					public void onComplete() {
						// The empty-feed message is applied when the chain completes; the adapter
						// decides whether it shows.
						adapter.updateEmptyState(getString(StringIds.emptyFeedMessage));
					}

					@Override
					public void onError(Throwable e) {
						// The error is shown with a retry action that resubscribes to the same
						// source.
						ApiErrors.showErrorUnlessOffline(e, getRecyclerView(), view ->
								retryLoad(source, view));
						adapter.hideLoading();
						pager.resetLoading();
						// On failure the empty state shows the load error text instead of the
						// empty-feed message.
						adapter.updateEmptyState(getString(StringIds.feedLoadErrorMessage));
					}

					private void retryLoad(Observable<UserPostsResult> source, View retry) {
						adapter.showLoading();
						pagingDisposable = loadPosts(source);
						disposables.add(pagingDisposable);
					}
				});
	}

	/**
	 * With online mode on, an empty notifications result is set and no request or post reload
	 * happens, so force has no effect there. Otherwise a forced load clears the feed and pager
	 * query first.
	 */
	private Disposable loadNotifications(boolean force) {
		if (MessageMarkSync.isOnlineEnabled()) {
			adapter.setNotifications(new FullNotificationsResult());
			return EmptyDisposable.INSTANCE;
		} else {
			if (force) {
				pager.setQuery(null);
				adapter.clear();
			}
			// doFinally runs after success or error, so a forced load always goes on to request
			// the first page of posts.
			return ApiService.getInstance().getNotifications(3).subscribeOn(NetworkClients.ioScheduler()).observeOn(AndroidSchedulers.mainThread()).doFinally(() -> {
				reloadPostsIfNeeded(force);
			}).subscribeWith(new ResultObserver<FullNotificationsResult>() {
				@Override
				public void onNext(FullNotificationsResult result) {
					adapter.setNotifications(result);
					processNotifications(result);
				}

				@Override
				public void onComplete() {
					notificationsView.showContent();
				}

				// New like-tag notifications expire the cached tags; user resource notifications refresh the profile.
				private void processNotifications(FullNotificationsResult result) {
					BaseResult<NotificationDatum> data = result.getNotificationsResult();
					// Set when at least one unseen like-tag notification arrives; the tag cache is
					// then invalidated once, however many there were.
					boolean refreshLikeTags = false;
					if (data != null) {
						// Null entries are skipped; a null data list is treated as empty.
						for (Iterator iterator = SafeValues.emptyIfNull(data.getData()).iterator(); iterator.hasNext();) {
							NotificationDatum datum = (NotificationDatum) iterator.next();
							if (datum == null) {
								continue;
							}
							if (SafeValues.stringOrEmpty(datum.getMessage()).equals("received_like_tag")) {
								String notificationId = datum.getId();
								if (!likeTagNotificationIds.contains(notificationId)) {
									likeTagNotificationIds.add(notificationId);
									refreshLikeTags = true;
								}
								continue;
							}
							// Every notification whose markdown type is a user resource starts its
							// own profile refresh followed by a header refresh.
							MarkdownMessage message = MarkdownMessage.fromMarkdown(SafeValues.stringOrEmpty(datum.getBody()));
							if (message != null && (message.getMarkDownType() == MarkdownType.RESOURCES_USERS || message.getMarkDownType() == MarkdownType.RESOURCES_USER)) {
								refreshThen(adapter::resumeHeaders, AppLog::logException);
							}
						}
					}
					if (refreshLikeTags) {
						QueryCache.instance.invalidate(FetchRequest.GET_TAGS);
					}
				}

				@Override
				public void onError(Throwable e) {
					// Shown without a retry action; the header leaves progress state even on
					// failure.
					ApiErrors.showErrorUnlessOffline(e, getRecyclerView(), null);
					adapter.onError(e);
					notificationsView.showContent();
				}
			});
		}
	}
	
	/**
	 * Loads the live map, reduces it to move ids, hands them to the adapter and reports the count
	 * to the host; failures are only logged.
	 */
	private void loadLiveMoves() {
		disposables.add(ApiService.getInstance()
				.getLiveMap()
				.compose(RxSchedulers.applySchedulers())
				.map(this::collectMoveIds)
				.subscribeWith(new ResultObserver<ArrayList<String>>() {
					@Override
					public void onNext(ArrayList<String> liveMoveIds) {
						adapter.setPostIds(liveMoveIds);
						callback.setSocialCount(liveMoveIds.size());
						
					}

					@Override
					public void onError(Throwable throwable) {
						AppLog.logInfo("Error retrieving friend live moves: " + throwable);
					}

					@Override
					public void onComplete() {
	
					}
				}));
	}

	/**
	 * Returns an empty list when the data or its move list is null; ids are kept in order and
	 * duplicates are not removed.
	 */
	@NonNull private ArrayList<String> collectMoveIds(LiveMapData liveMapData) {
		ArrayList<String> moveIds = new ArrayList<>();
		if (liveMapData != null && liveMapData.getUserMoveList() != null) {
			for (UserMove userMove:liveMapData.getUserMoveList()) {
				moveIds.add(userMove.getId());
			}
		}
		return moveIds;
	}
	/**
	 * Fetches the profile with the flag set to true; onSuccess runs only after completion, not on
	 * error, and the profile result itself is ignored.
	 */
	private void refreshThen(ThrowingAction onSuccess, Consumer<Throwable> onError) {
		disposables.add(ApiService.getInstance()
				.getUserProfile(true)
				.compose(RxSchedulers.applySchedulers())
				.doOnComplete(onSuccess)
				.subscribe(SocialOverviewFragment::onProfileLoaded, onError));
	}

	private static void onProfileLoaded(UserProfileResult result) throws java.lang.Exception {
	}

	/**
	 * For challenge and challenge-participant kinds the post's own id is used; for other kinds the
	 * object's id. A post without an object leaves the id null.
	 */
	private void loadComments(@NonNull UserPost post) {
		Map<String, String> params = new HashMap();
		String objectId = null;
		if (post != null &&  post.getObject() != null) {
			UserMove object = post.getObject();
			String kind = object.getKind();
			if (!TextUtils.equals(kind, ObjectKind.CHALLENGE.getKind()) && !TextUtils.equals(kind, ObjectKind.CHALLENGE_PARTICIPANT.getKind())) {
				objectId = object.getId();
			} else {
				objectId = post.getId();
			}
		}

		params.put("objectIds", objectId);
		// Any earlier comments request is disposed so only the latest result reaches the adapter.
		if (commentsDisposable != null) {
			disposables.remove(commentsDisposable);
		}

		commentsDisposable = (Disposable)CommentRequests.fetchComments(params)
				.compose(RxSchedulers.applySchedulers())
				.subscribeWith(new ResultObserver<CommentsResult>() {
					@Override
					public void onNext(CommentsResult result) {
						try {
							// Comments are keyed by the object id of the first comment; an empty
							// or null result throws inside the try and is only logged.
							adapter.putComments(((Comment)result.getData().get(0)).getObject().getId(), result.getData());
							adapter.notifyDataSetChanged();
						} catch (java.lang.Exception e) {
							AppLog.logException(e);
						}

					}

					@Override
					public void onError(Throwable e) {
						AppLog.logException(e);
					}

					@Override
					public void onComplete() {}
				});
		disposables.add(commentsDisposable);
	}

	/**
	 * Used when the profile fetch in refresh fails; the header leaves progress state without
	 * reloading posts.
	 */
	private void onLoadError(Throwable throwable) throws java.lang.Exception {
		ApiErrors.showErrorUnlessOffline(throwable, getRecyclerView(), null);
		notificationsView.showContent();
	}

	private void reloadAll() throws java.lang.Exception {
		// A forced load clears the feed and pager query, and its completion requests the first
		// page.
		notificationsDisposable = loadNotifications(true);
		disposables.add(notificationsDisposable);
		adapter.resumeHeaders();
		// The friends sync is scheduled only while the fragment is still attached to a context.
		if (getContext() != null) {
			SyncScheduler.schedule(getContext(), TaskNames.createDefault("SYNC_FRIENDS_FULL_TASK"));
		}

	}

	private void setToolbarActionsShown(boolean show) {
		// Only SocialActivity hosts have toolbar actions to toggle; other hosts are left
		// unchanged.
		if (getActivity() instanceof SocialActivity) {
			((SocialActivity)getActivity()).setToolbarActionsShown(show);
		}

	}

	/**
	 * Matches on the post id or on its object's id; postId must not be null, and a post without an
	 * object matches only by its own id.
	 */
	private static boolean matchesPostId(String postId, UserPost post) {
		if (postId.equals(post.getId())) {
			return true;
		}
		UserMove object = post.getObject();
		return object != null && postId.equals(object.getId());

	}

	private void replacePost(List posts, int index, UserPost object) throws java.lang.Exception {
		// Writes into the list the adapter returned and redraws the whole list.
		posts.set(index, object);
		adapter.notifyDataSetChanged();
	}

	/**
	 * The post index is looked up again when the response arrives, so a list that changed in the
	 * meantime is not overwritten at a stale position.
	 */
	private void reloadPost(@NonNull String objectId) {
		// Does nothing when no post matches the id.
		List<UserPost> posts = adapter.getItems();
		UserPost post = CollectionUtils.findMatch(posts, data -> matchesPostId(objectId, data));
		if (post != null) {
			// Caches are expired so the single-post fetch and later loads do not reuse old data.
			QueryCache.instance.expire(FetchRequest.GET_TAGS, FetchRequest.GET_USER_POSTS, FetchRequest.GET_USER_PROFILES);
			int index = posts.indexOf(post);
			if (index >= 0) {
				Map<String, String> params = new HashMap();
				params.put("shares", "user");
				// The post is fetched again through its "self" link, asking for user shares as the
				// feed request does.
				disposables.add(ApiService.getInstance()
						.getPost(getActivity(), LinkUtils.findHref(post.getLinks(), "self"), params)
						.compose(RxSchedulers.applySchedulers())
						.subscribe(data -> {
							List<UserPost> currentPosts = adapter.getItems();
							int currentIndex = currentPosts.indexOf(post);
							if (currentIndex >= 0) {
								replacePost(currentPosts, currentIndex, data);
							}
						}, AppLog::logException));
			}

		}
	}

	/**
	 * Runs as doFinally after a tag upload, so the list redraws whether the reaction lookup
	 * succeeded or not.
	 */
	private void refreshAdapter() throws java.lang.Exception {
		adapter.notifyDataSetChanged();
	}

	/**
	 * Only a forced load requests posts; since loadNotifications reset the pager query to null,
	 * this fetches the first page.
	 */
	private void reloadPostsIfNeeded(boolean force) throws java.lang.Exception {
		if (force) {
			onLoadMore(pager.getQuery(), pager.getPageSize());
		}

	}
	/**
	 * Same matching rule as matchesPostId: the post's id or its object's id.
	 */
	private static boolean matchesObjectId(String objectId, UserPost post) {
		if (objectId.equals(post.getId())) {
			return true;
		}

		UserMove object = post.getObject();
		return object != null && objectId.equals(object.getId());
	}
	private void showCommentsView(AnalysisResult result) throws java.lang.Exception {
		View groupView = getView();
		// A missing view or comments view is passed on as null.
		CommentsView commentsView = groupView == null ? null : groupView.findViewById(ViewIds.commentsView);
		UserPostsUtils.updateCommentsView(commentsView, adapter, result);
	}

	/**
	 * A broadcast refresh request runs the full refresh path.
	 */
	public void onEventMainThread(RefreshEvent event) {
		EventBus.getDefault().removeStickyEvent(event);
		refresh();
	}

	public void onEventMainThread(RefreshSocialNotificationCountersEvent event) {
		EventBus.getDefault().removeStickyEvent(event);
		// Only the profile and header counters are refreshed; the feed is left alone.
		refreshThen(adapter::resumeHeaders, AppLog::logException);
	}

	public void onEventMainThread(MessageMarkEvent event) {
		// Only NEWS marks are handled, and only they have their sticky event removed.
		if (event.getTarget() == MessageMarkEvent.Target.NEWS) {
			EventBus.getDefault().removeStickyEvent(event);
			// Notifications are reloaded, without clearing the feed, only when the mark succeeded,
			// the header has no notifications left and the previous notifications request is
			// reported disposed.
			if (event.isSuccess() && notificationsView.getNotificationDatums().isEmpty() && notificationsDisposable != null && notificationsDisposable.isDisposed()) {
				disposables.remove(notificationsDisposable);
				notificationsDisposable = loadNotifications(false);
				disposables.add(notificationsDisposable);
			}

		}
	}

	public void onEventMainThread(UpdateCommentsEvent event) {
		String objectId = event.getObjectId();
		// A null id returns before the sticky event is removed.
		if (objectId == null) {
			return;
		}

		EventBus.getDefault().removeStickyEvent(event);
		// Finds the post by its own id or its object's id and reloads only that post's comments.
		UserPost post = CollectionUtils.findMatch(adapter.getItems(), data -> matchesObjectId(objectId, data));
		if (post != null) {
			loadComments(post);
		}

	}
	
	public void onEventMainThread(TagUploadedEvent event) {
		DbTag dbTag = event.getDbTag();
		Throwable error = event.getError();
		// On success the tag cache is expired and the reaction for the tagged entity is observed
		// and shown in the comments view; on failure only the error is shown.
		if (error == null) {
			QueryCache.instance.expire(FetchRequest.GET_TAGS);
			disposables.add(TagHelper.observeReaction(getContext(), dbTag.getEntityId(), dbTag.getEntityKind())
					.compose(RxSchedulers.applySchedulers())
					.doFinally(this::refreshAdapter)
					.subscribe(this::showCommentsView, AppLog::logException));
		} else {
			ApiErrors.showErrorUnlessOffline(error, getRecyclerView(), null);
		}

		// Removed in both branches, after the work above is started.
		EventBus.getDefault().removeStickyEvent(event);
	}

	public void onEventMainThread(MediaDeletedEvent event) {
		// An empty media id is ignored; this event's sticky copy is not removed.
		if (!TextUtils.isEmpty(event.getMediaId())) {
			adapter.removePost(event.getMediaId());
		}

	}

	public void onEventMainThread(UpdateWorkoutsEvent event) {
		String objectId = event.getObjectId();
		// With an id only that post is reloaded; without one the whole screen refreshes.
		if (!TextUtils.isEmpty(objectId)) {
			reloadPost(objectId);
		} else {
			refresh();
		}

		EventBus.getDefault().removeStickyEvent(event);
	}

	/**
	 * Reads the count as a string extra; a missing or non-numeric value becomes 0 before being
	 * passed to setValueIfNotZero, while "5" becomes 5.
	 */
	private BroadcastReceiver socialCountReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts that arrive before createAdapter has built the item are ignored.
			if (notificationsItem != null) {
				String countString = intent.getStringExtra("SOCIAL_COUNT_UPDATE");
				int count = SafeValues.parseIntOrZero(countString);
				notificationsItem.setValueIfNotZero(count);
			}
		}
	};



	private void openNotifications(View view) {
		NotificationsActivity.start(getActivity());
	}
	
	private void openFriendsList(View view) {

		ActivityWithArrowBack.start(getActivity(), 43970);
		
	}
	
	private void openGroups(NavigationItemWithValue groupsItem, View view) {

		// Passes the groups item's current integer value to GroupActivity.
		GroupActivity.open(getActivity(), groupsItem.getIntValue());
		
	}
	
	private void openChallenges(View view) {
		SocialChallengesActivity.start(getActivity());
	}


}
