/*
 * Shows the comments for one of three kinds of target, chosen in onCreate from which extras the
 * launching intent carries: a medium id, a post href, or an object id and kind. Each path shows a
 * progress dialog, subscribes through RxSchedulers, and hands the loaded data plus a tag analysis
 * to the CommentsView. Every subscription goes into a shared CompositeDisposable that onDestroy
 * disposes. The medium path zips tags with the fetched medium into a CacheRequest, while the post
 * path first fetches the post to find its object and comments link. Activity results can trigger
 * deletion of the medium or a reload, and tag-upload events received while resumed refresh the
 * view's actions.
 */
package com.ralnoto.tracker.legacy.features.comments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cache.FetchRequest;
import app.cache.QueryCache;
import app.challenge.ChallengeService;
import app.net.links.LinkParser;
import app.net.links.LinkUtils;
import com.ralnoto.tracker.legacy.activities.BaseActivity;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.tags.AnalysisResult;
import app.tags.TagHelper;

import com.ralnoto.tracker.legacy.model.beans.Medium;
import com.ralnoto.tracker.legacy.model.beans.ObjectKind;
import com.ralnoto.tracker.legacy.model.beans.Tag;
import com.ralnoto.tracker.legacy.model.beans.UserPost;
import com.ralnoto.tracker.legacy.model.db.DbTag;
import com.ralnoto.tracker.legacy.model.events.MediaDeletedEvent;
import com.ralnoto.tracker.legacy.model.events.TagUploadedEvent;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.OptionalValue;
import com.ralnoto.tracker.legacy.utils.DialogHelper;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;

import observers.ResultObserver;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

public class CommentsActivity extends BaseActivity {
    /**
     * Each key is the class's simple name joined directly to a suffix, so USER_ID_EXTRA reads
     * CommentsActivityINTENT_KEY_USER_ID. The factory methods below write these keys, and
     * onCreate, loadFromIntent and the loaders read them back.
     */
    public static final String USER_ID_EXTRA = CommentsActivity.class.getSimpleName() + "INTENT_KEY_USER_ID";
    public static final String MEDIUM_ID_EXTRA = CommentsActivity.class.getSimpleName() + "INTENT_KEY_MEDIUM_ID";
    public static final String OBJECT_ID_EXTRA = CommentsActivity.class.getSimpleName() + "INTENT_KEY_OBJECT_ID";
    public static final String OBJECT_KIND_EXTRA = CommentsActivity.class.getSimpleName() + "INTENT_KEY_OBJECT_KIND";
    public static final String OBJECT_COMMENTS_HREF_EXTRA = CommentsActivity.class.getSimpleName() + "INTENT_KEY_OBJECT_COMMENTS_HREF";
    public static final String FOCUS_COMMENTS_INPUT_EXTRA = CommentsActivity.class.getSimpleName() + "INTENT_KEY_FOCUS_COMMENTS_INPUT_FLAG";
    public static final String SHOW_DETAILS_EXTRA = CommentsActivity.class.getSimpleName() + "INTENT_SHOW_DETAILS";
    public static final String POST_HREF_EXTRA = CommentsActivity.class.getSimpleName() + "INTENT_KEY_POST_HREF";
    public static final String ACTIVITY_TITLE_EXTRA = CommentsActivity.class.getSimpleName() + "INTENT_KEY_ACTIVITY_TITLE";

    /**
     * Holds only the latest medium load, so a reload can dispose the previous one before starting
     * another. It is also added to disposables, so onDestroy covers it.
     */
    private Disposable mediumDisposable;
    /**
     * Collects every subscription this screen starts, including deletion and tag-state
     * observations, and is disposed in onDestroy.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View rootView = setContentLayout(LayoutIds.activity_comments);
        Intent intent = getIntent();
        if (intent != null) {
            // Nothing loads when the layout lacks the comments view.
            CommentsView commentsView = findViewById(ViewIds.comments_view);

            if (commentsView != null) {
                // Extras are checked in a fixed order: a medium id wins over a post href. Only
                // when neither is present does the object id and kind path run, with a null
                // comments href.
                if (intent.hasExtra(MEDIUM_ID_EXTRA)) {
                    loadFromIntent();
                } else if (intent.hasExtra(POST_HREF_EXTRA)) {
                    loadPostAndRun(rootView, intent.getStringExtra(POST_HREF_EXTRA), (post) -> onPostLoaded(rootView, intent, commentsView, post));
                } else {
                    loadReactionComments(rootView, intent, commentsView, intent.getStringExtra(OBJECT_ID_EXTRA), intent.getStringExtra(OBJECT_KIND_EXTRA), null);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing cancels pending loads, so their callbacks stop reaching the view and progress
        // dialog once the activity is gone.
        SafeValues.applyTo(disposables, CompositeDisposable::dispose);
    }

    /**
     * Builds the intent for the object path, which onCreate takes because neither a medium id nor
     * a post href extra is set.
     */
    public static Intent createObjectCommentsIntent(@NonNull Context context, String objectId, String objectKind, @Nullable String commentsHref, String userId, boolean focusInput) {
        Intent activityDetailIntent = new Intent(context, CommentsActivity.class);
        activityDetailIntent.putExtra(USER_ID_EXTRA, userId);
        activityDetailIntent.putExtra(OBJECT_ID_EXTRA, objectId);
        activityDetailIntent.putExtra(OBJECT_KIND_EXTRA, objectKind);
        activityDetailIntent.putExtra(OBJECT_COMMENTS_HREF_EXTRA, commentsHref);
        activityDetailIntent.putExtra(FOCUS_COMMENTS_INPUT_EXTRA, focusInput);
        return activityDetailIntent;
    }

