/*
 * Shows the comments of one workout or activity in a list with an input bar, and lets the user
 * post, edit and delete comments. Comments come from the server through WorkoutRepository or, when
 * a local object id is in the arguments, from local storage through CommentRequests and DbComment.
 * Each loaded, posted or edited comment text is run through ProfanityFilter on the IO scheduler
 * before it reaches the main thread and the CommentsAdapter. After a write, onRequestFinished
 * reloads the list in the background. When the count is marked stale, refreshCommentCount recounts
 * and reports to the CommentCountListener and the EventBus, and onDestroy clears the shared
 * CompositeDisposable.
 */
package com.ralnoto.tracker.legacy.features.comments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.CommentsAdapter;

import app.analytics.events.UserActionType;

import app.cache.FetchRequest;
import app.cache.QueryCache;

import com.activeandroid.query.Select;
import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.model.CommentHolder;
import com.ralnoto.tracker.legacy.model.CommentsDataHolder;
import com.ralnoto.tracker.legacy.model.beans.Comment;
import com.ralnoto.tracker.legacy.model.beans.CommentsResult;
import com.ralnoto.tracker.legacy.model.beans.PostCommentRequest;
import com.ralnoto.tracker.legacy.model.beans.UpdateCommentRequest;
import com.ralnoto.tracker.legacy.model.db.DbComment;
import com.ralnoto.tracker.legacy.model.events.RefreshEvent;
import com.ralnoto.tracker.legacy.model.events.UpdateCommentsEvent;
import com.ralnoto.tracker.legacy.model.events.UpdateWorkoutsEvent;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.DialogHelper;
import com.ralnoto.tracker.legacy.utils.ImageUtils;
import com.ralnoto.tracker.legacy.utils.InfiniteScrollHelper;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.ToastUtils;
import com.ralnoto.tracker.legacy.utils.ViewUtils;

import app.di4.ComponentEntryPoint;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.listeners.Refreshable;

import app.net.links.LinkParser;
import app.net.links.NetworkClients;

import observers.ResultObserver;

import okhttp3.ResponseBody;

import org.parceler.Parcels;

import app.challenge.WorkoutRepository;

import retrofit2.Response;

import schedulers.AndroidSchedulers;

import app.text.CommentRequests;
import app.text.ProfanityFilter;

import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.ReportDialogFactory;
import app.resources.StringIds;
import app.resources.StyleableRes2;
import app.resources.ThemeIds;
import app.resources.ViewIds;

public class CommentsFragment extends Fragment implements Refreshable, InfiniteScrollHelper.OnLoadMoreListener {

    /**
     * Receives the comment total whenever a post, a delete or a recount changes it.
     */
    public interface CommentCountListener {
        void onCommentCountChanged(int newCount);
    }

    private View rootView;
    private ProgressBar progressBar;
    private View placeholderView;
    private RecyclerView commentsList;
    private View sendButton;
    private EditText commentInput;
    private View inputContainer;
    /**
     * Optional, and every use checks it for null, so count updates are skipped when no listener is
     * set.
     */
    @Nullable private CommentCountListener countListener;
    /**
     * Set by setInputEnabled(false), after which hideLoading leaves the send button and the input
     * disabled.
     */
    private boolean inputDisabled;
    /**
     * Null until onCreate reads the argument, unless setCommentsCount ran first; Integer.MIN_VALUE
     * marks it stale so that refreshCommentCount recounts after the next load.
     */
    private Integer commentsCount;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private CommentsAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Default send action; onContextMenuAction swaps in an edit action and restoreSendButton puts
     * this one back.
     */
    private View.OnClickListener sendClickListener = this::onSendClicked;
    /**
     * -1 means restoreScrollPosition(false) has not saved a position yet.
     */
    private int savedFirstPosition = -1;
    private int savedItemCount = -1;
    /**
     * The current list load; each loadComments call drops the previous one from disposables before
     * replacing it.
     */
    @Nullable private Disposable pendingRequest;
    /**
     * Handed to CommentsAdapter in onCreateView, so it must be set before the view is built.
     */
    ReportDialogFactory appComponent;
    private InfiniteScrollHelper paginator;

