/*
 * Shows one group's header (title, avatar, header image and themed colors) above a paged list of
 * its members. onViewCreated reads the group from the arguments and calls bindGroup, which resets
 * paging and starts a fresh member load. That load fetches the followers, puts their ids into
 * paging with the current user first, and then requests the first page of profiles. Later loads
 * from onReload take the next page of ids from paging. syncGroupFriends (refresh menu or
 * RefreshEvent) reloads the group, saves it and binds it again. Every Rx subscription goes into
 * disposables, which onDestroyView clears.
 */
package com.ralnoto.tracker.legacy.fragments;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleableRes;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.model.beans.FollowerBody;
import com.ralnoto.tracker.legacy.model.beans.FollowerResult;
import com.ralnoto.tracker.legacy.model.beans.Group;
import com.ralnoto.tracker.legacy.model.beans.MediumListResult;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.model.beans.UserProfilesResult;
import com.ralnoto.tracker.legacy.model.db.DBGroup;
import com.ralnoto.tracker.legacy.model.events.RefreshEvent;
import com.ralnoto.tracker.legacy.model.events.RefreshSocialNotificationsCountersEvent;
import com.ralnoto.tracker.legacy.model.events.UpdateFriendEvent;
import com.ralnoto.tracker.legacy.model.events.UpdatePendingFriendRequestListEvent;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.CircleBitmapTransformation;
import com.ralnoto.tracker.legacy.utils.CollectionUtils;
import com.ralnoto.tracker.legacy.utils.FollowManager;
import com.ralnoto.tracker.legacy.utils.ImageUtils;
import com.ralnoto.tracker.legacy.utils.ListPager;
import com.ralnoto.tracker.legacy.utils.LocalDataStore;
import com.ralnoto.tracker.legacy.utils.OptionalValue;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.ToastUtils;
import com.ralnoto.tracker.legacy.utils.ViewUtils;

import app.adapters.ParticipantsAdapter;
import adapters.ParticipantsCallbacks;
import app.challenge.GroupRepository;
import app.databinding.GroupDescriptionBindingBase;
import app.net.links.NetworkClients;
import decor.SplitDecoration;

import observers.ResultObserver;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

import schedulers.AndroidSchedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import functions.ThrowingAction;

import sync.SyncScheduler;

import app.resources.DimenIds;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.ResourceIds2;
import app.resources.StringIds;
import app.resources.StyleableRes2;
import app.resources.ViewIds;

import app.util.TaskNames;

import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;

public class GroupMembersFragment extends AdapterListFragment implements ParticipantsCallbacks.Listener {

	/**
	 * Bundle key for the groups count; newInstance writes it and onCreate reads it back.
	 */
	private static final String ARG_GROUPS_COUNT = GroupMembersFragment.class.getSimpleName() + "GROUP_MEMBERS_FRAGMENT_GROUPS_COUNT_KEY";
	Intent intent;
	private ParticipantsAdapter membersAdapter;
	/**
	 * Handle of the latest group reload, kept apart so a new syncGroupFriends call can cancel the
	 * previous one.
	 */
	private Disposable groupSubscription;
	/**
	 * Read from the arguments in onCreate; only a value above zero makes onPrepareOptionsMenu show
	 * the invite item.
	 */
	private int groupsCount;
	private CompositeDisposable disposables = new CompositeDisposable();
	private GroupRepository groupService = new GroupRepository();
	/**
	 * Holds the member ids gathered by fetchFollowers and hands them out page by page to
	 * loadMembers.
	 */
	private ListPager paging = new ListPager(3);
	private GroupDescriptionBindingBase binding;
	/**
	 * Kept from bindGroup so onRefreshRequested can restart the member load from the same link.
	 */
	private String followersHref;
	/**
	 * Created and added in createAdapter, removed by onRefreshRequested and added back by
	 * lockAdapter when that load ends.
	 */
	private SplitDecoration decoration;

