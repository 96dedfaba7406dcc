/*
 * Shows a challenge, a challenge participation or a challenge medium as a header above its
 * comments, with a like button and a comment counter. The public load methods zip profile,
 * challenge and medium requests into one LoadedData holder on the IO scheduler. On error they fall
 * back to the partly filled holder, then build the header on the main thread and pass it to
 * showComments. showComments records which object's likes are bound, moves the header into the
 * content container and, when the L04 setting is on, attaches a CommentsFragment that reports
 * counts back. Hiding removes the fragment and restores the header; detaching drops pending loads.
 */
package com.ralnoto.tracker.legacy.features.comments;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import app.listeners.Refreshable;

import com.fenveria.mapwrapper.api.MapView;
import com.ralnoto.tracker.legacy.activities.FullImageViewActivity;
import com.ralnoto.tracker.legacy.activities.social_challenge.SocialChallengesDetailsActivity;
import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.features.likes.LikesActivity;
import com.ralnoto.tracker.legacy.holders.GalleryItemHolder;
import com.ralnoto.tracker.legacy.model.beans.ChallengeParticipantResult;
import com.ralnoto.tracker.legacy.model.beans.Format;
import com.ralnoto.tracker.legacy.model.beans.Medium;
import com.ralnoto.tracker.legacy.model.beans.Name;
import com.ralnoto.tracker.legacy.model.beans.ObjectKind;
import com.ralnoto.tracker.legacy.model.beans.SocialChallenge;
import com.ralnoto.tracker.legacy.model.beans.Tag;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.model.beans.UserProfilesResult;
import com.ralnoto.tracker.legacy.model.db.DBUserProfile;
import com.ralnoto.tracker.legacy.model.events.RefreshChallengeLeaderboardEvent;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.CollectionUtils;
import com.ralnoto.tracker.legacy.utils.ChallengeUtils;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.DialogHelper;
import com.ralnoto.tracker.legacy.utils.FragmentTransactions;
import com.ralnoto.tracker.legacy.utils.ImageUtils;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.LocalDataStore;
import com.ralnoto.tracker.legacy.utils.OptionalValue;
import com.ralnoto.tracker.legacy.utils.OwnershipUtils;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.SharingHelper;
import com.ralnoto.tracker.legacy.utils.SpanHelper;
import com.ralnoto.tracker.legacy.utils.ViewUtils;
import com.ralnoto.tracker.legacy.view.ActivityTypeIconView;
import com.ralnoto.tracker.legacy.view.FenveriaTextView;

import app.net.links.LinkParser;
import app.net.links.LinkUtils;
import app.net.links.NetworkClients;

import io.reactivex.observers.DisposableObserver;

import app.challenge.ChallengeService;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import app.tags.AnalysisResult;
import app.tags.TagHelper;

import app.resources.AppConfig;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.StringIds;
import app.resources.ViewIds;

/**
 * Reusable class to display challenges and mediums
 * with sharing actions and comments
 */
public class CommentsView extends FrameLayout implements Refreshable, CommentsFragment.CommentCountListener {

    /**
     * Every load method adds its subscription here, so one clear on detach stops all pending
     * network callbacks, including a challenge load started from inside a participant load.
     */
    protected CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set only by showComments when the L04 setting is on; setVisibility and hideComments use it,
     * together with detailsFragment, to remove the fragment.
     */
    private FragmentManager fragmentManager;
    /**
     * The comments fragment attached by the last showComments call in the L04 branch; refresh
     * reloads it only while it is visible.
     */
    private CommentsFragment detailsFragment;
    /**
     * Looked up again on each showComments call; onCommentCountChanged writes into it, and it is
     * hidden when the L04 setting is off.
     */
    private TextView counterText;
    /**
     * Index the header had in its original parent, recorded by swapWithPlaceholder so
     * restoreChildView can put it back at the same position.
     */
    private int childIndex;
    /**
     * Empty FrameLayout created once in initView; it takes the header's width and height so the
     * original parent keeps its layout while the header is shown here.
     */
    private View placeholderView;
    /**
     * Original parent of the swapped header, or null when the header had no parent, in which case
     * restoreChildView only clears the fields.
     */
    private ViewGroup container;
    /**
     * Header view currently shown in the content container.
     */
    private View currentView;
    /**
     * Read once at construction; headers compare its Fenveria id with the author id to choose
     * "you" texts and ownership.
     */
    private DBUserProfile currentUser;
    /**
     * Together with mediumKind, identifies the object whose like views are bound, so
     * refreshActions can ignore results for other objects.
     */
    private String mediumId;
    private String mediumKind;
    /**
     * True when the medium's author id equals the cached current user's Fenveria id; set in
     * showMediumHeader.
     */
    private boolean isOwner;

    /**
     * Two-argument constructor used when the view is inflated from XML; all setup is in initView.
     */
    public CommentsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Error fallback for loadChallenge: logs and returns the holder as filled so far, so onNext
     * still runs and its null checks decide whether a header is drawn instead of onError firing.
     */
    private static LoadedData keepDataOnError(LoadedData data, Throwable throwable) throws Exception {
        AppLog.logException(throwable);
        return data;
    }

