/*
 * Shows a challenge's photo posts as a paged, pull-to-refresh list with likes, user profiles and
 * comments. The flow starts at refresh(): it clears all state and fetches the challenge by the id
 * from the arguments. When that fetch completes, onLoadMore() loads the first page. Each page
 * slice of the filtered media is enriched by a chain (tag states, then user profiles, then comment
 * counts) and handed to MediumFeedAdapter. The infinite-scroll helper calls onLoadMore() for later
 * pages until the media run out. Bus events that arrive while the fragment is resumed reload like
 * states or comments for a single object.
 */
package app.challenge.feed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralnoto.tracker.legacy.features.comments.CommentsView;
import com.ralnoto.tracker.legacy.fragments.AdapterListFragment;
import com.ralnoto.tracker.legacy.model.beans.CommentsResult;
import com.ralnoto.tracker.legacy.model.beans.Medium;
import com.ralnoto.tracker.legacy.model.beans.SocialChallenge;
import com.ralnoto.tracker.legacy.model.beans.Subject;
import com.ralnoto.tracker.legacy.model.beans.Tag;
import com.ralnoto.tracker.legacy.model.beans.UserProfilesResult;
import com.ralnoto.tracker.legacy.model.db.DbTag;
import com.ralnoto.tracker.legacy.model.events.DeleteMediaEvent;
import com.ralnoto.tracker.legacy.model.events.TagUploadedEvent;
import com.ralnoto.tracker.legacy.model.events.UpdateCommentsEvent;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.OptionalValue;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.InfiniteScrollHelper;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;
import com.ralnoto.tracker.legacy.utils.SwipeRefreshUtils;

import app.challenge.feed.PhotoChallengeUtils.ChallengeLoadResult;

import app.listeners.Refreshable;
import app.listeners.Selectable;

import app.net.links.LinkParser;
import app.net.links.NetworkClients;

import io.reactivex.observers.DisposableObserver;

import app.challenge.ChallengeService;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import app.text.CommentRequests;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import app.cache.FetchRequest;
import app.cache.QueryCache;

import app.tags.AnalysisResult;
import app.tags.TagHelper;

import app.resources.ColorIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;