	/**
	 * Resolves the style named by the groupHeaderStyle theme attribute and copies its background
	 * and text colors onto the header views. If the attribute resolves to no style (id <= 0), it
	 * logs and the header keeps its layout colors.
	 */
	private void applyThemeColors() {
		FragmentActivity context = getActivity();
		@StyleableRes int[] colorAttrs = StyleableRes2.colorAttrs;
		int themeId = BrandingHelper.getAttrResourceId(context, ResourceIds2.groupHeaderStyle);
		if (themeId <= 0) {
			AppLog.logInfo("Cannot find style");
			return;
		}
		ContextWrapper contextWrapper = new ContextWrapper(context);
		Resources.Theme theme = contextWrapper.getTheme();
		TypedArray colorsTheme = theme.obtainStyledAttributes(themeId, colorAttrs);

		if (colorsTheme == null) {
			return;
		}

		@ColorRes int backgroundId = colorsTheme.getResourceId(StyleableRes2.backgroundColorAttr, -1);
		@ColorInt int backgroundColor = ContextCompat.getColor(context, backgroundId);

		@ColorRes int textForegroundId = colorsTheme.getResourceId(StyleableRes2.textColorAttr, -1);
		@ColorInt int foregroundColor = ContextCompat.getColor(context, textForegroundId);

		binding.container.setBackgroundColor(backgroundColor);
		binding.avatarImage.setDefaultImageTint(foregroundColor);
		binding.titleText.setTextColor(foregroundColor);
		binding.titleText.setBackgroundColor(backgroundColor);
		binding.footerText.setTextColor(foregroundColor);
		binding.aboutText.setTextColor(foregroundColor);

		// A TypedArray must be recycled once its values are read.
		colorsTheme.recycle();
	}

	/**
	 * Builds a round badge from the profile placeholder in the toolbar color, sized by the badge
	 * dimension; loadProfileImage shows it before a load and again if the load fails.
	 */
	public static Drawable createPlaceholder(@NonNull Context context) {
		Drawable userCircle = ContextCompat.getDrawable(context, DrawableIds.profilePlaceholder);
		int toolbarColor = BrandingHelper.getToolbarColor(context);
		return ViewUtils.createCircleBadge(context, userCircle, -1, toolbarColor,
		                                   context.getResources().getDimensionPixelSize(DimenIds.placeholderBadgeSize));
	}

	/**
	 * flatMap step of a fresh member load. It turns the followers response into a list of user
	 * ids, stores it in paging and requests the profiles for the first page. For example, ids [a,
	 * me, b] are stored as [me, a, b].
	 */
	private ObservableSource fetchFollowers(FollowerResult holder) throws Exception {
		List<String> userIds = new ArrayList<>();
		FollowManager.collectUserIds(SafeValues.emptyIfNull(holder.getData()), userIds);

		// The current user is shown first in the member list
		paging.setItems(CollectionUtils.moveItem(userIds, LocalDataStore.getCurrentUserId(), 0));
		List<String> href = paging.nextPage();

		return ApiService.getInstance().getFollowersPage(href);
	}

	/**
	 * doFinally action for onRefreshRequested; it adds back the decoration that method removed, so
	 * the list never carries it twice.
	 */
	private void lockAdapter() throws Exception {
		membersAdapter.setFooterVisible(false);
		getRecyclerView().addItemDecoration(decoration);
	}

	/**
	 * doFinally action for onReload; it hides the badge that onReload showed.
	 */
	private void hideRefreshing() throws Exception {
		membersAdapter.setBadgeVisible(false);
	}

	/**
	 * doFinally action for the first bind from onViewCreated.
	 */
	private void hideProgress() throws Exception {
		setProgressVisible(false);
	}

	private static void setVisibilityOf(boolean value, View view) throws Exception {
		view.setVisibility(value ? View.VISIBLE : View.GONE);
	}

	private void bindGroupImage(DBGroup group) {
		loadProfileImage(group.getProfileImageHref());
	}