    /**
     * Zip combiner for loadParticipantMedium. The medium comes from an optional wrapper, so a
     * missing medium leaves it null. The profile is set only when the profile list contains
     * userId. The like button is enabled only when the challenge status counts as active.
     */
    private static LoadedData mergeChallengeData(LoadedData data, String userId, UserProfilesResult profiles, SocialChallenge challenge,
                                                 OptionalValue<Medium> mediumCarrier) throws Exception {
        data.setChallenge(challenge);
        data.setMedium(mediumCarrier.value);

        if (profiles != null && profiles.getData() != null) {
            data.putParticipants(profiles.getData(), userId);
        }

        data.setEnabled(ChallengeService.isActiveStatus(challenge.getStatus()));
        return data;
    }

    /**
     * Error fallback for loadMedium; the holder already carries the medium, but without
     * participants, so onNext draws nothing.
     */
    private static LoadedData keepMediumDataOnError(LoadedData data, Throwable throwable) throws Exception {
        AppLog.logException(throwable);
        return data;
    }

    /**
     * Zip combiner for loadMedium: indexes the fetched profiles, picks the author's profile from
     * them and derives the enabled flag from the challenge status.
     */
    private static LoadedData buildMediumData(LoadedData data, String userId, UserProfilesResult profiles, SocialChallenge challenge) throws Exception {
        if (profiles != null && profiles.getData() != null) {
            data.putParticipants(profiles.getData(), userId);
        }

        data.setEnabled(ChallengeService.isActiveStatus(challenge.getStatus()));
        data.setChallenge(challenge);
        return data;
    }

    /**
     * Error fallback for loadParticipantMedium; returns the holder unchanged after logging.
     */
    private static LoadedData keepChallengeDataOnError(LoadedData data, Throwable throwable) throws Exception {
        AppLog.logException(throwable);
        return data;
    }

    /**
     * Header click handler; the clicked view is ignored and nothing opens when the challenge is
     * null.
     */
    private void openChallengeDetails(SocialChallenge challenge, View clickedView) {
        if (challenge != null) {
            SocialChallengesDetailsActivity.startDetailsWithExtra(getContext(), challenge.getId(), "ChallengeUtils:KEY_CHALLENGE_ID");
        }
    }

    /**
     * Predicate for picking the first image format of a medium; the literal comes first, so a null
     * type gives false.
     */
    private static boolean isImageFormat(Format format) {
        return "image".equals(format.getType());
    }

    /**
     * Opens the full-size viewer with one gallery item whose description is the id argument and
     * whose path is the medium's decoded "self" link. The caller passes the author's user id as
     * challengeId, so the last flag comes from OwnershipUtils.isCurrentUser for that id. Nothing
     * happens without an Activity context.
     */
    private void openImage(String id, Medium medium, String challengeId, View clickedView) {
        Activity activity = getActivity();

        if (activity != null) {
            FullImageViewActivity.start(activity,
                    new GalleryItemHolder.Builder()
                            .setDescription(id)
                            .setPath(LinkParser.findDecodedPath(medium.getLinks(), "self"))
                            .build(), 0,
                    4245, OwnershipUtils.isCurrentUser(challengeId));
        }
    }

    /**
     * Starts the challenge details screen for a result with request code 4848, so the hosting
     * activity receives the result; needs an Activity context.
     */
    private void openChallengeActivity(SocialChallenge challenge, View clickedView) {
        Activity activity = getActivity();

        if (activity != null) {
            SocialChallengesDetailsActivity.startDetailsForResult(activity, challenge, 4848);
        }
    }

    /**
     * Likers of a medium are listed under Tag.SOCIAL, likers of any other kind under Tag.REACTION;
     * the same choice is made in toggleLike.
     */
    private void openLikes(String id, String kind, View clickedView) {
        LikesActivity.startWithTag(getContext(), id, kind, ObjectKind.MEDIUM.getKind().equals(kind) ? Tag.SOCIAL : Tag.REACTION);
    }

    /**
     * After TagHelper rebinds the like state, a RefreshChallengeLeaderboardEvent is posted on the
     * default EventBus so that subscribers can reload leaderboards that depend on likes.
     */
    private static void toggleLike(String id, String kind, AnalysisResult result, View counter, TextView text, View clickedView) {
        TagHelper.bindLikeButton(id, kind, ObjectKind.MEDIUM.getKind().equals(kind) ? Tag.SOCIAL : Tag.REACTION,
                false, result, counter, text);
        de.greenrobot.event.EventBus.getDefault().post(new RefreshChallengeLeaderboardEvent());
    }

    /**
     * Inverse of swapWithPlaceholder. The header is first detached from the content container,
     * because a view with a parent cannot be added elsewhere. Then the placeholder is dropped and
     * the header goes back at its recorded index. The fields are cleared in every case, so a
     * second call does nothing.
     */
    private void restoreChildView() {
        if (container != null) {
            ViewGroup parent = (ViewGroup) currentView.getParent();
            if (parent != null) {
                parent.removeView(currentView);
            }

            container.removeView(placeholderView);
            container.addView(currentView, childIndex);
        }

        container = null;
        currentView = null;
    }