    /**
     * The medium id extra makes onCreate take the medium path. A null title falls back to the
     * default comments title in loadFromIntent.
     */
    public static Intent createMediumCommentsIntent(@NonNull Context context, @Nullable String activityTitle, String mediumId, boolean showDetails, boolean focusInput) {
        Intent activityDetailIntent = new Intent(context, CommentsActivity.class);
        activityDetailIntent.putExtra(ACTIVITY_TITLE_EXTRA, activityTitle);
        activityDetailIntent.putExtra(MEDIUM_ID_EXTRA, mediumId);
        activityDetailIntent.putExtra(SHOW_DETAILS_EXTRA, showDetails);
        activityDetailIntent.putExtra(FOCUS_COMMENTS_INPUT_EXTRA, focusInput);
        return activityDetailIntent;
    }

    /**
     * Carries a post href, so onCreate fetches the post before loading its comments; the user id
     * is read later in loadReactionComments.
     */
    public static Intent createPostCommentsIntent(@NonNull Context context, String postHref, String userId, boolean focusInput) {
        Intent activityDetailIntent = new Intent(context, CommentsActivity.class);
        activityDetailIntent.putExtra(USER_ID_EXTRA, userId);
        activityDetailIntent.putExtra(POST_HREF_EXTRA, postHref);
        activityDetailIntent.putExtra(FOCUS_COMMENTS_INPUT_EXTRA, focusInput);
        return activityDetailIntent;
    }