	/**
	 * Asks the group's media link for one header item (types=header, limit=1) and loads it into
	 * iconEnd, with a placeholder. Errors are ignored, so the header keeps whatever it already
	 * shows.
	 */
	private void loadMediaHeader(@NonNull DBGroup group) {
		Map<String, String> filters = new HashMap<>();
		filters.put("types", "header");
		filters.put("limit", "1");
		Observable<MediumListResult> observable =
		ApiService.getInstance().getMediaByHref(group.getMediaHref(), filters);
		disposables.add(observable
		                        .subscribeOn(NetworkClients.ioScheduler())
		                        .observeOn(AndroidSchedulers.mainThread())
		                        .subscribeWith(new ResultObserver<MediumListResult>() {
			@Override
			public void onNext(MediumListResult mediumListResult) {
				ImageUtils.loadHeaderImageResource(mediumListResult.getData(), binding.iconEnd, DrawableIds.headerPlaceholder);
			}

			@Override
			public void onComplete() {

			}

			@Override
			public void onError(Throwable e) {

			}
		}));
	}

	/**
	 * Loads one batch of member profiles into the adapter. The given action runs once through
	 * doFinally, whether the load completes, fails or is disposed.
	 */
	private void loadMembers(@Nullable String refreshHref, @NonNull ThrowingAction triggerOnError) {
		Observable observable;
		// A fresh load needs both an empty pager and a link. onReload passes null, so it always
		// takes the next page from paging.
		if (paging.isEmpty() && refreshHref != null) {
			// Clearing cancels every request still in flight, including older member pages, so
			// their results cannot mix into the new list.
			disposables.clear();

			membersAdapter.clearItems();
			// Load-more stays off until onComplete learns from paging whether more pages remain.
			membersAdapter.setHasMore(false);

			observable = ApiService.getInstance().getFollowersByHref(refreshHref, new HashMap<>())
			             .flatMap(this::fetchFollowers);
		} else {
			List<String> nextHref = paging.nextPage();
			observable = ApiService.getInstance().getFollowersPage(nextHref);
		}
		disposables.add((Disposable) observable
		              .subscribeOn(NetworkClients.ioScheduler())
		              .observeOn(AndroidSchedulers.mainThread())
		              .doFinally(triggerOnError)
		              .subscribeWith(new ResultObserver<OptionalValue<UserProfilesResult>>() {
			              // stringOrEmpty keeps a profile with a null id from throwing during the
			              // comparison.
			              private static boolean isCurrentUser(UserProfileResult userProfileResult) {
				              return SafeValues.stringOrEmpty(userProfileResult.getId()).equals(LocalDataStore.getCurrentUserId());
			              }

			              @Override
			              public void onNext(OptionalValue<UserProfilesResult> profiles) {
				              // A response with no value or no data leaves the adapter unchanged.
				              if (profiles.value != null && profiles.value.getData() != null) {
					              List<UserProfileResult> data = profiles.value.getData();
					              // Looks for the current user within this page of profiles and
					              // moves that profile to the front before handing the list to the
					              // adapter.
					              UserProfileResult currentUserProfile = CollectionUtils.findMatch(data, CurrentUser -> isCurrentUser(CurrentUser));

					              membersAdapter.setMembers(CollectionUtils.moveItem(data, currentUserProfile, 0));
				              }
			              }

			              @Override
			              public void onComplete() {
				              // The header count comes from paging.size(), the id list filled by
				              // fetchFollowers, not from the profiles loaded so far.
				              membersAdapter.setHeaderValue(paging.size());
				              membersAdapter.setHasMore(paging.hasMore());
			              }

			              @Override
			              public void onError(Throwable e) {
				              // The view may already be gone when the error arrives; in that case
				              // the error is not shown.
				              View rootView = getView();
				              if (rootView != null) {
					              ApiErrors.showErrorUnlessOffline(e, rootView, null);
				              }
			              }
		              }));
	}

	/**
	 * Only the groups count goes into the arguments here. The group itself is read through
	 * GroupsPagerFragment.groupFromArguments.
	 */
	public static GroupMembersFragment newInstance(int groupsCount) {
		GroupMembersFragment fragment = new GroupMembersFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_GROUPS_COUNT, groupsCount);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Clearing paging first makes loadMembers take the fresh path. loadMembers runs before
	 * loadMediaHeader because its disposables.clear() would otherwise cancel the header request
	 * just started.
	 */
	private void bindGroup(@NonNull DBGroup group, @NonNull ThrowingAction onHideProgress) {
		followersHref = group.getFollowersHref();
		paging.clear();

		loadMembers(followersHref, onHideProgress);
		loadMediaHeader(group);
		binding.setGroup(group);
		binding.titleText.setText(group.getDisplayName());
		bindGroupImage(group);

	}