    /**
     * Binds the like button and like count of the bottom bar to one object. Tapping the count
     * opens the likers list and tapping the button toggles a like. The final update includes any
     * reaction for this id and kind not yet synced, so a pending local like is shown before the
     * server knows it.
     */
    private void bindActionButtons(@NonNull String id, @NonNull String kind, @NonNull AnalysisResult average) {
        View likeCount = findViewById(ViewIds.like_button);
        TextView likeText = findViewById(ViewIds.like_count);
        likeText.setTextColor(BrandingHelper.getToolbarColor(likeText.getContext()));

        likeText.setOnClickListener(clickedView -> openLikes(id, kind, clickedView));
        likeCount.setOnClickListener(v -> toggleLike(id, kind, average, likeCount, likeText, v));

        TagHelper.updateLikeViews(likeCount, likeText, average, TagHelper.findUnsyncedReaction(id, kind));
    }

    /**
     * Returns null for contexts that are not an Activity themselves, so callers skip actions that
     * need one.
     */
    @Nullable
    private Activity getActivity() {
        Context context = getContext();
        return context instanceof Activity ? (Activity) context : null;
    }

    /**
     * Takes currentView out of its parent, leaving a placeholder of the same measured size so the
     * parent's layout does not jump. The placeholder is appended at the end and the original index
     * is kept in childIndex for restoring. Headers inflated in this class have no parent, so for
     * them no swap happens and container stays null.
     */
    private void swapWithPlaceholder() {
        if (currentView != null) {
            container = (ViewGroup) currentView.getParent();
            if (container != null) {
                placeholderView.setLayoutParams(new FrameLayout.LayoutParams(currentView.getWidth(), currentView.getHeight()));
                childIndex = container.indexOfChild(currentView);
                container.addView(placeholderView);
                container.removeView(currentView);
            }
        }
    }