    /**
     * Fetches the post at postHref and hands each emitted post to consumer. An exception thrown by
     * the consumer is logged rather than routed to onError, so it shows no error message and the
     * progress dialog is still dismissed when the stream completes.
     */
    private void loadPostAndRun(View rootView, String postHref, Consumer<UserPost> consumer) {
        disposables.add(ApiService.getInstance().fetchByHref(this, postHref, new HashMap<>())
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ResultObserver<UserPost>() {
                    @Override
                    public void onComplete() {
                        DialogHelper.getInstance().dismissProgress();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        DialogHelper.getInstance().dismissProgress();
                        ApiErrors.showErrorUnlessOffline(e, rootView, null);
                    }

                    @Override
                    public void onNext(@NonNull UserPost userPost) {
                        try {
                            consumer.accept(userPost);
                        } catch (Exception e) {
                            AppLog.logException(e);
                        }
                    }
                })
        );
    }

    private void onPostLoaded(View root, Intent intent, CommentsView commentsView, UserPost userPost) throws Exception {
        // The comments link is looked up among the post's links by its relation name, and the
        // post's embedded object supplies the id and kind that the reaction path needs.
        String commentsHref = LinkUtils.findHref(userPost.getLinks(), "http://fenveria.com/rels#comments");

        String objectId = userPost.getObject().getId();
        String objectKind = userPost.getObject().getKind();

        loadReactionComments(root, intent, commentsView, objectId, objectKind, commentsHref);
    }

    /**
     * Sets the layout and re-reads the intent, so it serves both the first load from onCreate and
     * the reload requested through onActivityResult.
     */
    private void loadFromIntent() {
        View root = setContentLayout(LayoutIds.activity_comments);
        Intent intent = getIntent();
        if (intent != null) {
            CommentsView commentsView = findViewById(ViewIds.comments_view);

            if (commentsView != null) {
                String mediumId = intent.getStringExtra(MEDIUM_ID_EXTRA);
                // Both flags default to false when absent, unlike the object path, where focusing
                // the input defaults to true.
                boolean showDetails = intent.getBooleanExtra(SHOW_DETAILS_EXTRA, false);
                boolean focusInput = intent.getBooleanExtra(FOCUS_COMMENTS_INPUT_EXTRA, false);
                String activityTitle = intent.getStringExtra(ACTIVITY_TITLE_EXTRA);
                // A title supplied by the caller overrides the default comments title.
                if (activityTitle != null)
                    setToolbarTitle(activityTitle);
                else
                    setToolbarTitle(getString(StringIds.comments_title));

                loadMediumComments(root, commentsView, mediumId, showDetails, focusInput);
            }
        }
    }

    /**
     * Fetches the medium, deletes it through its self link, and on a response posts
     * MediaDeletedEvent and closes the screen. A missing medium or a failed request only dismisses
     * the progress dialog, leaving the screen open with no message. The caller adds the returned
     * disposable to disposables.
     */
    private Disposable deleteMedium(String mediumId) {
        return ChallengeService.getInstance()
                .fetchMedium(mediumId)
                .flatMap(CommentsActivity::fetchLinkedObservable)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ResultObserver<Response<ResponseBody>>() {
                    @Override
                    public void onNext(Response<ResponseBody> responseBodyResponse) {
                        // The event carries the deleted id to EventBus subscribers before the
                        // screen closes.
                        EventBus.getDefault().post(new MediaDeletedEvent(mediumId));
                        finish();
                    }

                    @Override
                    public void onComplete() {
                        DialogHelper.getInstance().dismissProgress();
                    }

                    @Override
                    public void onError(Throwable t) {
                        DialogHelper.getInstance().dismissProgress();
                    }
                });
    }

    /**
     * Turns the fetched optional medium into the delete request. An absent value becomes an
     * IllegalArgumentException error, so deleteMedium's onError runs. Otherwise the decoded path
     * of the link named self is passed to deleteByHref.
     */
    private static ObservableSource<Response<ResponseBody>> fetchLinkedObservable(OptionalValue<Medium> m) throws Exception {
        if (m.value == null) {
            return Observable.error(new IllegalArgumentException("Medium cannot be null"));
        } else {
            String href = LinkParser.findDecodedPath(m.value.getLinks(), "self");
            return ApiService
                    .getInstance()
                    .deleteByHref(href);
        }
    }

    /**
     * Refreshes the action controls with the new tag state only while the comments view is
     * visible; a hidden or missing view ignores the result.
     */
    private void onAnalysisResult(AnalysisResult tagAnalysis) throws Exception {
        CommentsView commentsView = findViewById(ViewIds.comments_view);

        if (commentsView != null && commentsView.getVisibility() == View.VISIBLE) {
            commentsView.refreshActions(tagAnalysis);
        }
    }

    /**
     * Shows the error from the tag-state observation. The upload error is not shown here because
     * this runs only after a successful upload.
     */
    private void onAnalysisError(Throwable originalError, Throwable analysisError) throws Exception {
        ApiErrors.showErrorUnlessOffline(analysisError, findViewById(ViewIds.comments_view), null);
    }

    @Override
    protected int getTitleResId() {
        return StringIds.comments_screen_name;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes are handled before the superclass sees the result, and other codes pass
        // through unchanged.
        switch (requestCode) {
            // deletion of the shown medium was confirmed
            case 4245:
                // Deletion needs both a confirmed result and a non-empty medium id from the
                // launching intent; otherwise nothing happens.
                if (resultCode == Activity.RESULT_OK) {
                    String mediumId = getIntent().getStringExtra(MEDIUM_ID_EXTRA);
                    if (!TextUtils.isEmpty(mediumId)) {
                        DialogHelper.getInstance().showProgressIfNotShowing(this);
                        disposables.add(deleteMedium(mediumId));
                    }
                }
                break;
            // the medium may have changed, reload it
            case 4848:
                // The reload runs for any result code, and loadMediumComments disposes the
                // previous medium load before starting the new one.
                loadFromIntent();
                break;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Events are delivered to this screen only between onResume and onPause.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check keeps a repeated onResume from registering twice, which EventBus rejects with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    /**
     * EventBus calls this on the main thread for TagUploadedEvent by its method-name convention.
     * On success it drops cached tag queries and observes the uploaded entity's tag state, using
     * the reaction group when the tag has no group, so the action controls refresh. On failure it
     * shows the upload error. In both cases the event is then removed from the sticky store.
     */
    public void onEventMainThread(TagUploadedEvent event) {
        DbTag tag = event.getDbTag();
        Throwable error = event.getError();

        if (error == null) {
            QueryCache.instance.invalidate(FetchRequest.GET_TAGS);
            disposables.add(
                    TagHelper
                            .observeTagState(
                                    this,
                                    tag.getEntityId(),
                                    tag.getEntityKind(),
                                    SafeValues.isTextEmpty(tag.getGroup()) ? Tag.REACTION : tag.getGroup())
                            .compose(RxSchedulers.applySchedulers())
                            .subscribe(
                                    this::onAnalysisResult,
                                    e -> onAnalysisError(error, e))
            );
        } else {
            ApiErrors.showErrorUnlessOffline(error, findViewById(ViewIds.comments_view), null);
        }

        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Zip function for loadMediumComments that pairs one tag analysis with one fetched medium. The
     * medium may be null when the fetch found none, and that null is passed on to the view.
     */
    private static CacheRequest buildCacheRequest(AnalysisResult tagAnalysis, OptionalValue<Medium> m) throws Exception {
        CacheRequest req = new CacheRequest();
        req.setMedium(m.value);
        req.setAnalysis(tagAnalysis);
        return req;
    }

    /**
     * Shows the progress dialog, then combines the medium's social tags with the medium itself.
     * Zip emits only once both sources have produced an item, pairing them in order. The view is
     * therefore updated once per matched pair, and the dialog stays up until the combined stream
     * ends.
     */
    private void loadMediumComments(View rootView, CommentsView commentsView, String mediumId, boolean showDetails, boolean focusInput) {
        DialogHelper.getInstance().showProgressIfNotShowing(this);

        Observable<CacheRequest> obs = Observable.zip(
                TagHelper.observeTags(mediumId, ObjectKind.MEDIUM.getKind(), Tag.SOCIAL),
                ChallengeService.getInstance().fetchMedium(mediumId),
                CommentsActivity::buildCacheRequest
        );

        // Disposing the previous load keeps an older, slower response from overwriting the view
        // after a reload.
        if (mediumDisposable != null)
            mediumDisposable.dispose();

        mediumDisposable = obs
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ResultObserver<CacheRequest>() {

                    @Override
                    public void onComplete() {
                        DialogHelper.getInstance().dismissProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogHelper.getInstance().dismissProgress();
                        ApiErrors.showErrorUnlessOffline(e, rootView, null);
                    }

                    @Override
                    public void onNext(CacheRequest cacheRequest) {
                        commentsView.showMediumComments(getSupportFragmentManager(), cacheRequest.getMedium(), cacheRequest.getAnalysis(), showDetails, focusInput);
                    }
                });

        // Joining disposables lets onDestroy cancel this load as well.
        disposables.add(mediumDisposable);
    }

    /**
     * Loads reaction tags for the object and passes each analysis to the view, along with the user
     * id, the object identity and the optional comments href. Focusing the input defaults to true
     * here when the extra is absent. It is reached directly from onCreate with a null href, or
     * from onPostLoaded with the href found on the post.
     */
    private void loadReactionComments(View rootView, Intent intent, CommentsView commentsView, String objectId, String objectKind, @Nullable String commentsHref) {
        DialogHelper.getInstance().showProgressIfNotShowing(this);

        disposables.add(
                TagHelper.observeTags(objectId, objectKind, Tag.REACTION)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribeWith(new ResultObserver<AnalysisResult>() {

                            @Override
                            public void onComplete() {
                                DialogHelper.getInstance().dismissProgress();
                            }

                            @Override
                            public void onError(Throwable e) {
                                DialogHelper.getInstance().dismissProgress();
                                ApiErrors.showErrorUnlessOffline(e, rootView, null);
                            }

                            @Override
                            public void onNext(AnalysisResult tagAnalysis) {
                                commentsView.loadByKind(
                                        getSupportFragmentManager(),
                                        intent.getStringExtra(USER_ID_EXTRA),
                                        objectId,
                                        objectKind,
                                        tagAnalysis,
                                        commentsHref,
                                        intent.getBooleanExtra(FOCUS_COMMENTS_INPUT_EXTRA, true));
                            }
                        })
        );
    }

    /**
     * Carries the two zipped values from buildCacheRequest to the onNext of loadMediumComments.
     * Its fields are set once and only read afterwards.
     */
    private static class CacheRequest {
        Medium medium;
        AnalysisResult analysis;

        public AnalysisResult getAnalysis() {
            return analysis;
        }

        public Medium getMedium() {
            return medium;
        }

        public void setAnalysis(AnalysisResult tagAnalysis) {
            this.analysis = tagAnalysis;
        }

        public void setMedium(Medium medium) {
            this.medium = medium;
        }
    }
}