    /**
     * Builds a fragment for a locally stored object. activityId doubles as the local object id,
     * whose presence switches loading, posting, editing and deleting to the local paths, and the
     * input focus flag is always true.
     */
    public static CommentsFragment newInstanceForLocalObject(
            final String path,
            final String userId,
            final String displayName,
            final String activityId,
            final int commentCount,
            final Class<?> tableClass,
            boolean showEditMenus
    ) {
        final CommentsFragment fragment = CommentsFragment.newInstance(path, userId, displayName, activityId, commentCount, true, showEditMenus);
        fragment.getArguments().putString("key_local_object_id", activityId);
        fragment.getArguments().putSerializable("key_local_object_table_class", tableClass);
        return fragment;
    }

    /**
     * Packs the arguments read later. "path" is stored only when non-empty, and postComment and
     * loadComments both treat a missing path as nothing to post or load.
     */
    public static CommentsFragment newInstance(final String path,
                                               final String userId,
                                               final String avatarHref,
                                               final String activityId,
                                               final int commentCount,
                                               boolean showFocusInput,
                                               boolean showEditMenus) {
        final CommentsFragment fragment = new CommentsFragment();
        final Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(path)) {
            bundle.putString("path", path);
        }
        bundle.putString("key_user_id", userId);
        bundle.putString("avatar_href", avatarHref);
        bundle.putString("key_object_id", activityId);
        bundle.putInt("key_comments_count", commentCount);
        bundle.putBoolean("key_focus_input_flag", showFocusInput);
        bundle.putBoolean("KEY_MENU_3_DOTS_ENABLED", showEditMenus);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Removes the comment from the list and decrements the count before the listener sees it, e.g.
     * 4 becomes 3. The cached GET_WORKOUTS query is invalidated as well.
     */
    private void onCommentDeleted(final Comment comment) {
        adapter.removeComment(comment);
        QueryCache.instance.invalidate(FetchRequest.GET_WORKOUTS);
        if (countListener != null) {
            countListener.onCommentCountChanged(--commentsCount);
        }
        clearInput();
    }

    /**
     * Leaves edit mode: the input is emptied and the send button posts new comments again.
     */
    private void restoreSendButton() {
        clearInput();
        sendButton.setOnClickListener(sendClickListener);
    }