public class ChallengePhotoPostsFragment extends AdapterListFragment
        implements Selectable, Refreshable, InfiniteScrollHelper.OnLoadMoreListener {

    /**
     * Stays null until the challenge request emits; loadChallengeData() does nothing while it is
     * null.
     */
    @Nullable
    private SocialChallenge challenge;
    private CompositeDisposable disposables = new CompositeDisposable();
    private String challengeId;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefresh;
    private MediumFeedAdapter adapter;
    /**
     * The page load in flight, kept so that a new onLoadMore() can dispose the previous one before
     * starting another.
     */
    private Disposable photoSubscription;
    private View emptyView;
    /**
     * Index in mediaList of the next medium to show. takeNextPage() advances it by a whole page
     * size each time, so it can pass the list size.
     */
    private int mediaOffset = 0;
    @NonNull
    private List<Medium> mediaList = new ArrayList<>();
    private InfiniteScrollHelper paginator;

    /**
     * Stops the swipe spinner so that only the progress bar shows during a full reload.
     */
    private void showLoadingIndicator() {
        swipeRefresh.setRefreshing(false);
        progressBar.setVisibility(View.VISIBLE);
        hideEmptyView();
    }

    /**
     * Paging ends once the offset reaches the size. With 12 media and pages of 5, the offsets go
     * 5, 10, 15, and only the third check is false.
     */
    private boolean hasMoreMedia() {
        return mediaOffset < mediaList.size();
    }

    /**
     * Fetches the social tag counts for the page's media; the emitted page is what the rest of the
     * chain uses.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    private Observable<ChallengeLoadResult> loadTags(@NonNull final ChallengeLoadResult page) {
        return TagHelper.fetchPairCounts(page, TagHelper.toPairs(page.getMedia()), Tag.SOCIAL);
    }

    /**
     * Each call consumes one page from mediaList, so it must not be called twice for a single
     * load.
     */
    @NonNull
    private ChallengeLoadResult createPage() {
        final ChallengeLoadResult page = new ChallengeLoadResult();
        page.setMedia(takeNextPage(paginator.getPageSize()));
        return page;
    }

    /**
     * Stores the profiles on the page and returns the page itself, so the chain keeps one result
     * object.
     */
    private static ChallengeLoadResult attachProfiles(final ChallengeLoadResult result,
            final UserProfilesResult profiles) throws Exception {
        result.setProfiles(profiles);
        return result;
    }

    /**
     * Logs the error and returns the page unchanged, so a failed profile request never fails the
     * whole page load.
     */
    private static ChallengeLoadResult ignoreError(final ChallengeLoadResult page,
            final Throwable error) throws Exception {
        AppLog.logException(error);
        return page;
    }

    /**
     * Requests profiles for the media authors and for the likers named in the tag states, so it
     * must run after loadTags() has filled the tags.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    private Observable<ChallengeLoadResult> loadUserProfiles(@NonNull
    final ChallengeLoadResult page) {
        // The TreeSet merges duplicates, so a user who posted and also liked is requested only
        // once.
        Set<String> userIds = new TreeSet<>();
        for (final Medium medium : page.getMedia()) {
            final Subject mediumSubject = medium.getSubject();
            if (Subject.Kind.USER.getKind().equals(mediumSubject.getKind())) {
                userIds.add(mediumSubject.getId());
            }
        }
        for (final Map.Entry<String, AnalysisResult> pair : page.getTags().entrySet()) {
            userIds.add(pair.getValue().likerId);
        }
        final Map<String, String> parameters = new HashMap<>();
        // Asks the service to include deleted users as well, so likers or authors whose accounts
        // are gone still resolve.
        parameters.put("deleted", String.valueOf(true));
        // If the request emits nothing, the page passes on without profiles; an error is logged
        // and the page passes on as well.
        return ApiService.getInstance()
                .getUserProfiles(new ArrayList<>(userIds), parameters)
                .map(r -> attachProfiles(page, r))
                .defaultIfEmpty(page)
                .onErrorReturn(err -> ignoreError(page, err));
    }

    /**
     * Reloads every comment on one object and puts them in the adapter under that object id.
     */
    @NonNull
    private Disposable loadComments(@NonNull final String objectId) {
        return fetchComments(objectId)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new DisposableObserver<OptionalValue<CommentsResult>>() {
                    @Override
                    public void onNext(final OptionalValue<CommentsResult> result) {
                        // An empty optional means the medium could not be fetched, so the adapter
                        // is left as it is.
                        if (result.value != null) {
                            adapter.putComments(objectId, result.value);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(final Throwable throwable) {
                        PhotoChallengeUtils.logError(throwable);
                    }

                    @Override
                    public void onComplete() {
                        /* no-op */
                    }
                });
    }

    private void notifyAdapter() throws Exception {
        adapter.notifyDataSetChanged();
    }

    /**
     * Watches the social like state of the entity that the uploaded tag refers to.
     */
    private static Observable<AnalysisResult> fetchTag(@NonNull final Context context,
            @NonNull final DbTag dbTag) {
        return TagHelper.observeTagState(context, dbTag.getEntityId(), dbTag.getEntityKind(),
                Tag.SOCIAL);
    }

    /**
     * Applies a new like state both to an open comments panel and to the adapter, so the two show
     * the same count.
     */
    private void showTagResult(final AnalysisResult result) throws Exception {
        final View view = getView();
        final CommentsView commentsView;
        if (view != null) {
            commentsView = (CommentsView) view.findViewById(ViewIds.commentsView);
        } else {
            commentsView = null;
        }
        // Only a visible panel is refreshed; a hidden one gets fresh state when showComments()
        // opens it again.
        if (commentsView != null && commentsView.getVisibility() == View.VISIBLE) {
            commentsView.refreshActions(result);
        }
        adapter.putLikeState(result);
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds and subscribes to the load of the next page, or returns null when no challenge has
     * been loaded yet.
     */
    private Disposable loadChallengeData() {
        if (challenge == null) {
            return null;
        }
        // Takes the slice before subscribing, so mediaOffset has already moved on when
        // onComplete() checks hasMoreMedia().
        final ChallengeLoadResult initialResult = createPage();

        // Order matters: the profile request reads the liker ids that loadTags() placed in the
        // page's tags.
        return loadTags(initialResult).flatMap(this::loadUserProfiles)
                .flatMap(CommentRequests::attachCommentCountsToMedia)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new DisposableObserver<ChallengeLoadResult>() {
            @Override
            public void onNext(final ChallengeLoadResult result) {
                final List<Medium> media = result.getMedia();
                adapter.setItems(media);
                // Profiles are read from the page object created here, not from the emitted
                // result.
                if (initialResult.getProfiles() != null) {
                    adapter.addUsers(initialResult.getProfiles().getData());
                }
                adapter.putAllComments(result.getComments());
                TagHelper.applyProfiles(getContext(), result.getProfiles(), result.getTags()
                        .values());
                adapter.putAllLikeStates(result.getTags());
                adapter.notifyDataSetChanged();
            }

            // Runs after the page is shown. Clearing the paginator query when the media are used
            // up is what stops further load-more calls.
            @Override
            public void onComplete() {
                hideLoading();
                paginator.resetLoading();
                if (!hasMoreMedia()) {
                    paginator.setQuery(null);
                }
            }

            // Shows the error with a retry action that runs a full refresh(), not just this page
            // again.
            @Override
            public void onError(final Throwable throwable) {
                ApiErrors.showErrorUnlessOffline(throwable, getView(),
                        this::retry);
                hideLoading();
                paginator.resetLoading();
            }

            private void retry(final View view) {
                refresh();
            }
        });
    }

    /**
     * Starts a full reload. The subscription goes into disposables so that refresh() and
     * onDestroy() can cancel it.
     */
    private void reloadData() {
        showLoadingIndicator();
        final Disposable subscription = loadChallenge(fetchChallengeRequest());
        if (subscription != null) {
            disposables.add(subscription);
        }
    }

    /**
     * Expires the cached tag fetch first, so the state observed after an upload is not a stale
     * cached copy.
     */
    @NonNull
    private Disposable loadTagPosts(@NonNull final DbTag dbTag) {
        QueryCache.instance.expire(FetchRequest.GET_TAGS);
        return fetchTag(getContext(), dbTag).compose(RxSchedulers.applySchedulers())
                .doFinally(this::notifyAdapter)
                .subscribe(this::showTagResult, PhotoChallengeUtils::logError);
    }

    /**
     * On success it stores the challenge and its filtered media; on completion it starts the first
     * page. A null request returns null and nothing is subscribed.
     */
    @Nullable
    private Disposable loadChallenge(@Nullable final Observable<SocialChallenge> request) {
        if (request == null) {
            return null;
        }
        return request.compose(RxSchedulers.applySchedulers())
                .subscribeWith(new DisposableObserver<SocialChallenge>() {
                    @Override
                    public void onNext(final SocialChallenge challenge) {
                        // The fragment's fields are set through the outer reference because the
                        // parameter shadows the challenge field.
                        ChallengePhotoPostsFragment.this.challenge = challenge;
                        ChallengePhotoPostsFragment.this.challengeId = challenge.getId();
                        // Replaces the list rather than adding to it, so a repeated load never
                        // duplicates media.
                        ChallengePhotoPostsFragment.this.mediaList = PhotoChallengeUtils.filterValidMedia(
                                challenge.getMedia());
                        adapter.setChallenge(challenge);
                    }

                    @Override
                    public void onError(final Throwable throwable) {
                        hideLoading();
                        ApiErrors.showErrorUnlessOffline(throwable, getView(),
                                this::retry);
                    }

                    @Override
                    public void onComplete() {
                        // This reads the fragment's field set in onNext(); if nothing was emitted,
                        // no page load starts.
                        if (challenge != null) {
                            onLoadMore(challenge.getName(), paginator.getPageSize());
                            setToolbarTitle(challenge.getName());
                        }
                    }

                    private void retry(final View view) {
                        refresh();
                    }
                });
    }

    /**
     * Returns null when no challenge id is known; reloadData() then subscribes to nothing and the
     * progress bar stays visible.
     */
    @SuppressWarnings("unchecked")
    @Nullable
    private Observable<SocialChallenge> fetchChallengeRequest() {
        final Observable<SocialChallenge> request;
        if (challengeId != null) {
            request = ChallengeService.getInstance()
                    .fetchAndRefreshChallenge(challengeId);
        } else {
            request = null;
            PhotoChallengeUtils.logInfo(
                    "ChallengePhotoPostsFragment: socialChallengeId / currentMediumId should not be empty.");
        }
        return request;
    }

    /**
     * Fetches the medium first, because the address of its comments comes from the medium's links.
     */
    @NonNull
    private static Observable<OptionalValue<CommentsResult>> fetchComments(
            @NonNull final String objectId) {
        final Map<String, String> parameters = new HashMap<>();
        parameters.put("objectIds", objectId);
        return ChallengeService.getInstance()
                .fetchMedium(objectId)
                .flatMap(result -> fetchCommentsFor(parameters, result));
    }

    /**
     * Example with 12 media and a page size of 5 at offset 10: the loop copies indices 10 and 11,
     * and the offset becomes 15.
     */
    @NonNull
    private List<Medium> takeNextPage(final int pageSize) {
        final int size = mediaList.size();
        final List<Medium> result = new ArrayList<>();
        for (int i = mediaOffset; i < Math.min(size, mediaOffset + pageSize); i++) {
            if (i < mediaList.size()) {
                result.add(mediaList.get(i));
            }

        }
        mediaOffset += pageSize;
        return result;
    }

    private void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Decides between the empty view and the list from the adapter's item count after loading
     * ends.
     */
    private void hideLoading() {
        progressBar.setVisibility(View.GONE);
        adapter.hideLoading();
        if (adapter.getItemCount() == 0) {
            showEmptyView();
        } else {
            hideEmptyView();
        }
    }

    /**
     * Adapter callback arguments in fixed order: objectId, objectKind, userId, focusInput. The casts
     * fail if the adapter passes another order or other types.
     */
    private void showComments(@NonNull final Object[] args) {
        final String objectId = (String) args[0];
        final String objectKind = (String) args[1];
        final String userId = (String) args[2];
        final Boolean focusInput = (Boolean) args[3];
        final View view = this.getView();
        if (view == null) {
            return;
        }
        final CommentsView commentsView = (CommentsView) view.findViewById(ViewIds.commentsView);
        if (commentsView == null) {
            return;
        }
        // An object with no known like state gets an empty AnalysisResult, so the comments view
        // always receives a value.
        final AnalysisResult result = SafeValues.firstNonNull(
                TagHelper.lookup(adapter.getLikeStates(), objectId, objectKind),
                new AnalysisResult());
        commentsView.loadCommentsIfMedium(getActivity().getSupportFragmentManager(), userId,
                this.challengeId, objectId, objectKind, result, focusInput);
    }

    /**
     * The challenge id goes into the arguments under the key that onCreate() reads back.
     */
    public static ChallengePhotoPostsFragment newInstance(@NonNull final String socialChallengeId) {
        final Bundle bundle = new Bundle();
        bundle.putString("ChallengeUtils:KEY_CHALLENGE_ID", socialChallengeId);
        final ChallengePhotoPostsFragment fragment = new ChallengePhotoPostsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private static Observable requestComments(final String objectId,
            final Map<String, String> parameters) {
        return NetworkClients.getInstance()
                .getUserNoRetry()
                .getComments(objectId, parameters);
    }

    /**
     * Loads every comment through the medium's comments link, with requestComments() fetching each
     * request and an empty CommentsResult as the start value, and wraps the total in an optional.
     * A missing medium gives an empty optional.
     */
    private static ObservableSource fetchCommentsFor(final Map<String, String> parameters,
            final OptionalValue<Medium> result) throws Exception {
        if (result.value != null) {
            return RxSchedulers.loadAllWithParams(
                    LinkParser.findDecodedPath(result.value.getLinks(),
                            "http://fenveria.com/rels#comments"),
                    ChallengePhotoPostsFragment::requestComments, new CommentsResult(), parameters)
                    .map(OptionalValue::new);
        }
        return Observable.just(new OptionalValue<>());
    }

    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    @LayoutRes
    @Override
    protected int getLayoutResId() {
        return LayoutIds.challengePhotoPosts;
    }

    /**
     * The adapter opens comments through showComments(), which expects the four-argument array
     * described there.
     */
    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new MediumFeedAdapter(this::showComments);
        adapter.hideLoading();
        return adapter;
    }

    /**
     * Order matters: the list and offset are reset before reloadData(), so the first page starts
     * again at index 0.
     */
    @Override
    public void refresh() {
        if (adapter != null) {
            adapter.reset();
        }
        mediaList.clear();
        mediaOffset = 0;
        photoSubscription = null;
        // clear() disposes the running loads but, unlike dispose(), leaves the container usable
        // for the new loads.
        disposables.clear();
        // Expires cached tag counts so that the reload shows fresh like counts.
        QueryCache.instance.expire(FetchRequest.GET_TAG_COUNTS);
        reloadData();
    }

    /**
     * Only reads the challenge id here; loading waits until onViewCreated(), when the views and
     * the paginator exist.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        final Bundle bundle = getArguments();
        if (bundle == null) {
            AppLog.logInfo("ChallengePhotoPostsFragment: Missing challenge info");
            return;
        }
        challengeId = bundle.getString("ChallengeUtils:KEY_CHALLENGE_ID");
        if (challenge != null) {
            challengeId = challenge.getId();
            setToolbarTitle(challenge.getName());
        }
    }

    /**
     * dispose() makes the container reject any later additions, so no load can start after this.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.clear();
        disposables.dispose();
        photoSubscription = null;
        if (adapter != null) {
            adapter.reset();
        }
    }

    /**
     * Removes the sticky event so that it is not delivered again the next time the fragment
     * registers.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(final TagUploadedEvent event) {
        de.greenrobot.event.EventBus.getDefault().removeStickyEvent(event);
        final DbTag dbTag = event.getDbTag();
        final Throwable error = event.getError();
        if (error == null) {
            disposables.add(loadTagPosts(dbTag));
        } else {
            ApiErrors.showErrorUnlessOffline(error, getRecyclerView(), null);
        }
    }

    /**
     * Events are received only between onResume() and onPause(); events posted in between are
     * missed unless they are sticky.
     */
    @Override
    public void onPause() {
        super.onPause();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().register(this);
        }
    }

    /**
     * The paginator must exist before refresh(), because the load that refresh() starts reads its
     * page size and query.
     */
    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyView = view.findViewById(ViewIds.emptyView);
        progressBar = view.findViewById(ViewIds.progressBar);
        swipeRefresh = SwipeRefreshUtils.setupSwipeRefresh(view, this::refresh);
        if (swipeRefresh != null) {
            swipeRefresh.setEnabled(true);
        }
        view.setBackgroundResource(ColorIds.feedBackground);
        paginator = InfiniteScrollHelper.attach(getRecyclerView(), this);
        // A page size of 5 is used by every page slice taken through createPage().
        paginator.setPageSize(5);
        refresh();
    }

    /**
     * Returns true only when it hid an open comments panel, and false when there was nothing to
     * close.
     */
    @Override
    public boolean isChecked() {
        final View view = getView();
        if (view != null) {
            final View commentsView = view.findViewById(ViewIds.commentsView);
            if (commentsView != null && commentsView.getVisibility() == View.VISIBLE) {
                commentsView.setVisibility(View.GONE);
                return true;
            }
        }
        return false;
    }

    /**
     * The pageSize argument is ignored; createPage() reads the paginator's size instead.
     */
    @SuppressWarnings("unused")
    @Override
    public void onLoadMore(@NonNull final String query, final int pageSize) {
        paginator.setQuery(query);
        adapter.showLoading();
        // Disposes the previous page load so that two loads never take slices or write to the
        // adapter at once.
        if (photoSubscription != null) {
            photoSubscription.dispose();
        }
        photoSubscription = loadChallengeData();
        if (photoSubscription != null) {
            disposables.add(photoSubscription);
        }
    }

    /**
     * Closes comments, broadcasts the deletion and removes the user's newest medium from the list.
     * If that medium is the only item shown, the activity is closed instead.
     */
    @SuppressWarnings("unused")
    public void onMediaDeleted() {
        final View view = getView();
        if (view != null) {
            final CommentsView commentsView = (CommentsView) view.findViewById(ViewIds.commentsView);
            if (commentsView != null) {
                commentsView.hideComments();
            }
            if (challenge != null) {
                de.greenrobot.event.EventBus.getDefault().post(new DeleteMediaEvent(challenge));
            }
            final Medium myMedium = PhotoChallengeUtils.findLatestOwnMedium(challenge);
            if (myMedium != null) {
                // The adapter check alone triggers finish() when one item is shown, whether or not
                // that item is the user's own.
                if (adapter.getItemCount() == 1) {
                    getActivity().finish();
                } else {
                    final int mediaIndexToDelete = adapter.getItems()
                            .indexOf(myMedium);
                    if (mediaIndexToDelete != -1) {
                        adapter.getItems().remove(myMedium);
                        adapter.notifyItemRemoved(mediaIndexToDelete);
                    }
                }
            }
        }
    }

    /**
     * Reloads comments for the object named by the event; events without an object id are ignored.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(final UpdateCommentsEvent event) {
        de.greenrobot.event.EventBus.getDefault().removeStickyEvent(event);
        if (event.getObjectId() != null) {
            disposables.add(loadComments(event.getObjectId()));
        }
    }
}