	/**
	 * Does nothing while the fragment has no view.
	 */
	private void setProgressVisible(boolean visible) {
		View view = getView();
		if (view != null) {
			SafeValues.applyToView(view.findViewById(ViewIds.progressView), v -> setVisibilityOf(visible, v));
		}
	}

	@Override
	protected int getLayoutResId() {
		return LayoutIds.layoutGroupMembers;
	}

	/**
	 * Inflates the group header binding without attaching it and gives its root to the adapter as
	 * the list header. It also sets binding, membersAdapter and decoration, which
	 * applyThemeColors, onViewCreated and the load methods use.
	 */
	@Override
	protected RecyclerView.Adapter createAdapter() {
		binding = DataBindingUtil.inflate(getActivity().getLayoutInflater(), LayoutIds.layoutGroupHeader,
		                                  getRecyclerView(), false);
		membersAdapter = new ParticipantsAdapter(getActivity(), binding.getRoot(), intent);
		membersAdapter.setListener(this);

		decoration = new SplitDecoration(getActivity());
		getRecyclerView().addItemDecoration(decoration);
		return membersAdapter;
	}

	/**
	 * On success it posts friend and notification-counter refresh events and redraws that member's
	 * row. A blocked-user error gets its own snackbar; other errors go through the usual
	 * offline-aware display.
	 */
	@Override
	public void onFollowClick(String followerId) {
		disposables.add(FollowManager.getInstance().loadFollower(getContext(), followerId, new FollowManager.FollowerCallback() {
			@Override
			public void onFollowerLoaded(FollowerBody body) {
				EventBus.getDefault().post(new UpdateFriendEvent());
				EventBus.getDefault().post(new RefreshSocialNotificationsCountersEvent());
				membersAdapter.refreshItem(followerId);
			}

			@Override
			public void onError(Throwable error) {
				View rootView = getView();
				if (rootView != null) {
					if (ApiErrors.matchesErrorDescription(error, ApiErrors.ErrorType2.USER_BLOCKED)) {
						ApiErrors.showSnackbar(rootView, getString(StringIds.userBlockedMessage), null);
					} else {
						ApiErrors.showErrorUnlessOffline(error, rootView, null);
					}
				}
			}
		}));
	}

	/**
	 * Shows the badge and loads the next page of ids from paging; hideRefreshing hides the badge
	 * when the load ends.
	 */
	@Override
	public void onReload() {
		membersAdapter.setBadgeVisible(true);
		loadMembers(null, this::hideRefreshing);
	}

	/**
	 * A null url hides the avatar. Any other value shows the placeholder first, and an empty url
	 * keeps it. Otherwise Picasso loads the image fitted and circle-cropped, and a failure puts
	 * the placeholder back.
	 */
	public void loadProfileImage(@Nullable String url) {
		if (binding.iconStart == null) {
			return;
		}

		if (url == null) {
			binding.iconStart.setVisibility(View.GONE);
			return;
		}

		Drawable placeholder = createPlaceholder(getActivity());
		binding.iconStart.setVisibility(View.VISIBLE);
		binding.iconStart.setImageDrawable(placeholder);

		if (!TextUtils.isEmpty(url)) {
			RequestCreator imageRequest = MainApplication.getInstance().getPicasso()
			                            .load(url).fit().transform(new CircleBitmapTransformation());

			imageRequest.into(binding.iconStart, new Callback.EmptyCallback() {
				@Override
				public void onError(Exception e) {
					binding.iconStart.setImageDrawable(placeholder);
					AppLog.logException(e);
				}
			});
		}
	}