    /**
     * Posts the trimmed input. Empty input or a missing "path" argument returns before any
     * progress dialog is shown.
     */
    private void postComment() {
        String input = commentInput.getText().toString().trim();
        if (TextUtils.isEmpty(input) || getArguments() == null || !getArguments().containsKey("path")) {
            return;
        }

        // The dialog is dismissed again in onComplete or through onRequestFinished on error.
        DialogHelper.getInstance().showProgressIfNotShowing(getActivity());

        PostCommentRequest request = new PostCommentRequest.PostCommentRequestBuilder()
                .time(DateUtils2.getNowIsoString())
                .text(input)
                .build();
        String path = getArguments().getString("path");
        String objectId = getArguments().getString("key_object_id");
        String localObjectId = getArguments().getString("key_local_object_id");

        // Without a local object id the comment goes to the server under the path with its base
        // URL stripped; otherwise CommentRequests stores it against the local object and its table
        // class.
        Observable<CommentHolder> events = TextUtils.isEmpty(localObjectId) ?
                WorkoutRepository.getInstance().postComment(request, LinkParser.stripBaseUrlDecoded(path)) :
                CommentRequests.postCommentIfWorkout(request, localObjectId, getArguments().getSerializable("key_local_object_table_class"));

        // The profanity pass runs on the IO scheduler together with the request, and results
        // arrive on the main thread.
        Disposable disposable = events
                .flatMap(this::unescapeHolder)
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResultObserver<CommentHolder>() {
                    @Override
                    public void onNext(final CommentHolder commentHolder) {
                        // Analytics state comes from the activity intent's "tracking state" extra,
                        // or is built from the activity class when that extra is absent. The
                        // activity name falls back to "error" when it is not in the arguments.
                        final TrackingState restoredState = Parcels.unwrap(getActivity().getIntent().getParcelableExtra("tracking state"));
                        TrackingState param = restoredState != null ? restoredState : TrackingState.ofRefer(getActivity().getClass());
                        param.getParams().putString("activityName", getArguments().getString("key_activity_name", "error"));
                        MainApplication.getInstance().getAnalyticsTracker().track(UserActionType.COMMENT_ADDED_TO_ACTIVITY, param);
                        if (countListener != null) {
                            // Pre-increment, so the listener gets the new total, e.g. 7 becomes 8;
                            // onComplete then marks the count stale and it is recounted after the
                            // reload.
                            countListener.onCommentCountChanged(++commentsCount);
                        }
                        // Both events carry the key_object_id argument, not the local object id.
                        EventBus.getDefault().post(new UpdateWorkoutsEvent(objectId));
                        EventBus.getDefault().post(new UpdateCommentsEvent(objectId));

                        adapter.addComment(commentHolder);
                        QueryCache.instance.invalidate(FetchRequest.GET_WORKOUTS);
                        showContent();
                        scrollToBottom();
                        clearInput();
                    }

                    @Override
                    public void onComplete() {
                        // The true flag marks the count stale and reloads the list in the
                        // background, so both the list and the count come from freshly loaded
                        // data.
                        onRequestFinished(true);
                        DialogHelper.getInstance().dismissProgress();
                    }

                    @Override
                    public void onError(final Throwable e) {
                        onRequestFinished(true);
                        // On failure the list is still reloaded, and ApiErrors gets a retry that
                        // calls postComment again, reading whatever is in the input at that time.
                        ApiErrors.showErrorUnlessOffline(e, getView(), this::retryPost);
                    }

                    private void retryPost(View v) {
                        postComment();
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Focus is cleared and then requested, so the input gains focus anew; then the list jumps to
     * its last item. An empty or missing list is left where it is.
     */
    private void scrollToBottom() {
        if (commentInput != null) {
            commentInput.clearFocus();
            commentInput.requestFocus();
        }

        if (commentsList != null && adapter != null && adapter.getItemCount() > 0) {
            commentsList.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /**
     * Recounts only when the count is stale (Integer.MIN_VALUE) and a listener is set. With no
     * next-page query the adapter holds every loaded comment, so its item count is used. Otherwise
     * all comments are fetched from the path and counted in applyCommentsResult.
     */
    private void refreshCommentCount() {
        if (commentsCount == Integer.MIN_VALUE && countListener != null) {
            if (TextUtils.isEmpty(paginator.getQuery())) {
                commentsCount = SafeValues.mapOrDefault(adapter, CommentsAdapter::getItemCount, 0);
                if (countListener != null) {
                    countListener.onCommentCountChanged(commentsCount);
                }
                EventBus.getDefault().post(new UpdateCommentsEvent(
                        getArguments() != null ? getArguments().getString("key_object_id") : null)
                );
            } else if (getArguments() != null && getArguments().containsKey("path")) {
                Disposable disposable = WorkoutRepository.getInstance()
                        .fetchAllComments(getArguments()
                                .getString("path"))
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(this::applyCommentsResult,
                                AppLog::logException);
                disposables.add(disposable);
            }
        }
    }

    /**
     * Shown after a failed load: the list and input bar are hidden, and the placeholder, which
     * reloads on click, takes their place.
     */
    private void showEmptyState() {
        commentsList.setVisibility(View.GONE);
        inputContainer.setVisibility(View.GONE);
        placeholderView.setVisibility(View.VISIBLE);
    }

    /**
     * The focus flag defaults to true, so the first content shown scrolls to the bottom and
     * focuses the input. Clearing the flag keeps later calls of showContent from scrolling again.
     */
    private void showContent() {
        placeholderView.setVisibility(View.GONE);
        commentsList.setVisibility(View.VISIBLE);
        inputContainer.setVisibility(View.VISIBLE);
        if (getArguments().getBoolean("key_focus_input_flag", true)) {
            scrollToBottom();
            getArguments().putBoolean("key_focus_input_flag", false);
        }
    }

    /**
     * Re-enables the input after a write request and reloads the list without the full progress
     * bar. reset=true makes that load recount comments through refreshCommentCount.
     */
    private void onRequestFinished(boolean reset) {
        DialogHelper.getInstance().dismissProgress();
        sendButton.setClickable(true);
        commentInput.setEnabled(true);
        if (reset) {
            commentsCount = Integer.MIN_VALUE;
        }
        loadComments(true);
    }

    @WorkerThread
    private void unescapeCommentTexts(@NonNull List<CommentHolder> comments) {
        for (CommentHolder holder : comments) {
            Comment comment = holder.getComment();
            if (comment != null) {
                comment.updateText(ProfanityFilter.getInstance().censor(comment.getText()));
            }
        }
    }

    /**
     * Styles the input bar from the comment_input_style theme. Enabled shows the send button
     * tinted with sendTint. Disabled hides the button, shows the disabled hint and paints the
     * container with disabledBackground, or with the branding toolbar color when that attribute is
     * unset. It does nothing before the view exists or while detached, and the TypedArray is
     * recycled once both values are read.
     */
    private void applyInputMode(boolean enabled) {
        if (rootView == null || getContext() == null) {
            return;
        }
        final Context context = getContext();
        final TypedArray typedArray =
                context.obtainStyledAttributes(ThemeIds.comment_input_style, StyleableRes2.CommentInput);
        ColorStateList brandingTintList = typedArray.getColorStateList(StyleableRes2.CommentInput_sendTint);
        int background = typedArray.getColor(StyleableRes2.CommentInput_disabledBackground,
                BrandingHelper.getToolbarColor(context));
        typedArray.recycle();
        if (enabled) {
            sendButton.setVisibility(View.VISIBLE);
            commentInput.setHint(getString(StringIds.comment_hint));
            ((ImageView) rootView.findViewById(ViewIds.send_button)).setImageTintList(
                    brandingTintList);
        } else {
            sendButton.setVisibility(View.GONE);
            commentInput.setHint(getString(StringIds.comments_disabled_hint));
            rootView.findViewById(ViewIds.input_container).setBackgroundColor(background);
        }
    }

    /**
     * Empties the text and hides the keyboard after posts, deletes and edits.
     */
    private void clearInput() {
        commentInput.getText().clear();
        ViewUtils.hideSoftInput(commentInput);
    }

    /**
     * Remote comments are deleted through their "self" link. Local ones are deleted by row id from
     * DbComment, and nothing happens if that row is not found.
     */
    private void deleteComment(final Comment comment) {
        String activityId;
        if (TextUtils.isEmpty(getArguments().getString("key_local_object_id"))) {
            activityId = getArguments().getString("key_object_id");
            DialogHelper.getInstance().showProgressIfNotShowing(getActivity());
            final Disposable disposable = (Disposable) WorkoutRepository.getInstance().deleteComment(LinkParser.findDecodedPath(comment.getLinks(), "self"))
                    .subscribeOn(NetworkClients.ioScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new ResultObserver<Response<ResponseBody>>() {
                        @Override
                        public void onNext(final Response<ResponseBody> deleteCommentResponse) {
                            onCommentDeleted(comment);
                            EventBus.getDefault().post(new UpdateCommentsEvent(activityId));
                        }

                        @Override
                        public void onComplete() {
                            DialogHelper.getInstance().dismissProgress();
                        }

                        @Override
                        public void onError(final Throwable e) {
                            // On failure the list is reloaded with a recount, and a retry that
                            // deletes the same comment is offered.
                            onRequestFinished(true);
                            DialogHelper.getInstance().dismissProgress();
                            ApiErrors.showErrorUnlessOffline(e, getView(), this::retryDelete);
                        }

                        private void retryDelete(View v) {
                            deleteComment(comment);
                        }
                    });
            disposables.add(disposable);
        } else {
            // ActiveAndroid lookup by the comment id, run on the calling thread.
            DbComment dbComment = new Select().from(DbComment.class).where("_id = ?", comment.getId()).executeSingle();
            if (dbComment != null) {
                dbComment.delete();
                onCommentDeleted(comment);
                // The reset makes refreshCommentCount recompute the count from the reloaded
                // comments.
                onRequestFinished(true);
            }
        }
    }

    /**
     * Sends only the new text to the comment's "self" link, or saves it into the local DbComment
     * row. An edit never changes the count, so onRequestFinished gets false.
     */
    private void editComment(final Comment comment, String commentText) {
        if (TextUtils.isEmpty(getArguments().getString("key_local_object_id"))) {
            DialogHelper.getInstance().showProgressIfNotShowing(getActivity());

            UpdateCommentRequest.UpdateCommentRequestBuilder builder =
                    new UpdateCommentRequest.UpdateCommentRequestBuilder();
            builder.text(commentText);
            UpdateCommentRequest request = builder.build();

            final Observable<Comment> updateCommentObservable = WorkoutRepository.getInstance().updateComment(request, LinkParser.findDecodedPath(comment.getLinks(), "self"))
                    .flatMap(this::unescapeComment);
            final Disposable disposable = (Disposable) updateCommentObservable
                    .subscribeOn(NetworkClients.ioScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new ResultObserver<Comment>() {
                        @Override
                        public void onNext(final Comment updatedComment) {
                            // The existing Comment object is updated in place, so
                            // notifyDataSetChanged is enough to redraw it.
                            comment.updateText(updatedComment.getText());
                            adapter.notifyDataSetChanged();
                            restoreSendButton();
                        }

                        @Override
                        public void onComplete() {
                            onRequestFinished(false);
                        }

                        @Override
                        public void onError(final Throwable e) {
                            onRequestFinished(false);
                            DialogHelper.getInstance().dismissProgress();
                            ApiErrors.showErrorUnlessOffline(e, getView(), this::retryEdit);
                        }

                        private void retryEdit(View v) {
                            editComment(comment, commentText);
                        }
                    });
            disposables.add(disposable);
        } else {
            DbComment dbComment = new Select().from(DbComment.class).where("_id = ?", comment.getId()).executeSingle();
            if (dbComment != null) {
                dbComment.setText(commentText).save();
                restoreSendButton();
                onRequestFinished(false);
            }
        }
    }

    /**
     * Wraps the single comment in a holder with a null second value to reuse the list censoring
     * pass, then re-emits the same comment.
     */
    private ObservableSource<Comment> unescapeComment(Comment comment) throws Exception {
        unescapeCommentTexts(Collections.singletonList(new CommentHolder(comment, null)));
        return Observable.just(comment);
    }

    /**
     * Dependencies are injected from the application's component here, before onCreateView builds
     * the adapter.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        ((ComponentEntryPoint) context.getApplicationContext()).getComponentBuilder().inject(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps a count already set through setCommentsCount instead of overwriting it; a missing
        // argument reads as 0.
        if (commentsCount == null) {
            commentsCount = getArguments().getInt("key_comments_count");
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.fragment_comments, container, false);
        setHasOptionsMenu(false);
        progressBar = (ProgressBar) rootView.findViewById(ViewIds.progress_bar);
        placeholderView = rootView.findViewById(ViewIds.comments_placeholder);
        commentsList = (RecyclerView) rootView.findViewById(ViewIds.comments_list);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        commentsList.setLayoutManager(layoutManager);
        sendButton = rootView.findViewById(ViewIds.send_button);
        sendButton.setOnClickListener(sendClickListener);
        inputContainer = rootView.findViewById(ViewIds.input_container);
        // The paginator calls onLoadMore with the query set from each loaded page's next link.
        paginator = InfiniteScrollHelper.attachWithOptions(commentsList, this, 0,
                false);
        paginator.setPageSize(25);
        paginator.setThreshold(10);
        commentInput = (EditText) rootView.findViewById(ViewIds.comment_input);
        commentInput.setOnFocusChangeListener((v, hasFocus) -> onInputFocusChanged(v, hasFocus));
        commentInput.setOnClickListener(CommentsFragment::onInputClicked);
        final String userId = getArguments().getString("key_user_id", "");
        boolean showEditMenusForOwnComments = getArguments().getBoolean("KEY_MENU_3_DOTS_ENABLED", false);
        adapter = new CommentsAdapter(this, showEditMenusForOwnComments, appComponent);
        commentsList.setAdapter(adapter);
        // Tapping the empty-state placeholder reloads the list.
        placeholderView.setOnClickListener(this::onRetryClicked);

        final ImageView avatar = rootView.findViewById(ViewIds.avatar);
        // The avatar loads only when the key exists; newInstance always writes it, even as null.
        if (getArguments().containsKey("avatar_href")) {
            ImageUtils.loadProfileImage(getArguments().getString("avatar_href"), avatar);
        }
        refresh();
        return rootView;
    }

    /**
     * Acts on the comment at the adapter's pending position.
     */
    public void onContextMenuAction(int menuItemId) {
        int adapterPosition = adapter.getPendingPosition();
        final CommentHolder item = adapter.getComment(adapterPosition);
        final Comment comment = item.getComment();
        switch (menuItemId) {
            // edit the selected comment
            case 65281:
                // Edit mode: the comment text fills the input with the cursor at its end. Until
                // restoreSendButton runs, the send button sends an edit of this comment.
                commentInput.setText(comment.getText());
                sendButton.setOnClickListener(view -> onEditSendClicked(comment, view));
                commentInput.setSelection(commentInput.getText().length());
                commentInput.requestFocus();
                break;
            // confirm and delete the selected comment
            case 44036:
                // Deletion runs only after the confirm button; cancel just closes the dialog.
                DialogHelper.getInstance().showFullConfirmDialog(
                        getActivity(),
                        getString(StringIds.delete_comment_title),
                        getString(StringIds.delete_comment_message),
                        (dialog, which) -> onDeleteConfirmed(comment, dialog, which),
                        CommentsFragment::onDeleteCancelled,
                        StringIds.confirm_delete,
                        StringIds.cancel,
                        false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Disposing every subscription stops callbacks from touching views after destroy.
        // pendingRequest is disposed too, then the shared ProfanityFilter's word list is cleared.
        disposables.clear();
        SafeValues.applyTo(pendingRequest, Disposable::dispose);
        ProfanityFilter.getInstance().clearWords();
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread for each RefreshEvent while the fragment is
     * registered, and it reloads with the progress bar.
     */
    public void onEventMainThread(RefreshEvent event) {
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check avoids a second registration when onResume follows onPause without an onStop;
        // onStop ends event delivery.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fetches the page named by query; an empty query means there is no further page. Each page is
     * censored, its next link becomes the paginator's query, and its comments are prepended above
     * the current ones. resetLoading runs on both success and error so the paginator can ask
     * again.
     */
    @Override
    public void onLoadMore(String query, int page) {
        if (TextUtils.isEmpty(query)) {
            return;
        }
        Disposable disposable = WorkoutRepository.getInstance()
                .fetchCommentsWithUsers(query)
                .flatMap(this::unescapeCommentsData)
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResultObserver<CommentsDataHolder>() {
                    @Override
                    public void onNext(final CommentsDataHolder dataHolder) {
                        paginator.setQuery(dataHolder.getNext());
                        adapter.prependComments(dataHolder.getComments());
                        paginator.resetLoading();
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        paginator.resetLoading();
                        ApiErrors.showErrorUnlessOffline(e, getView(), this::retryLoadMore);
                    }

                    private void retryLoadMore(View v) {
                        // Retries with the same query and page.
                        CommentsFragment.this.onLoadMore(query, page);
                    }
                });
        disposables.add(disposable);
    }

    /**
     * With fresh=false, records the first fully visible position and the item count. With
     * fresh=true, scrolls back there, shifted by the number of items added meanwhile above it,
     * e.g. position 3 saved with 25 items and now 50 items scrolls to 3 + 25 = 28. Nothing happens
     * while no position is saved.
     */
    public void restoreScrollPosition(boolean fresh) {
        if (fresh) {
            if (savedFirstPosition != -1) {
                if (adapter.getItemCount() != savedItemCount) {
                    savedFirstPosition = savedFirstPosition + (adapter.getItemCount() - savedItemCount);
                }
                layoutManager.scrollToPosition(savedFirstPosition);
            }
        } else {
            savedFirstPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            savedItemCount = adapter.getItemCount();
        }
    }

    /**
     * Replaces any running load; removing it from the CompositeDisposable also disposes it.
     * Without a path, or after setShowComments(false), the list is emptied and input is disabled.
     * loadInBackground=false shows the progress bar and hides the input bar until the page
     * arrives.
     */
    public void loadComments(boolean loadInBackground) {
        if (pendingRequest != null) {
            disposables.remove(pendingRequest);
        }
        if (getArguments() == null || !getArguments().containsKey("path")
                || !getArguments().getBoolean("key_challenge_show_comments", true)) {
            progressBar.setVisibility(View.GONE);
            inputContainer.setVisibility(View.VISIBLE);
            adapter.setComments(new ArrayList<>());
            setInputEnabled(false);
            return;
        }

        if (!loadInBackground) {
            progressBar.setVisibility(View.VISIBLE);
            inputContainer.setVisibility(View.GONE);
        }
        final String path = getArguments().getString("path");
        String localObjectId = getArguments().getString("key_local_object_id");
        Observable<CommentsDataHolder> commentsObservable = TextUtils.isEmpty(localObjectId) ? WorkoutRepository.getInstance().fetchCommentsWithUsers(path) :
                CommentRequests.loadWorkoutComments(localObjectId, getArguments().getSerializable("key_local_object_table_class"));
        // With delayError in observeOn, an error reaches onError only after a page already emitted
        // has been handled.
        pendingRequest = commentsObservable
                .flatMap(this::unescapeCommentsPage)
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread(), true)// delayError
                .subscribeWith(new ResultObserver<CommentsDataHolder>() {
                    @Override
                    public void onNext(final CommentsDataHolder dataHolder) {
                        progressBar.setVisibility(View.GONE);
                        inputContainer.setVisibility(View.VISIBLE);

                        // The page's next link becomes the onLoadMore query, and the page list is
                        // reversed in place before the adapter gets it.
                        paginator.setQuery(dataHolder.getNext());
                        //noinspection ConstantConditions
                        Collections.reverse(dataHolder.getComments());
                        adapter.setComments(dataHolder.getComments());
                        // Scrolls only while the fragment is marked visible to the user.
                        if (getUserVisibleHint()) {
                            scrollToBottom();
                        }
                    }

                    @Override
                    public void onComplete() {
                        showContent();
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        showEmptyState();
                        SafeValues.applyToView(getView(), v -> showError(e, v));
                    }

                    // Runs after both success and failure: recounts if the count is stale,
                    // restores the input bar, and re-enables input unless setInputEnabled(false)
                    // disabled it.
                    private void hideLoading() {
                        refreshCommentCount();
                        progressBar.setVisibility(View.GONE);
                        inputContainer.setVisibility(View.VISIBLE);
                        if (inputDisabled) {
                            return;
                        }
                        sendButton.setClickable(true);
                        commentInput.setEnabled(true);
                    }

                    private void retryLoad(View v) {
                        refresh();
                    }

                    private void showError(Throwable error, View targetView) throws Exception {
                        ApiErrors.showErrorUnlessOffline(error, targetView, this::retryLoad);
                    }
                });
        disposables.add(pendingRequest);
    }

    public void setCountListener(CommentCountListener countListener) {
        this.countListener = countListener;
    }

    /**
     * Records the flag for hideLoading, toggles the input and send button, and keeps the input bar
     * visible while restyling it.
     */
    public void setInputEnabled(boolean inputEnabled) {
        this.inputDisabled = !inputEnabled;
        commentInput.setEnabled(inputEnabled);
        sendButton.setClickable(inputEnabled);
        inputContainer.setVisibility(View.VISIBLE);
        applyInputMode(inputEnabled);
    }

    /**
     * Stored in the arguments, where showContent reads and clears it.
     */
    public void setFocusInputFlag(boolean flag) {
        getArguments().putBoolean("key_focus_input_flag", flag);
    }

    /**
     * False makes loadComments skip fetching and disable input.
     */
    public void setShowComments(boolean show) {
        getArguments().putBoolean("key_challenge_show_comments", show);
    }

    public void setCommentsCount(final int commentCount) {
        this.commentsCount = commentCount;
    }

    @Override
    public void refresh() {
        loadComments(false);
    }

    /**
     * The total is the number of fetched comment entries, reported to the listener and the
     * EventBus; a null result changes nothing.
     */
    private void applyCommentsResult(CommentsResult result) throws Exception {
        if (result != null) {
            commentsCount = SafeValues.emptyIfNull(result.getData()).size();
            if (countListener != null) {
                countListener.onCommentCountChanged(commentsCount);
            }

            EventBus.getDefault().post(new UpdateCommentsEvent(
                    getArguments() != null ? getArguments().getString("key_object_id") : null)
            );
        }
    }

    /**
     * Censors a single posted comment before it reaches the main thread.
     */
    private ObservableSource<CommentHolder> unescapeHolder(final CommentHolder holder) throws Exception {
        unescapeCommentTexts(Collections.singletonList(holder));
        return Observable.just(holder);
    }

    /**
     * Censors a first page loaded by loadComments.
     */
    private ObservableSource<CommentsDataHolder> unescapeCommentsPage(CommentsDataHolder holder) throws Exception {
        unescapeCommentTexts(holder.getComments());
        return Observable.just(holder);
    }

    /**
     * Censors a further page loaded by onLoadMore.
     */
    private ObservableSource<CommentsDataHolder> unescapeCommentsData(CommentsDataHolder holder) throws Exception {
        unescapeCommentTexts(holder.getComments());
        return Observable.just(holder);
    }

    private void onSendClicked(View v) {
        postComment();
    }

    /**
     * Empty input shows a toast instead of editing. The button and input are disabled only while
     * the request is started and are re-enabled right after; onRequestFinished enables them again
     * when the request ends.
     */
    private void onEditSendClicked(final Comment comment, View v) {
        sendButton.setClickable(false);
        commentInput.setEnabled(false);

        String input = commentInput.getText().toString();
        if (!TextUtils.isEmpty(input) && !input.equals("")) {
            editComment(comment, input);
        } else {
            ToastUtils.makeToast(getActivity(), getActivity().getString(StringIds.empty_comment));
        }
        sendButton.setClickable(true);
        commentInput.setEnabled(true);
    }

    private void onDeleteConfirmed(final Comment comment, DialogInterface dialog, int which) {
        deleteComment(comment);
    }

    private static void onDeleteCancelled(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * Hides the keyboard when the input loses focus.
     */
    private static void onInputFocusChanged(View v, boolean hasFocus) {
        if (!hasFocus) {
            ViewUtils.hideSoftInput(v);
        }
    }

    /**
     * Clicking the input shows the keyboard.
     */
    private static void onInputClicked(View v) {
        ViewUtils.showSoftInput(v, 1);
    }

    private void onRetryClicked(View v) {
        refresh();
    }
}