    /**
     * Loads the author profile and the challenge in parallel and draws a challenge header. The
     * profile emission comes from the current user's own profile when userId is empty, or from the
     * author's entry in a profile list otherwise. The header is drawn only when both parts
     * arrived.
     */
    private void loadChallenge(FragmentManager fm, String userId, @NonNull String mediumId, @NonNull String challengeId,
                               String kind, String commentsLink, String joinTime, AnalysisResult result, boolean showPrompt) {

        // With a user id, the list lookup falls back to a placeholder profile, so a missing author
        // still yields a header.
        final Observable<UserProfileResult> currentProfile = TextUtils.isEmpty(userId) ? ApiService.getInstance().getUserProfile()
                : ApiService.getInstance().getUserProfiles(userId).map(profiles -> findAuthorProfile(profiles, userId));
        final Observable<SocialChallenge> challengeCarrier = ChallengeService.getInstance().fetchChallengeById(challengeId);

        final LoadedData data = new LoadedData();

        // zip emits only when both requests emit. defaultIfEmpty and onErrorReturn make sure the
        // subscriber gets the holder even when a request completes empty or fails.
        disposables.add(Observable.zip(currentProfile, challengeCarrier,
                        (profileResult, challenge) -> withChallengeAndProfile(data, profileResult, challenge))
                .defaultIfEmpty(data)
                .onErrorReturn(throwable -> keepDataOnError(data, throwable))
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<LoadedData>() {
                    @Override
                    public void onStart() {
                        // The progress dialog needs a context that can show windows, so it takes
                        // the root view's context rather than this view's.
                        DialogHelper.getInstance().showProgressIfNotShowing(getRootView().getContext());
                    }

                    @Override
                    public void onNext(LoadedData localData) {
                        if (localData != null && localData.getChallenge() != null && localData.getProfile() != null) {
                            // An explicit comments link wins; otherwise the challenge's comments
                            // relation is used.
                            String link = TextUtils.isEmpty(commentsLink) ? LinkUtils.findHref(localData.getChallenge().getLinks(), "http://fenveria.com/rels#comments") : commentsLink;

                            showChallengeHeader(fm, userId, localData.getChallenge(), localData.getProfile(), mediumId, kind, link, joinTime, result, showPrompt);
                        }
                    }

                    @Override
                    public void onComplete() {
                        DialogHelper.getInstance().dismissProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogHelper.getInstance().dismissProgress();
                        AppLog.logException(e);
                    }
                }));
    }

    /**
     * Sets the action bar title only when this view sits in an AppCompatActivity that has a
     * support action bar.
     */
    private void setTitle(@NonNull String title) {
        AppCompatActivity activity = getActivity() == null ? null : (AppCompatActivity) getActivity();
        if (activity != null && activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setTitle(title);
        }
    }

    /**
     * Loads a medium's author and liker profiles and its challenge, then draws a medium header. It
     * does nothing when the medium has no creator id or no object id. The showSharing flag reaches
     * showMediumHeader as showChallenge.
     */
    private void loadMedium(FragmentManager fm, @NonNull Medium medium, @NonNull AnalysisResult result,
                            boolean showSharing, boolean showPrompt) {

        final String userId = medium.getCreator().getId();
        final String challengeId = medium.getObject().getId();

        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(challengeId)) {
            AppLog.logInfo("CommentsView: missed user or challenge data");
            return;
        }

        final LoadedData data = new LoadedData();
        data.setMedium(medium);
        // A TreeSet drops the liker when the liker is also the author, so one id is sent instead
        // of two.
        Set<String> userIds = new TreeSet<>();
        userIds.add(userId);
        if (!TextUtils.isEmpty(result.likerId)) {
            userIds.add(result.likerId);
        }
        // The profiles request carries deleted=true as an option.
        HashMap<String, String> options = new HashMap<>();
        options.put("deleted", String.valueOf(true));
        Disposable disposable = Observable.zip(ApiService.getInstance().getProfiles(new ArrayList<>(userIds), options), ChallengeService.getInstance().fetchChallengeById(challengeId),
                        (profilesResult, challenge) -> buildMediumData(data, userId, profilesResult, challenge))
                .defaultIfEmpty(data)
                .onErrorReturn(throwable -> keepMediumDataOnError(data, throwable))
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<LoadedData>() {
                    @Override
                    public void onStart() {
                        DialogHelper.getInstance().showProgressIfNotShowing(getRootView().getContext());
                    }

                    @Override
                    public void onNext(LoadedData localData) {
                        // Participants are only set when the profile request returned data, so a
                        // failed or empty profile response draws no header.
                        if (localData != null && localData.getMedium() != null && localData.getParticipants() != null) {
                            showMediumHeader(fm, localData, result, showSharing, showPrompt);
                        }
                    }

                    @Override
                    public void onComplete() {
                        DialogHelper.getInstance().dismissProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogHelper.getInstance().dismissProgress();
                        AppLog.logException(e);
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Loads the author's profiles, the challenge and the medium in parallel for a participant's
     * medium. The variable named profile holds the medium request.
     */
    private void loadParticipantMedium(FragmentManager fm, String userId, @NonNull String challengeId, @NonNull String mediumId,
                                       AnalysisResult result, boolean showPrompt) {
        final LoadedData data = new LoadedData();
        Observable<OptionalValue<Medium>> profile = ChallengeService.getInstance().fetchMedium(mediumId);
        final Disposable disposable = Observable.zip(ApiService.getInstance().getUserProfiles(userId), ChallengeService.getInstance().fetchChallengeById(challengeId), profile,
                        (participantResult, challenge, profileResult) -> mergeChallengeData(data, userId, participantResult, challenge, profileResult))
                .defaultIfEmpty(data)
                .onErrorReturn(throwable -> keepChallengeDataOnError(data, throwable))
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<LoadedData>() {
                    @Override
                    public void onStart() {
                        DialogHelper.getInstance().showProgressIfNotShowing(getRootView().getContext());
                    }

                    @Override
                    public void onNext(LoadedData localLoadedData) {
                        // When the author was not among the fetched profiles, a placeholder
                        // profile is built from the medium creator's id so the header can still be
                        // drawn.
                        if (localLoadedData != null && localLoadedData.getMedium() != null && localLoadedData.getProfile() == null) {
                            localLoadedData.setProfile(placeholderProfile(localLoadedData.getMedium().getCreator().getId()));
                        }
                        if (localLoadedData != null && localLoadedData.getMedium() != null && localLoadedData.getProfile() != null) {
                            // The open-challenge and reminder buttons are not shown on this path.
                            showMediumHeader(fm, localLoadedData, result, false, showPrompt);
                        }
                    }

                    @Override
                    public void onComplete() {
                        DialogHelper.getInstance().dismissProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogHelper.getInstance().dismissProgress();
                        AppLog.logException(e);
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Builds the header for a challenge or a participation and passes it to showComments. The map,
     * options and actions parts of the layout are hidden and only the summary is shown.
     */
    private void showChallengeHeader(FragmentManager fm, String userId, SocialChallenge challenge, UserProfileResult profile,
                                     @NonNull String mediumId, @NonNull String kind, String commentsLink, String joinTime,
                                     AnalysisResult result, boolean showPrompt) {
        // Compares against the profile cached at construction, not one read now.
        final boolean isCurrentUser = currentUser != null && userId != null && userId.equals(currentUser.getFenveriaId());

        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View challengeHeader = inflater.inflate(LayoutIds.challenge_comments_header, null);
        final View sharedHeader = challengeHeader.findViewById(ViewIds.challenge_summary);
        // The view stored as dateLabel receives the description text, and the one named switcher
        // receives the date.
        final TextView dateLabel = challengeHeader.findViewById(ViewIds.challenge_description);
        final TextView switcher = challengeHeader.findViewById(ViewIds.challenge_date);
        final MapView mapView = challengeHeader.findViewById(ViewIds.map_view);
        final LinearLayout options = challengeHeader.findViewById(ViewIds.options_layout);
        final LinearLayout actionHolder = challengeHeader.findViewById(ViewIds.actions_layout);
        final ImageView headerIcon = challengeHeader.findViewById(ViewIds.profile_image);

        final TextView participantNameView = challengeHeader.findViewById(ViewIds.profile_name);

        if (mapView != null) {
            mapView.setVisibility(GONE);
        }
        options.setVisibility(GONE);
        actionHolder.setVisibility(GONE);
        sharedHeader.setVisibility(VISIBLE);

        boolean isChallenge = ObjectKind.CHALLENGE.getKind().equals(kind);
        participantNameView.setText(profile.getDisplayName());
        ImageUtils.loadProfileHeaderImage(profile.getMedia(), headerIcon);

        // The current user is shown with the current-user name string; a missing display name
        // becomes an empty string, so formatting never sees null.
        String name = isCurrentUser ? getContext().getString(StringIds.current_user_name) : profile.getDisplayName() != null ? profile.getDisplayName() : "";
        // Four subject templates, chosen by kind and ownership. For example, a challenge created
        // by someone else uses other_challenge_subject, and a participation by the current user
        // uses own_participation_subject; each is formatted with the name.
        String template = isChallenge ? (isCurrentUser ? getContext().getString(StringIds.own_challenge_subject) : getContext().getString(StringIds.other_challenge_subject)) : isCurrentUser ? getContext().getString(StringIds.own_participation_subject) : getContext().getString(StringIds.other_participation_subject);

        String templatedSubject = String.format(template, name);
        if (challenge != null) {
            ImageView challengeHeader2 = sharedHeader.findViewById(ViewIds.challenge_image);
            ActivityTypeIconView challengeActivity = sharedHeader.findViewById(ViewIds.challenge_activity_icon);
            FenveriaTextView participantText = sharedHeader.findViewById(ViewIds.challenge_name);
            FenveriaTextView activityTime = sharedHeader.findViewById(ViewIds.challenge_participants);

            participantText.setText(challenge.getName());
            activityTime.setText(SafeValues.getStringOrEmpty(getContext(), StringIds.participants_count, String.valueOf(challenge.getParticipantCount())));
            challengeActivity.setIconCode(ChallengeUtils.getActivityIcon(getContext(), challenge));
            String coverUrl = OwnershipUtils.getImageHref(challenge.getMedia());
            Drawable defaultImage;
            // Quiz challenges get their own placeholder image; the others use the generic
            // background drawable, both while the cover loads and when there is no cover.
            if (challenge.isQuizChallenge()) {
                defaultImage = ContextCompat.getDrawable(getContext(), DrawableIds.quiz_challenge_placeholder);
            } else {
                defaultImage = ViewUtils.getBackgroundDrawable(getContext());
            }

            if (!TextUtils.isEmpty(coverUrl)) {
                MainApplication.getInstance().getPicasso().load(coverUrl).placeholder(defaultImage).into(challengeHeader2);
            } else {
                challengeHeader2.setImageDrawable(defaultImage);
            }

            // Joins the name and description of the challenge into one text, skipping empty parts.
            String challengeFullText = OwnershipUtils.joinNonEmpty(new String[]{challenge.getName(), challenge.getDescription(), ""});
            // The text is the subject line, a line separator, then the joined challenge text; the
            // name and the challenge text are highlighted. Challenges also get the HTML comments
            // info appended on a new line.
            CharSequence spannable = SpanHelper.highlightTerms(templatedSubject + ViewUtils.getLineSeparator() + challengeFullText, name, challengeFullText);
            dateLabel.setText(isChallenge ? TextUtils.concat(spannable, new SpannableString(ViewUtils.getLineSeparator()),
                    Html.fromHtml(getContext().getString(StringIds.challenge_comments_info))) : spannable);
        }

        String dateString = null;
        // The join time takes priority over the challenge start time; without either the no-date
        // string is shown. A parse failure is logged and leaves dateString null, which shows as
        // empty text.
        try {
            if (joinTime != null) {
                dateString = DateUtils2.formatDateFromString(getContext().getString(StringIds.comment_date_format), joinTime);
            } else if (challenge != null && challenge.getStartTime() != null) {
                dateString = DateUtils2.formatDateFromString(getContext().getString(StringIds.comment_date_format), challenge.getStartTime());
            } else {
                dateString = getContext().getString(StringIds.no_date);
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
        switcher.setVisibility(VISIBLE);
        switcher.setText(dateString);

        challengeHeader.setOnClickListener(clickedView -> openChallengeDetails(challenge, clickedView));
        showComments(fm, challengeHeader, userId, mediumId, kind, commentsLink, result, showPrompt);
    }

    /**
     * Builds the medium header: author, date, photo and the like and challenge buttons, then
     * passes it to showComments. It reads the challenge name first, so the holder must carry a
     * challenge.
     */
    private void showMediumHeader(FragmentManager fm, LoadedData localData, AnalysisResult result,
                                  boolean showChallenge, boolean showPrompt) {
        setTitle(localData.getChallenge().getName());
        Medium medium = localData.getMedium();
        mediumId = medium.getId();
        mediumKind = medium.getKind();
        SocialChallenge challenge = localData.getChallenge();
        UserProfileResult profileResult = localData.getProfile();
        // Second fallback for callers whose holder lacks the author's profile; the placeholder
        // keeps the creator id so ownership checks still work.
        if (profileResult == null) {
            profileResult = placeholderProfile(localData.getMedium().getCreator().getId());
        }
        String userId = profileResult.getId();
        isOwner = currentUser != null && userId != null && userId.equals(currentUser.getFenveriaId());
        final View actions = findViewById(ViewIds.comments_bar);
        final View sharing = actions.findViewById(ViewIds.share_button);
        SharingHelper sharer = new SharingHelper(sharing);
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View compositeHeader = inflater.inflate(LayoutIds.medium_comments_header, null);
        final TextView dateSwitcher = compositeHeader.findViewById(ViewIds.medium_date);
        final ImageView ownerIcon = compositeHeader.findViewById(ViewIds.profile_image);
        final TextView authorNameHeader = compositeHeader.findViewById(ViewIds.profile_name);
        final ImageView photo = compositeHeader.findViewById(ViewIds.photo_holder);
        final String realUserId = userId;

        String name = isOwner ? getContext().getString(StringIds.current_user_name) : profileResult.getDisplayName() != null ? profileResult.getDisplayName() : "";
        authorNameHeader.setText(name);
        ImageUtils.loadProfileHeaderImage(profileResult.getMedia(), ownerIcon);

        String dateString;
        // A missing time shows the no-date string, while an unparsable time is logged and shows
        // empty text.
        if (medium.getTime() != null) {
            try {
                dateString = DateUtils2.formatDateFromString(getContext().getString(StringIds.comment_date_format), medium.getTime());
            } catch (Exception e) {
                AppLog.logException(e);
                dateString = null;
            }
        } else {
            dateString = getContext().getString(StringIds.no_date);
        }
        dateSwitcher.setVisibility(VISIBLE);
        dateSwitcher.setText(dateString);

        // Takes the first format of type image; a null format list is treated as empty, and a
        // format without href leaves no photo.
        Format format = CollectionUtils.findMatch(SafeValues.emptyIfNull(medium.getFormats()), CommentsView::isImageFormat);
        String photoHref = format != null && format.getHref() != null ? format.getHref() : null;

        String comments = LinkUtils.findHref(medium.getLinks(), "http://fenveria.com/rels#comments");
        if (photoHref != null) {

            if (photo != null) {
                ImageUtils.loadImage(photoHref, photo);
                final String photoFinal = photoHref;
                // The photo href, the medium and the author id are captured, so the viewer opens
                // exactly what was drawn.
                photo.setOnClickListener(clickedView -> openImage(photoFinal, medium, realUserId, clickedView));
            } else {
                AppLog.logInfo("ImageView with R.id.photo_holder is not found.");
            }
        }
        // Profile details are applied to the like result only when someone liked the medium and
        // profiles were loaded.
        if (localData.getParticipants() != null && result.count > 0) {
            TagHelper.applyProfile(getContext(), localData.getParticipants(), result);
        }
        // Runs before the like views are adjusted below, because showComments rebinds the like
        // button through bindActionButtons.
        showComments(fm, compositeHeader, realUserId, mediumId, mediumKind, comments, result, showPrompt);
        View likeCount = findViewById(ViewIds.like_button);
        View likeText = findViewById(ViewIds.like_label);
        likeCount.setVisibility(VISIBLE);
        // Liking is possible only on someone else's medium in a challenge whose status is active;
        // otherwise the button and label are disabled and dimmed to 30% opacity.
        if (!OwnershipUtils.isCurrentUser(realUserId) && localData.isEnabled()) {
            likeCount.setEnabled(true);
            likeText.setEnabled(true);
        } else {
            likeCount.setEnabled(false);
            likeText.setEnabled(false);
            likeText.setAlpha(0.3f);
            View likeImage = likeCount.findViewById(ViewIds.like_icon);
            if (likeImage != null) {
                likeImage.setAlpha(0.3f);
            }
        }
        View sendReminder = compositeHeader.findViewById(ViewIds.send_reminder);
        View openChallenge = compositeHeader.findViewById(ViewIds.open_challenge);
        // The share button ends up GONE in either case; for the viewer's own medium the sharing
        // helper is still bound to the challenge name and medium id.
        if (OwnershipUtils.isCurrentUser(realUserId)) {
            sharing.setVisibility(GONE);
            sharer.bindPostClick(getContext(), challenge.getName(), medium.getId(), null);
        } else {
            sharing.setVisibility(GONE);
        }
        // The reminder button appears only when the challenge is not active; the open-challenge
        // button appears whenever showChallenge is set.
        if (showChallenge) {
            if (!localData.isEnabled()) {
                sendReminder.setVisibility(VISIBLE);
            }
            openChallenge.setVisibility(VISIBLE);
            openChallenge.setOnClickListener(clickedView -> openChallengeActivity(challenge, clickedView));
        }
    }

    /**
     * Linear scan of the returned profiles for the exact id. A null response, a null list or no
     * match all yield a placeholder profile with that id, so loadChallenge gets a profile.
     */
    private UserProfileResult findAuthorProfile(UserProfilesResult profiles, String userId) {
        if (profiles != null && profiles.getData() != null) {
            for (UserProfileResult profile : profiles.getData()) {
                if (userId.equals(profile.getId())) {
                    return profile;
                }
            }
        }
        return placeholderProfile(userId);
    }

    /**
     * Zip combiner for loadChallenge; it only fills the shared holder, and onNext decides whether
     * the data is complete.
     */
    private static LoadedData withChallengeAndProfile(LoadedData data, UserProfileResult profileResult, SocialChallenge challenge) throws Exception {
        data.setChallenge(challenge);
        data.setProfile(profileResult);
        return data;
    }

    /**
     * Inflates the comments layout into this view itself, creates the reusable placeholder and
     * caches the current user profile.
     */
    private void initView(Context context) {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.comments_view, this, true);

        placeholderView = new FrameLayout(context);

        currentUser = LocalDataStore.getCurrentUserProfile();
    }

    /**
     * Callback from the comments fragment. It is registered only in showComments' L04 branch,
     * right after counterText is assigned, so counterText is set whenever it fires.
     */
    @Override
    public void onCommentCountChanged(int countVal) {
        counterText.setText(String.valueOf(countVal));
    }


    /**
     * Rebinds the like views only when the result belongs to the object shown now. For example, a
     * result for another medium id, or any result before a header has been shown, is ignored.
     */
    public void refreshActions(@NonNull AnalysisResult result) {
        if (mediumId != null && mediumKind != null && Objects.equals(mediumId, result.id) && Objects.equals(mediumKind, result.kind)) {
            bindActionButtons(mediumId, mediumKind, result);
        }
    }

    /**
     * Shows a header and its comments. The like views are bound first, then the content container
     * is emptied. The header is detached from any parent before it is added, because adding a view
     * that still has a parent throws.
     */
    public void showComments(FragmentManager fm, View view, String authorId, @NonNull String mediumId, @NonNull String mediumType,
                             String commentsLink, AnalysisResult result, boolean showPrompt) {

        this.mediumId = mediumId;
        this.mediumKind = mediumType;
        bindActionButtons(mediumId, mediumType, result);

        final ViewGroup contentLayout = findViewById(ViewIds.content_container);
        contentLayout.removeAllViews();

        currentView = view;
        swapWithPlaceholder();

        contentLayout.addView(currentView);

        DBUserProfile profile = LocalDataStore.getCurrentUserProfile();
        // An empty avatar URL is used when no local profile is stored.
        String imageUrl = profile != null ? profile.getMediaAvatarHref() : "";

        final View dividerLayout = findViewById(ViewIds.comments_bar);

        counterText = dividerLayout.findViewById(ViewIds.comments_counter);
        // With the L04 setting off, no fragment is attached and the counter is hidden; the
        // fragment manager and fragment fields then keep their earlier values.
        if (!AppConfig.isSettingL04()) {
            counterText.setVisibility(GONE);
        } else {
            counterText.setText("");
            // Replacing instead of adding keeps one comments fragment in the container across
            // repeated calls.
            detailsFragment = CommentsFragment.newInstance(commentsLink, authorId, imageUrl, mediumId, Integer.MIN_VALUE, showPrompt, false);
            detailsFragment.setCountListener(this);
            fragmentManager = fm;
            FragmentTransactions.commitSafely(fm.beginTransaction().replace(ViewIds.comments_fragment_container, detailsFragment));

        }
        setVisibility(VISIBLE);
        // Reloads comments only if the fragment is already visible; a freshly committed fragment
        // loads by itself.
        refresh();
    }

    /**
     * Acts only for the medium kind; any other type is ignored without a callback.
     */
    public void loadCommentsIfMedium(FragmentManager fm, @Nullable String authorId, @NonNull String challengeId,
                                     @NonNull String mediumId, @NonNull String mediumType, AnalysisResult result, boolean showPrompt) {
        if (ObjectKind.MEDIUM.getKind().equals(mediumType)) {
            loadParticipantMedium(fm, authorId, challengeId, mediumId, result, showPrompt);
        }
    }

    /**
     * The flags are passed on in order, so showChallenge becomes loadMedium's showSharing and
     * showReminder becomes its showPrompt.
     */
    public void showMediumComments(FragmentManager fm, Medium medium, AnalysisResult result, boolean showChallenge, boolean showReminder) {
        loadMedium(fm, medium, result, showChallenge, showReminder);
    }

    /**
     * For the challenge kind, the id serves as both object and challenge id, and no join time is
     * used. For a participation, the participant record is fetched first and supplies the
     * challenge id, join time and comments link. Other kinds do nothing.
     */
    public void loadByKind(FragmentManager fm, String authorId, @NonNull String mediumId, @NonNull String kind,
                           AnalysisResult result, @Nullable String commentsLink, boolean showPrompt) {
        if (ObjectKind.CHALLENGE.getKind().equals(kind)) {
            loadChallenge(fm, authorId, mediumId, mediumId, kind, commentsLink, null, result, showPrompt);
        } else if (ObjectKind.CHALLENGE_PARTICIPANT.getKind().equals(kind)) {
            disposables.add(ChallengeService.getInstance().fetchParticipantsByIdsQuery(mediumId)
                    .subscribeOn(NetworkClients.ioScheduler())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<ChallengeParticipantResult>() {
                        @Override
                        public void onStart() {
                            DialogHelper.getInstance().showProgressIfNotShowing(getRootView().getContext());
                        }

                        @Override
                        public void onNext(ChallengeParticipantResult participantResult) {
                            // Only the first participant record is used. The try block catches
                            // failures while reading its links or object, so a malformed record is
                            // logged instead of crashing the subscriber.
                            if (participantResult != null && SafeValues.isNotEmpty(participantResult.getData())) {
                                try {
                                    String link = LinkUtils.findHref(participantResult.getData().get(0).getLinks(), "http://fenveria.com/rels#comments");
                                    String challengeId = participantResult.getData().get(0).getObject().getId();
                                    String joinTime = participantResult.getData().get(0).getJoinTime();
                                    // A link given by the caller takes priority over the
                                    // participant's own comments link.
                                    String realLink = TextUtils.isEmpty(commentsLink) ? link : commentsLink;
                                    // Without a challenge id no header is loaded, and the progress
                                    // dialog is dismissed when the outer request completes.
                                    if (challengeId != null) {
                                        loadChallenge(fm, authorId, mediumId, challengeId, kind, realLink, joinTime, result, showPrompt);
                                    }
                                } catch (Exception e) {
                                    AppLog.logException(e);
                                }
                            }
                        }

                        @Override
                        public void onComplete() {
                            DialogHelper.getInstance().dismissProgress();
                        }

                        @Override
                        public void onError(Throwable e) {
                            DialogHelper.getInstance().dismissProgress();
                            AppLog.logException(e);
                        }
                    }));
        }
    }

    /**
     * Refreshable entry point: asks a visible comments fragment to reload, passing false.
     */
    @Override
    public void refresh() {
        if (detailsFragment != null && detailsFragment.isVisible()) {
            detailsFragment.loadComments(false);
        }
    }

    /**
     * clear disposes the pending loads but, unlike dispose, lets the same CompositeDisposable
     * accept new subscriptions if the view is attached and loaded again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposes the pending loads when the view leaves the window.
        if (disposables != null) {
            disposables.clear();
        }
    }

    /**
     * Fallback profile with the placeholder user name and the given id, used when the author's
     * profile is not in the fetched data.
     */
    public UserProfileResult placeholderProfile(String userId) {
        UserProfileResult.UserProfileResultBuilder builder = new UserProfileResult.UserProfileResultBuilder();
        builder.name(new Name(getResources().getString(StringIds.placeholder_user_name), ""));
        builder.id(userId);
        return builder.build();
    }

    @Override
    public void setVisibility(int visibility) {

        // Hiding removes the comments fragment and puts the swapped-out header view back into its
        // original parent. The fragment is removed only once showComments has set fragmentManager
        // and detailsFragment, which happens when the L04 setting is on. The root view is always set back to
        // VISIBLE afterwards, so the GONE applied to it here does not last.
        if (visibility == GONE) {
            if (fragmentManager != null && detailsFragment != null) {
                FragmentTransactions.commitSafely(fragmentManager.beginTransaction().remove(detailsFragment));
            }
            restoreChildView();
            getRootView().setVisibility(GONE);

        }
        getRootView().setVisibility(VISIBLE);
        // The requested visibility is still applied to this view itself, so GONE hides the
        // comments view while the root stays visible.
        super.setVisibility(visibility);
    }

    /**
     * Removes the fragment, then hides the view; setVisibility(GONE) also restores the swapped
     * header.
     */
    public void hideComments() {
        if (fragmentManager != null && detailsFragment != null) {
            FragmentTransactions.commitSafely(fragmentManager.beginTransaction().remove(detailsFragment));
        }
        setVisibility(GONE);
    }

    /**
     * Mutable holder created once per load and shared by the zip combiner, the error fallback and
     * the subscriber. Any field may stay null when a request failed, so readers check what they
     * need. It is an inner class, so each instance keeps a reference to this view.
     */
    class LoadedData {
        private Medium medium;
        private SocialChallenge challenge;
        private UserProfileResult profile;
        private boolean enabled;
        private Map<String, UserProfileResult> participants;

        public Medium getMedium() {
            return medium;
        }

        public SocialChallenge getChallenge() {
            return challenge;
        }

        public UserProfileResult getProfile() {
            return profile;
        }

        public Map<String, UserProfileResult> getParticipants() {
            return participants;
        }

        public boolean isEnabled() {
            return enabled;
        }

        /**
         * Replaces the participant map with one keyed by profile id; a duplicate id keeps the last
         * entry. The profile whose id matches the given id becomes the holder's profile; callers
         * pass the author's or requested user's id.
         */
        public void putParticipants(List<UserProfileResult> data, @NonNull String currentUserId) {
            participants = new HashMap<>();
            for (UserProfileResult participant : data) {
                participants.put(participant.getId(), participant);
                if (currentUserId.equals(participant.getId())) {
                    setProfile(participant);
                }
            }
        }

        public void setMedium(Medium medium) {
            this.medium = medium;
        }

        public void setChallenge(SocialChallenge challenge) {
            this.challenge = challenge;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void setProfile(UserProfileResult profile) {
            this.profile = profile;
        }

    }
}