	/**
	 * Needs a group with a non-empty id in the arguments, otherwise it shows a toast. It schedules
	 * the full friends sync task, reloads the group from the network and saves each result. When
	 * the load completes it reads the group again and rebinds it.
	 */
	public void syncGroupFriends() {
		DBGroup group = GroupsPagerFragment.groupFromArguments(getArguments());
		if (group == null || TextUtils.isEmpty(group.getGroupId())) {
			ToastUtils.showToast(getActivity(), StringIds.groupNotFoundMessage);
			return;
		}

		SyncScheduler.schedule(getContext(), TaskNames.createDefault("SYNC_FRIENDS_FULL_TASK"));

		Disposable subscription = groupSubscription;
		// CompositeDisposable.remove also disposes, so an earlier reload still in flight is
		// cancelled.
		if (subscription != null) {
			disposables.remove(subscription);
		}

		setProgressVisible(true);
		groupSubscription = groupService.loadGroup(group.getGroupId())
		                    .subscribeOn(NetworkClients.ioScheduler())
		                    .observeOn(AndroidSchedulers.mainThread())
		                    .subscribeWith(new ResultObserver<Group>() {
			@Override
			public void onNext(Group group1) {
				DBGroup.from(group1).save();
			}

			// Local doFinally action for the bindGroup call below.
			private void hideProgress() throws Exception {
				setProgressVisible(false);
			}

			@Override
			public void onComplete() {
				DBGroup updatedGroup = GroupsPagerFragment.groupFromArguments(getArguments());
				if (updatedGroup != null) {

					// The progress view stays up until the member load that bindGroup starts has
					// finished.
					bindGroup(updatedGroup, this::hideProgress);
				} else {
					setProgressVisible(false);
					ToastUtils.showToast(getActivity(), StringIds.groupNotFoundMessage);
				}
			}



			@Override
			public void onError(Throwable e) {
				setProgressVisible(false);
				View rootView = getView();
				if (rootView != null) {
					ApiErrors.showErrorUnlessOffline(e, rootView, null);
				}
			}
		});

		disposables.add(groupSubscription);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// With no count stored, 0 is used and the invite item stays hidden.
		groupsCount = getArguments().getInt(ARG_GROUPS_COUNT, 0);
	}

	@Override
	public void onDestroyView() {
		// Clearing disposes every load in flight but keeps the container usable, so loads started
		// when the view is recreated still run.
		disposables.clear();
		super.onDestroyView();
	}

	/**
	 * Delivered on the main thread only while registered, that is between onResume and onStop.
	 */
	public void onEventMainThread(RefreshEvent event) {
		syncGroupFriends();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int itemId = item.getItemId();
		if (itemId == ViewIds.menuRefresh) {
			syncGroupFriends();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		MenuItem inviteItem = menu.findItem(ViewIds.menuInvite);
		// This only ever makes the item visible; it never hides it.
		if (inviteItem != null && groupsCount > 0) {
			inviteItem.setVisible(true);
		}
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onResume() {
		super.onResume();
		// greenrobot EventBus rejects a second registration of the same subscriber, and onResume
		// can run again before onStop has unregistered it.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
		dismissProgress();
	}

	/**
	 * Theme colors and the current user id are set before bindGroup, so the first rows and the
	 * header draw with them.
	 */
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		applyThemeColors();
		membersAdapter.setCurrentUserId(LocalDataStore.getCurrentUserId());

		DBGroup group = GroupsPagerFragment.groupFromArguments(getArguments());
		if (group != null) {
			setProgressVisible(true);
			bindGroup(group, this::hideProgress);
		}
	}

	/**
	 * Shows the footer and removes the decoration until lockAdapter runs. The pager is replaced
	 * and members are reloaded from the saved followers link.
	 */
	@Override
	public void onRefreshRequested() {
		membersAdapter.setFooterVisible(true);
		getRecyclerView().removeItemDecoration(decoration);
		paging = new ListPager(paging.size());
		loadMembers(followersHref, this::lockAdapter);
	}

	/**
	 * The sticky event is removed so it is not delivered again on the next registration; only the
	 * named user's row is redrawn.
	 */
	public void onEventMainThread(UpdatePendingFriendRequestListEvent event) {
		EventBus.getDefault().removeStickyEvent(event);
		if (event.getUserID() != null) {
			membersAdapter.refreshItem(event.getUserID());
		}
	}
}
