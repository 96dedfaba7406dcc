/*
 * Shows one social challenge and lets the user join it, alone or with a team, leave it, invite
 * friends, switch its notifications and, for photo challenges, upload or view their own photo.
 * Loading starts in onActivityCreated, which subscribes to the challenge by id; each delivery
 * stores it in the shared challenge field and calls refresh, which zips a refreshed copy with the
 * creator's name and then binds texts, status buttons and the user's team. Joining runs through
 * onJoinButtonClicked, an optional deleted-participant check, an optional disclaimer and an
 * optional team picker before subscribeJoin. Join and leave change the stored challenge's status
 * in place, re-render the buttons and post EventBus events so other screens refresh.
 */
package com.ralnoto.tracker.legacy.fragments.social_challenge_details;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.analytics.events.ScreenEventType;
import app.analytics.events.UserActionType;

import app.cache.FetchRequest;
import app.cache.QueryCache;

import app.cardlist.TeamClickListener;

import app.challenge.ChallengeService;

import app.challenge.feed.PhotoChallengeUtils;

import app.di4.ComponentEntryPoint;

import app.dialog2.GalleryImageAddDialog;

import app.labels.VisibilityRepository;

import app.listeners.Refreshable;

import app.net.links.LinkParser;
import app.net.links.NetworkClients;

import app.resources.AppConfig;
import app.resources.MainApplication;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringIds;

import com.ralnoto.tracker.legacy.activities.social_challenge.InviteFriendToChallengeActivity;
import com.ralnoto.tracker.legacy.activities.social_challenge.SocialChallengeTeamsActivity;
import com.ralnoto.tracker.legacy.activities.social_challenge.SocialChallengesDetailsActivity;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.features.comments.CommentsActivity;
import com.ralnoto.tracker.legacy.fragments.BaseFragment;
import com.ralnoto.tracker.legacy.model.beans.ChallengeParticipant;
import com.ralnoto.tracker.legacy.model.beans.ChallengeTeam;
import com.ralnoto.tracker.legacy.model.beans.Medium;
import com.ralnoto.tracker.legacy.model.beans.MediumListResult;
import com.ralnoto.tracker.legacy.model.beans.SocialChallenge;
import com.ralnoto.tracker.legacy.model.events.ChallengeJoinEvent;
import com.ralnoto.tracker.legacy.model.events.ChatScrollToQuestionEvent;
import com.ralnoto.tracker.legacy.model.events.RefreshChallengeDiscussionEvent;
import com.ralnoto.tracker.legacy.model.events.RefreshChallengeLeaderboardEvent;
import com.ralnoto.tracker.legacy.model.events.RefreshEvent;
import com.ralnoto.tracker.legacy.model.events.RefreshMeOverviewChallengeCounterEvent;
import com.ralnoto.tracker.legacy.model.events.RefreshParticipantsCountChallengeGeneralEvent;
import com.ralnoto.tracker.legacy.model.events.RefreshParticipantsCountGroupChallengesEvent;
import com.ralnoto.tracker.legacy.model.events.RefreshSocialNotificationsCountersEvent;
import com.ralnoto.tracker.legacy.utils.ToastUtils;
import com.ralnoto.tracker.legacy.utils.LocalDataStore;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.ViewUtils;
import com.ralnoto.tracker.legacy.utils.ChallengeUtils;
import com.ralnoto.tracker.legacy.utils.OptionalValue;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;
import com.ralnoto.tracker.legacy.utils.PermissionHelper;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.DialogHelper;
import com.ralnoto.tracker.legacy.view.FenveriaTextView;

import observers.ResultObserver;

import de.greenrobot.event.EventBus;

import schedulers.AndroidSchedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Besides its own buttons, the fragment takes a picked team through onTeamClick or setTeam and
 * reloads when a RefreshEvent reaches it through EventBus.
 */
public class SocialChallengesDetailsFragment extends BaseFragment implements Refreshable, TeamClickListener {

    private Unbinder unbinder;
    /**
     * Each of these single subscriptions is disposed before it is replaced, so a new request of
     * that kind cancels the one still running; onDestroy disposes all of them.
     * challengeSubscription is shared by the initial subscribeChallenge call, refresh and
     * onViewClick, so starting any one of them disposes whichever was held before.
     */
    private Disposable challengeSubscription;
    private Disposable leaveSubscription;
    private Disposable joinSubscription;
    private Disposable deletedCheckSubscription;
    private Disposable notificationSubscription;
    private Disposable notificationStateSubscription;

    // Child Views
    @BindView(6313)
    TextView mHeaderTextView;

    @BindView(6048)
    TextView mStartDateTextView;

    @BindView(5106)
    TextView mEndDateTextView;

    @BindView(4789)
    TextView mCreatorTextView;

    @BindView(4794)
    TextView mGoalTextView;

    @BindView(4798)
    TextView mNumberOfQuestionsTextView;

    @BindView(4799)
    TextView mNumberOfQuestionsDetailsTextView;

    @BindView(4805)
    TextView mTypeTextView;

    @BindView(4802)
    TextView mTrackingTypeLabel;

    @BindView(4803)
    TextView mTrackingTypeTextView;

    @BindView(4718)
    Button uploadButton;

    @BindView(4719)
    Button viewButton;

    @BindView(4715)
    Button mInviteButton;

    @BindView(4716)
    Button mJoinButton;

    @BindView(4717)
    Button mLeaveButton;

    @BindView(4791)
    Button disableNotisButton;

    @BindView(5116)
    TextView mErrorTextView;

    @BindView(5728)
    ProgressBar mProgressBar;

    @BindView(6562)
    View yourTeamContainer;

    @BindView(6563)
    FenveriaTextView tvYourTeamDetails;

    @BindView(5873)
    View mRootView;

    @Inject
    VisibilityRepository visibilityRepository;

    // State
    private SocialChallenge challenge;
    /**
     * Read from the arguments in onActivityCreated; may stay null if the argument is absent.
     */
    private String challengeId;
    /**
     * Optional team id from the arguments: it is handed to the team picker and, when non-empty,
     * triggers one automatic join in updateStatusButtons.
     */
    private String challengeTeamId;
    /**
     * Set once camera and storage permissions are granted, so that onResume opens the gallery
     * prompt.
     */
    private boolean permissionPending;

    /**
     * Keeps the automatic join to a single attempt; leaving also sets it so the PENDING re-render
     * after a leave does not join again.
     */
    private boolean joinRequested = false;


    /**
     * Collects fire-and-forget requests (disclaimer text, the user's team, deleted media) that are
     * never replaced one by one; all are disposed together in onDestroy.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Dialog callback for the leave confirmation; the dialog and button arguments are ignored.
     */
    private void onLeaveConfirmed(DialogInterface dialog, int whichButton) {
        leaveChallenge(challenge);
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.fragment_social_challenge_details;
    }

    /**
     * Shows an info dialog first and opens the image picker only from that dialog's button
     * callback.
     */
    public void requestGalleryAccess(){
        DialogHelper.getInstance().showInfoDialog(getActivity(), getString(StringIds.gallery_access_message),(dialog, whichButton) -> {
            showImageAddDialog(dialog, whichButton);
        });
    }

    private void showImageAddDialog(DialogInterface dialog, int which) {
        GalleryImageAddDialog galleryDialog = GalleryImageAddDialog.newInstance();
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(galleryDialog, GalleryImageAddDialog.class.getSimpleName());
        // Allowing state loss means no exception if the host state is already saved, but the
        // picker may then not appear.
        ft.commitAllowingStateLoss();
    }

    /**
     * Loads the disclaimer text for the challenge's visibility, PRIVATE when it is shared with the
     * user and PUBLIC otherwise, and shows it on the main thread. It needs visibilityRepository,
     * which is injected in onCreateView.
     */
    public void checkDisclaimer(@NonNull FragmentActivity activity) {
        VisibilityRepository.Visibility visibility = ChallengeUtils.isSharedWithUser(challenge) ? VisibilityRepository.Visibility.PRIVATE : VisibilityRepository.Visibility.PUBLIC;
        disposables.add(visibilityRepository.getDisclaimerText(visibility)
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(val -> showDisclaimer(activity, val),
                        this::showDisclaimerError));
    }

    /**
     * Tracks that the disclaimer was shown, then offers OK and Cancel; only the positive callback
     * continues to joinOrPickTeam, so cancelling ends the join flow.
     */
    private void showDisclaimer(FragmentActivity activity, OptionalValue<String> disclaimer) throws Exception {
        MainApplication.getInstance().getAnalyticsTracker().track(ScreenEventType.CHALLENGE_DISCLAIMER_SHOWN, TrackingState.ofRootActivityName(getString(StringIds.challenge_details_screen_name)));
        DialogHelper.getInstance().showOkCancelDialogWithLabels(activity, getString(StringIds.disclaimer_title), disclaimer.value, (dialog, which) -> {
            onDisclaimerAccepted(dialog, which);
        }, StringIds.disclaimer_positive_button, StringIds.disclaimer_negative_button);
    }

    private void showDisclaimerError(Throwable throwable) throws Exception {
        ApiErrors.showErrorUnlessOffline(throwable, mRootView, null);
    }

    private void onDisclaimerAccepted(DialogInterface dialog, int which) {
        joinOrPickTeam();
    }

    /**
     * Makes the team box visible and shows only the team name.
     */
    private void showYourTeam(ChallengeTeam team) throws Exception {
        yourTeamContainer.setVisibility(View.VISIBLE);
        tvYourTeamDetails.setText(team.getName());
    }

    private void showTeamError(Throwable error) throws Exception {
        ApiErrors.showErrorUnlessOffline(error, mRootView, null);
    }

    /**
     * Shows progress first; subscribeLeave dismisses it on success or on error.
     */
    private void leaveChallenge(SocialChallenge challenge) {
        DialogHelper.getInstance().showProgressIfNotShowing(getActivity());
        if (leaveSubscription != null) {
            leaveSubscription.dispose();
        }

        leaveSubscription = subscribeLeave(challenge);
    }

    /**
     * The argument keys used here must match the strings read back in onActivityCreated and
     * refresh.
     */
    public static SocialChallengesDetailsFragment newInstance(String challengeId, boolean progressBarEnabled,String challengeTeamId) {
        SocialChallengesDetailsFragment f = new SocialChallengesDetailsFragment();

        Bundle args = new Bundle();
        args.putString("ChallengeUtils:KEY_CHALLENGE_ID", challengeId);
        args.putBoolean("ChallengeUtils:KEY_PROGRESS_BAR_ENABLED", progressBarEnabled);
        args.putString("ChallengeUtils:KEY_CHALLENGE_TEAM_ID",challengeTeamId);
        f.setArguments(args);
        return f;
    }

    /**
     * Does nothing unless the host activity is SocialChallengesDetailsActivity; join and leave
     * pass true so that activity can report a change when it finishes.
     */
    private void setParentFinishWithResult(boolean finishWithResult) {
        FragmentActivity parent = getActivity();

        if (parent instanceof SocialChallengesDetailsActivity) {
            ((SocialChallengesDetailsActivity) parent).setFinishWithResult(finishWithResult);
        }
    }

    private void showLoading() {
        hideContent();
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * A null status, as passed after a failed load, or FINISHED hides the join, leave, invite and
     * notification buttons; any other status requires challenge to be non-null because its creator
     * id is read.
     */
    private void updateStatusButtons(@Nullable SocialChallenge.Status status) {
        if (status != null && status != SocialChallenge.Status.FINISHED) {
            // General
            boolean restricted = ChallengeUtils.isSharedWithUser(challenge);
            boolean ownChallenge = TextUtils.equals(challenge.getCreatorId(), LocalDataStore.getCurrentUserId());
            // The invite button is hidden only when the challenge is shared with the user and the
            // current user did not create it; for example a shared challenge created by someone
            // else gives restricted true and ownChallenge false, so it is GONE.
            mInviteButton.setVisibility(restricted && !ownChallenge ? View.GONE : View.VISIBLE);

            // ACCEPTED means the user takes part: leave and notifications are offered instead of
            // join, and photo challenges get the upload or view button.
            if (status == SocialChallenge.Status.ACCEPTED) {
                mLeaveButton.setVisibility(View.VISIBLE);
                disableNotisButton.setVisibility(View.VISIBLE);
                mJoinButton.setVisibility(View.GONE);

                if (challenge != null && challenge.isPhotoChallenge()) {
                    updateUploadButtons(challenge);
                } else {
                    hideActionButtons();
                }
            } else {  // PENDING or opened
                mLeaveButton.setVisibility(View.GONE);
                disableNotisButton.setVisibility(View.GONE);

                // join once automatically when a team id was passed in
                if(!joinRequested && !SafeValues.isTextEmpty(challengeTeamId)){
                    joinRequested = true;
                    // Runs the same flow as a tap on the join button, so the disclaimer, team
                    // picker and checks still apply.
                    onJoinButtonClicked();
                }

                mJoinButton.setVisibility(View.VISIBLE);
                hideActionButtons();
            }
        } else {
            // Finished or unknown challenges accept no membership changes; photo challenges can
            // still open the user's own latest photo.
            ViewUtils.setVisibilityAll(View.GONE,mJoinButton, mLeaveButton, mInviteButton, disableNotisButton);
            if (challenge != null && challenge.isPhotoChallenge()) {
                Medium medium = PhotoChallengeUtils.findLatestOwnMedium(challenge);
                if (medium != null) {
                    showViewButton();
                } else {
                    hideActionButtons();
                }
            } else {
                hideActionButtons();
            }
        }
    }

    /**
     * Does nothing for a null challenge. Dates are read from the challenge field and the other
     * values from the parameter; loadChallenge assigns the field to the same object just before
     * calling this.
     */
    private void bindChallenge(@Nullable SocialChallenge challenge, @Nullable String creatorName) {
        if (challenge == null) {
            return;
        }

        // Set texts
        long start = ChallengeUtils.getStartTimeMillis(this.challenge);
        long end = ChallengeUtils.getEndTimeMillis(this.challenge);

        // A time of 0 is treated as unknown and leaves the date empty.
        mStartDateTextView.setText(start != 0 ? DateUtils2.formatDate(new Date(start)) : "");
        mEndDateTextView.setText(end != 0 ? DateUtils2.formatDate(new Date(end)) : "");

        final boolean isPhotoChallenge = challenge.isPhotoChallenge();
        if (isPhotoChallenge) {
            if(challenge.isBestPhotoByJury())
                mGoalTextView.setText(StringIds.goal_photo_jury);
            else
                mGoalTextView.setText(StringIds.goal_photo_default);
        } else {
            // A failure while building the goal label is logged and replaced by the fallback text
            // instead of breaking the whole binding.
            try {
                mGoalTextView.setText(ChallengeUtils.getGoalLabel(getActivity(), challenge, getString(StringIds.goal_fallback)));
            } catch (Exception e) {
                AppLog.logException(e);
                mGoalTextView.setText(getString(StringIds.goal_fallback));
            }
        }

        final String typeText = ChallengeUtils.getTeamsLabel(getActivity(), challenge);

        mTypeTextView.setText(typeText);
        // An empty creator name, as returned by fallbackCreatorName for errors other than 404,
        // keeps the text already shown.
        if (!TextUtils.isEmpty(creatorName)) {
            mCreatorTextView.setText(creatorName);
        }

        if(ChallengeUtils.isNutritionChallenge(this.challenge)){
            showQuestionCount();
        }

        boolean isNutrition = ChallengeUtils.isNutritionChallenge(challenge);
        // The tracking type row is shown only for challenges that are neither nutrition nor photo;
        // for example a nutrition challenge gives isNutrition true, so label and value are both
        // GONE.
        mTrackingTypeLabel.setVisibility(!isNutrition && !isPhotoChallenge ? View.VISIBLE : View.GONE);
        mTrackingTypeTextView.setVisibility(isNutrition || isPhotoChallenge ? View.GONE : View.VISIBLE);
        mTrackingTypeTextView.setText(ChallengeUtils.getAcquisitionLabel(getContext(), challenge));
    }

    /**
     * Shows the user's team only when the challenge has teams and the user has joined; otherwise
     * the box is hidden, which also clears it after leaving. Requires challenge to be non-null.
     */
    private void loadYourTeam() {
        if (!challenge.getHasTeams() || challenge.getStatus() != SocialChallenge.Status.ACCEPTED) {
            yourTeamContainer.setVisibility(View.GONE);
            return;
        }

        // Added to the composite, so repeated calls are not cancelled by one another.
        disposables.add(ChallengeService.getInstance()
                .fetchCurrentUserTeam(challenge)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(
                        team -> showYourTeam(team),
                        error -> showTeamError(error)));
    }

    /**
     * Only nutrition challenges call this; both question views stay as they were when the subset
     * parameter is empty.
     */
    private void showQuestionCount() {
        String questionCount = ChallengeUtils.getSubsetParameter(challenge);
        if (!TextUtils.isEmpty(questionCount)){
            mNumberOfQuestionsDetailsTextView.setText(SafeValues.stringOrEmpty(questionCount));
            mNumberOfQuestionsDetailsTextView.setVisibility(View.VISIBLE);
            mNumberOfQuestionsTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks the service whether the user was deleted from this challenge; onParticipantChecked
     * either continues to the join flow or refuses. Errors are only logged, so the join silently
     * stops.
     */
    private void checkDeletedParticipant() {
        if (deletedCheckSubscription != null) {
            deletedCheckSubscription.dispose();
        }
        deletedCheckSubscription = ChallengeService.getInstance().checkDeletedChallengeParticipant(challenge)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(deleted -> onParticipantChecked(deleted), AppLog::logException);
    }

    /**
     * Leave request. On success the stored challenge is set to PENDING and non-participant in
     * place, the buttons and team box are re-rendered, the cached challenge query is expired and
     * other screens are told to refresh. On failure an error with a retry action is shown, and
     * retry runs leaveChallenge again.
     */
    private Disposable subscribeLeave(SocialChallenge challenge) {
        return ChallengeService.getInstance()
                .leaveChallenge(challenge)
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResultObserver<Response>() {
                    @Override
                    public void onNext(Response value) {
                        // Set before the PENDING re-render so updateStatusButtons does not rejoin
                        // automatically right after a leave.
                        joinRequested = true;
                        DialogHelper.getInstance().dismissProgress();

                        SocialChallengesDetailsFragment.this.challenge.setStatus(SocialChallenge.Status.PENDING);
                        SocialChallengesDetailsFragment.this.challenge.setUserParticipant(false);
                        updateStatusButtons(SocialChallenge.Status.PENDING);

                        setParentFinishWithResult(true);
                        loadYourTeam();
                        // Expiring the cached query makes the next challenge fetch hit the network
                        // instead of returning the pre-leave state.
                        QueryCache.instance.expire(FetchRequest.GET_CHALLENGE);

                        // Reload participants
                        EventBus.getDefault().post(new RefreshChallengeLeaderboardEvent());

                        EventBus.getDefault().post(new RefreshChallengeDiscussionEvent());

                        // Sticky posts stay on the bus, so counters on screens that register later
                        // still get the refresh.
                        EventBus.getDefault().postSticky(new RefreshSocialNotificationsCountersEvent());
                        EventBus.getDefault().postSticky(new RefreshParticipantsCountChallengeGeneralEvent());
                        EventBus.getDefault().postSticky(new RefreshParticipantsCountGroupChallengesEvent());
                    }

                    @Override
                    public void onError(Throwable error) {
                        DialogHelper.getInstance().dismissProgress();
                        ApiErrors.showErrorUnlessOffline(error, mRootView, (view) -> {this.retry(view);});
                    }

                    @Override
                    public void onComplete() {
                        // Posted on completion, after onNext has already updated the challenge, so
                        // receivers see the post-leave state.
                        EventBus.getDefault().post(new ChallengeJoinEvent(SocialChallengesDetailsFragment.this.challenge));
                    }

                    private void retry(@NonNull View v) {
                        leaveChallenge(SocialChallengesDetailsFragment.this.challenge);
                    }
                });
    }

    /**
     * A team join is used only when the challenge is not individual and a team is given; in every
     * other case the user joins alone, for example a team challenge with a null team still calls
     * joinChallengeAsUser.
     */
    private Disposable subscribeJoin(SocialChallenge challenge, ChallengeTeam team) {
        final boolean isTeam = !ChallengeUtils.isIndividual(challenge) && team != null;
        Observable<ChallengeParticipant> observable = isTeam
            ? ChallengeService.getInstance().joinChallengeTeam(challenge, team)
            : ChallengeService.getInstance().joinChallengeAsUser(challenge);

        return observable
            .subscribeOn(NetworkClients.ioScheduler())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(new ResultObserver<ChallengeParticipant>() {
                @Override
                public void onNext(ChallengeParticipant challengeParticipant) {
                    // On success the join is tracked, the stored challenge is marked ACCEPTED and
                    // participating in place, the buttons and team box are redrawn, the challenge
                    // query cache is expired and refresh events are posted, as in subscribeLeave,
                    // plus the overview counter and the join event.
                    DialogHelper.getInstance().dismissProgress();

                    // Analytics tracking
                    TrackingState ts = new TrackingState();
                    ts.getParams().putString("challengeName", SocialChallengesDetailsFragment.this.challenge.getName());

                    MainApplication.getInstance().getAnalyticsTracker().track(UserActionType.CHALLENGE_JOINED, ts);

                    SocialChallengesDetailsFragment.this.challenge.setUserParticipant(true);
                    SocialChallengesDetailsFragment.this.challenge.setStatus(SocialChallenge.Status.ACCEPTED);

                    updateStatusButtons(SocialChallenge.Status.ACCEPTED);
                    setParentFinishWithResult(true);
                    loadYourTeam();

                    QueryCache.instance.expire(FetchRequest.GET_CHALLENGE);

                    // Reload participants
                    EventBus.getDefault().post(new RefreshChallengeLeaderboardEvent());

                    EventBus.getDefault().post(new RefreshChallengeDiscussionEvent());

                    EventBus.getDefault().postSticky(new RefreshSocialNotificationsCountersEvent());
                    EventBus.getDefault().postSticky(new RefreshParticipantsCountChallengeGeneralEvent());
                    EventBus.getDefault().postSticky(new RefreshParticipantsCountGroupChallengesEvent());
                    EventBus.getDefault().postSticky(new RefreshMeOverviewChallengeCounterEvent());
                    EventBus.getDefault().post(new ChallengeJoinEvent(SocialChallengesDetailsFragment.this.challenge));
                }

                @Override
                public void onError(Throwable error) {
                    DialogHelper.getInstance().dismissProgress();

                    // Joining a team when the user already belongs to another team gets its own
                    // message and no retry; all other errors are shown with a retry action unless
                    // offline.
                    if (!ChallengeUtils.isIndividual(challenge) && ChallengeUtils.isJoinToAnotherTeamError(error)) {
                        ApiErrors.showSnackbar(mRootView, mRootView.getContext().getString(StringIds.team_join_error), null);
                    } else {
                        ApiErrors.showErrorUnlessOffline(error, mRootView, (view) -> {
                            this.retry(view);
                        });
                    }
                }

                @Override
                public void onComplete() {
                    // Runs after onNext, so the join event has already been posted before the
                    // scroll request.
                    if (challenge.isQuizChallenge()) { //Scroll to question if its quiz challenge
                        EventBus.getDefault().post(new ChatScrollToQuestionEvent(true));
                    }
                }

                // Retry always joins without a team, whether or not the failed attempt used one.
                private void retry(@NonNull View v) {
                    joinWithoutTeam(SocialChallengesDetailsFragment.this.challenge);
                }

            });
    }

    /**
     * showContent hides the progress bar before showErrorAndHide swaps in the error text.
     */
    private void showChallengeError(Throwable error){
        showContent();
        ApiErrors.showErrorAndHide(mRootView, mProgressBar, mErrorTextView, getString(StringIds.challenge_load_error));
    }

    // Hide all content (leaves progress bar on screen)
    private void hideContent() {
        mRootView.setVisibility(View.GONE);
        mErrorTextView.setVisibility(View.GONE);
    }

    // Show content and hide loading indicator
    private void showContent() {
        mProgressBar.setVisibility(View.GONE);
        mRootView.setVisibility(View.VISIBLE);
        mErrorTextView.setVisibility(View.GONE);
    }

    /**
     * Replaces any earlier notification-state request. The service emits an optional flag: no
     * value hides the notification button, and a value shows it with matching selection and label.
     * Errors are shown without a view for the message.
     */
    private void loadNotificationState() {
        if (notificationStateSubscription != null) {
            notificationStateSubscription.dispose();
        }

        notificationStateSubscription = ChallengeService.getInstance()
                .fetchTeamForChallenge(challenge)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResultObserver<OptionalValue<Boolean>>() {
                    @Override
                    public void onNext(OptionalValue<Boolean> notisDisabled) {
                        disableNotisButton.setVisibility(notisDisabled.value == null ? View.GONE : View.VISIBLE);
                        if (notisDisabled.value != null) {
                            updateNotificationsButton(notisDisabled.value);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        ApiErrors.showErrorUnlessOffline(error, null, null);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Individual challenges join at once. Team challenges open the team picker through the
     * activity with request code 1, so the result goes to the activity, not to this fragment's
     * onActivityResult, and the team comes back through setTeam.
     */
    private void joinOrPickTeam() {
        if (ChallengeUtils.isIndividual(challenge)) {
            joinWithoutTeam(challenge);
        } else {
            getActivity().startActivityForResult(SocialChallengeTeamsActivity.newIntent(getActivity(), challenge.getId(), challenge.getName(),challengeTeamId), 1);
        }
    }

    /**
     * The disclaimer is shown only when the app setting enables it and the challenge is not
     * shared; otherwise joining continues straight to joinOrPickTeam.
     */
    private void startJoinFlow() {
        if (AppConfig.isChallengeDisclaimerEnabled() && ChallengeUtils.isNotShared(challenge)) {
            checkDisclaimer(getActivity());
        } else {
            joinOrPickTeam();
        }
    }

    /**
     * Shows progress and replaces any join still running; subscribeJoin dismisses the progress.
     */
    private void joinWithoutTeam(SocialChallenge socialChallenge) {
        DialogHelper.getInstance().showProgressIfNotShowing(getActivity());
        if (joinSubscription != null) {
            joinSubscription.dispose();
        }

        joinSubscription = subscribeJoin(socialChallenge, null);
    }

    /**
     * Same as joinWithoutTeam but passes the team; subscribeJoin still ignores the team for
     * individual challenges.
     */
    private void joinWithTeam(SocialChallenge socialChallenge, ChallengeTeam team) {
        DialogHelper.getInstance().showProgressIfNotShowing(getActivity());
        if (joinSubscription != null) {
            joinSubscription.dispose();
        }

        joinSubscription = subscribeJoin(socialChallenge, team);
    }

    /**
     * The team chosen in the team picker (SocialChallengeTeamsActivity, which hands the team back
     * without joining): the challenge is joined with it.
     */
    public void setTeam(ChallengeTeam team) {
        joinWithTeam(challenge, team);
    }

    /**
     * Used when the user has no own photo yet; the two buttons are kept mutually exclusive.
     */
    public void showUploadButton() {
        viewButton.setVisibility(View.GONE);
        uploadButton.setVisibility(View.VISIBLE);
    }

    public void showViewButton() {
        viewButton.setVisibility(View.VISIBLE);
        uploadButton.setVisibility(View.GONE);
    }

    /**
     * Selected means notifications are switched off for this challenge; the label switches to
     * match the state.
     */
    public void updateNotificationsButton(boolean selected) {
        disableNotisButton.setSelected(selected);
        disableNotisButton.setText(selected ? StringIds.notifications_button_selected : StringIds.notifications_button_default);
    }

    /**
     * Shows view when the user already has a latest own photo in this challenge and upload
     * otherwise.
     */
    public void updateUploadButtons(SocialChallenge challenge){
        Medium medium = PhotoChallengeUtils.findLatestOwnMedium(challenge);
        if (medium != null) {
            showViewButton();
        } else {
            showUploadButton();
        }
    }

    /**
     * Replaces the stored challenge without reloading it and needs the views to be bound, since it
     * updates the photo buttons at once.
     */
    public void setChallenge(SocialChallenge challenge){
        this.challenge = challenge;
        updateUploadButtons(challenge);
    }

    @Override
    public void refresh() {
        // Nothing can be reloaded before a challenge has been delivered.
        if (challenge == null) return;

        final BaseBundle args = getArguments();
        // The progress bar is used unless the arguments exist and the flag is false or missing.
        // For example null arguments give true and showLoading; arguments without the key give
        // getBoolean false, so the result is false and the content is only hidden.
        boolean progressBarEnabled = args != null && !args.getBoolean("ChallengeUtils:KEY_PROGRESS_BAR_ENABLED") ? false : true;

        if (progressBarEnabled) {
            showLoading();
        } else {
            hideContent();
        }
        if (challengeSubscription != null) {
            challengeSubscription.dispose();
        }

        challengeSubscription = loadChallenge(challenge);
    }

    /**
     * Reloads the notification state, then zips the refreshed challenge with its creator's name.
     * Creator errors are turned into a fallback name, so only a failed challenge refresh reaches
     * onError; onNext stores and renders the result and onComplete reveals the content.
     */
    public Disposable loadChallenge(@NonNull SocialChallenge challenge) {
        loadNotificationState();

        Observable<String> creatorNameObservable = ChallengeService.getInstance()
                .fetchChallengeCreatorName(challenge)
                .onErrorResumeNext(this::fallbackCreatorName);

        // zip pairs the nth challenge with the nth name, so a result appears only once both
        // sources have emitted.
        Observable<ChallengeWithCreator> combined = Observable.zip(
                ChallengeService.getInstance().refreshChallenge(challenge)
                        .flatMap(this::prepareChallenge),
                creatorNameObservable,
                SocialChallengesDetailsFragment::combineChallenge
        );

        // The network work runs on the IO scheduler and the observer on the main thread, because
        // it touches views.
        return combined
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResultObserver<ChallengeWithCreator>() {

                    @Override
                    public void onNext(ChallengeWithCreator combined) {
                        // keep the user's own photo in the refreshed media list
                        Medium photo = PhotoChallengeUtils.findLatestOwnMedium(SocialChallengesDetailsFragment.this.challenge);
                        // The refreshed media list may lack the user's latest own photo that the
                        // previous copy had. Ids are compared one by one and the photo is appended
                        // only when no item has the same id, so it is never duplicated.
                        if (photo != null) {
                            List<Medium> media = combined.challenge().getMedia();
                            boolean found = false;
                            for (Medium av: media) {
                                if (TextUtils.equals(photo.getId(), av.getId())) {
                                    found = true;
                                    break;
                                }
                            }

                            if (!found) {
                                media.add(photo);
                            }
                        }

                        // The refreshed copy replaces the stored challenge before binding, so
                        // bindChallenge's date reads see the new data.
                        SocialChallengesDetailsFragment.this.challenge = combined.challenge();
                        bindChallenge(SocialChallengesDetailsFragment.this.challenge, combined.creatorName());
                        updateStatusButtons(SocialChallengesDetailsFragment.this.challenge.getStatus());
                        loadYourTeam();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The error is logged and the content is shown with an error text in place
                        // of the loading state.
                        AppLog.logException(throwable);
                        showChallengeError(throwable);
                    }

                    @Override
                    public void onComplete() {
                        // Content is revealed only on completion, so while loading the progress
                        // bar or hidden state stays as refresh set it.
                        showContent();
                    }
                });
    }

    /**
     * Hides both photo buttons, for non-photo challenges or when no photo action applies.
     */
    public void hideActionButtons(){
        uploadButton.setVisibility(View.GONE);
        viewButton.setVisibility(View.GONE);
    }

    /**
     * Reads the challenge id and the optional team id from the arguments, then subscribes by id;
     * every emission goes to onChallengeLoaded and a failure to onChallengeLoadFailed.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final BaseBundle args = getArguments();

        if (args != null) {
            if (args.containsKey("ChallengeUtils:KEY_CHALLENGE_ID")) {
                challengeId = args.getString("ChallengeUtils:KEY_CHALLENGE_ID");
            }
            if(args.containsKey("ChallengeUtils:KEY_CHALLENGE_TEAM_ID")){
                challengeTeamId= args.getString("ChallengeUtils:KEY_CHALLENGE_TEAM_ID");
            }

        }

        challengeSubscription = ChallengeService.getInstance()
                .subscribeChallenge(challengeId, this::onChallengeLoaded, this::onChallengeLoadFailed);
    }

    /**
     * Keeps a failed creator lookup from failing the zip: a 404 becomes the creator-not-found
     * text, any other error becomes an empty name, and each error is logged.
     */
    private ObservableSource<String> fallbackCreatorName(Throwable throwable) throws Exception {
        AppLog.logException(throwable);
        String name = throwable instanceof HttpException
                && ((HttpException) throwable).code() == 404
                ? getString(StringIds.creator_not_found)
                : "";
        return Observable.just(name);
    }

    /**
     * Fetches one page of media from the given URL with the given query parameters, used as the
     * page loader for loadAllWithParams.
     */
    private static Observable<MediumListResult> fetchChallengeMedia(String challengeMediaUrl, Map<String, String> params) {
        return NetworkClients.getInstance().getUser().getChallengeMediaAsync(challengeMediaUrl, params);
    }

    /**
     * Replaces the media only when the result has at least one item, so an empty or null result
     * keeps the list already there.
     */
    private static void setChallengeMedia(SocialChallenge challenge, MediumListResult mediumListResult) throws Exception {
        if (mediumListResult != null) {
            List<Medium> media = mediumListResult.getData();
            if (!SafeValues.isCollectionEmpty(media)){
                challenge.setMedia(mediumListResult.getData());
            }
        }
    }

    /**
     * Wraps the refreshed challenge in an OptionalValue, empty for null. For photo challenges it
     * also starts a separate load of deleted media that is not waited for: the challenge is
     * emitted at once and its media may be replaced later on the same object.
     */
    private ObservableSource<OptionalValue<SocialChallenge>> prepareChallenge(SocialChallenge challenge) throws Exception {
        if (challenge == null) {
            return Observable.just(new OptionalValue<SocialChallenge>());
        } else if (challenge.isPhotoChallenge()) {
            // photo challenges also load their deleted media
            String deletedMediaUrl = LinkParser.findDecodedPath(challenge.getLinks(), "http://fenveria.com/rels#media");
            // The query parameter deleted=true is sent as the string "true".
            Map<String,String> params = new HashMap<>();
            params.put("deleted",String.valueOf(true));

            disposables.add(RxSchedulers.loadAllWithParams(deletedMediaUrl,
                    SocialChallengesDetailsFragment::fetchChallengeMedia,
                    new MediumListResult(),
                    params).subscribe(mediumListResult -> setChallengeMedia(challenge, mediumListResult), AppLog::logException));
        }

        return Observable.just(challenge).map(OptionalValue::new);
    }

    /**
     * zip combiner; an empty optional gives a holder with a null challenge.
     */
    private static ChallengeWithCreator combineChallenge(OptionalValue<SocialChallenge> challenge, String creator) throws Exception {
        return new ChallengeWithCreator(challenge.value, creator);
    }

    /**
     * Stores the delivered challenge before refresh, because refresh returns early when no
     * challenge is stored.
     */
    private void onChallengeLoaded(SocialChallenge challenge) throws Exception {
        this.challenge = challenge;
        loadNotificationState();
        refresh();
    }

    /**
     * Shows the fetch error and hides every membership button by passing a null status.
     */
    private void onChallengeLoadFailed(Throwable throwable) throws Exception {
        ApiErrors.showErrorRes(mRootView, StringIds.challenge_fetch_error);
        updateStatusButtons(null);
    }

    /**
     * Three request codes are handed to a SocialChallengesGeneralFragment parent, if there is one,
     * and are otherwise dropped; all other codes go to the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // these request codes are handled by the parent fragment
        if (requestCode == 7
                || requestCode == 15
                || requestCode == 4245) {
            final Fragment parent = getParentFragment();
            if (parent != null && parent instanceof SocialChallengesGeneralFragment) {
                ((SocialChallengesGeneralFragment) parent).handleActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Binds the views to the inflated layout, sets the header and the upload icon, then injects
     * dependencies, so visibilityRepository is usable only after this has run.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);

        unbinder = ButterKnife.bind(this, view);

        mHeaderTextView.setText(StringIds.challenge_details_header);
        ViewUtils.setDrawableIconText(uploadButton, getString(StringIds.upload_photo),
            ContextCompat.getDrawable(getContext(), DrawableIds.ic_upload));

        ((ComponentEntryPoint) view.getContext().getApplicationContext()).getComponentBuilder().inject(this);

        return view;
    }

    /**
     * Disposes every single subscription and then the composite; a disposed CompositeDisposable
     * disposes anything added later immediately.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (challengeSubscription != null) {
            challengeSubscription.dispose();
        }
        if (leaveSubscription != null) {
            leaveSubscription.dispose();
        }
        if (joinSubscription != null) {
            joinSubscription.dispose();
        }
        if (deletedCheckSubscription != null) {
            deletedCheckSubscription.dispose();
        }
        if (notificationSubscription != null) {
            notificationSubscription.dispose();
        }

        if (notificationStateSubscription != null) {
            notificationStateSubscription.dispose();
        }
        disposables.dispose();
    }

    /**
     * Unbinds the views; the bound view fields must not be used after this.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SafeValues.applyTo(unbinder, Unbinder::unbind);
    }

    /**
     * Flips the current selection and sends it with joinChallenge. The button changes only after a
     * successful response, so on an error it keeps its old state.
     */
    @OnClick(4791)
    void onDisableNotificationsClick() {
        final boolean selected = !disableNotisButton.isSelected();

        if (notificationSubscription != null) {
            notificationSubscription.dispose();
        }

        notificationSubscription = ChallengeService.getInstance()
                .joinChallenge(challenge, selected)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResultObserver<ChallengeParticipant>() {
                    @Override
                    public void onNext(ChallengeParticipant challengeParticipant) {
                        updateNotificationsButton(selected);
                    }

                    @Override
                    public void onError(Throwable error) {
                        ApiErrors.showErrorUnlessOffline(error, null, null);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Called by EventBus on the main thread while the fragment is registered, between onResume and
     * onStop.
     */
    public void onEventMainThread(RefreshEvent event) {
        refresh();
    }

    /**
     * Tracks the invite with the challenge name, then opens the invite screen for this challenge.
     */
    @OnClick(4715)
    protected void onInviteButtonClicked() {
        TrackingState ts = new TrackingState();
        ts.getParams().putString("challengeName", challenge.getName());

        MainApplication.getInstance().getAnalyticsTracker().track(UserActionType.SEND_CHALLENGE_TO_FRIEND, ts);

        InviteFriendToChallengeActivity.start(getContext(), challenge);
    }

    /**
     * Nutrition challenges go on only when validateStartTime accepts the start time, and then,
     * like photo challenges, pass the deleted-participant check first; all other challenges go
     * straight to the join flow.
     */
    @OnClick(4716)
    protected void onJoinButtonClicked() {
        if (ChallengeUtils.isNutritionChallenge(challenge)) {
            if (ChallengeUtils.validateStartTime(getContext(), challenge)) {
                checkDeletedParticipant();
            }
        } else if (challenge.isPhotoChallenge()) {
            checkDeletedParticipant();
        } else {
            startJoinFlow();
        }
    }

    /**
     * The confirmation text differs for photo challenges; only the positive button leads to
     * leaveChallenge.
     */
    @OnClick(4717)
    protected void onLeaveButtonClicked() {
        int message = challenge.isPhotoChallenge() ? StringIds.leave_photo_challenge_message : StringIds.leave_challenge_message;

        DialogHelper.getInstance().showOkCancelDialog(getActivity(), getString(StringIds.leave_challenge_title), getString(message), (dialog, whichButton) -> {
            onLeaveConfirmed(dialog, whichButton);
        });
    }

    /**
     * Clears the requesting flag and records the denial before checking, then re-reads the actual
     * permissions; only a full grant sets permissionPending for onResume.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        MainApplication.getInstance().getSettings().setRequestingPermissions(false);
        PermissionHelper.markCameraStorageDenied(getActivity());
        if (PermissionHelper.hasCameraStoragePermissions(getActivity())) {
            permissionPending = true;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        final EventBus bus = EventBus.getDefault();
        // Checked first because registering the same subscriber twice makes EventBus throw.
        if (!bus.isRegistered(this)) {
            bus.register(this);
        }

        // The flag is cleared before the gallery prompt so it appears only once per grant.
        if (permissionPending) {
            permissionPending = false;
            requestGalleryAccess();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistered in onStop and registered again in onResume, so events posted while stopped
        // are not delivered, apart from sticky ones.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Uploading is refused with a message when the challenge is not running or the user has a
     * blocked photo. Otherwise the gallery prompt opens only if camera and storage permissions are
     * already held; without them nothing happens here.
     */
    @OnClick(4718)
    void onUploadClick() {
        if (!ChallengeUtils.isRunning(challenge)) {
            DialogHelper.getInstance().showMessageWithAction(getActivity(), "", getString(StringIds.upload_not_available), null);
        } else if (PhotoChallengeUtils.findOwnBlockedMedium(challenge) == null) {
            // show dialog to capture/ choose media
            if (PermissionHelper.hasCameraStoragePermissions(getActivity())) {
                requestGalleryAccess();
            }
        } else {
            DialogHelper.getInstance().showMessageWithAction(getActivity(), "", getString(StringIds.upload_blocked), null);
        }
    }

    /**
     * Fetches the challenge again by id so the latest own photo is current, then opens its
     * comments; nothing opens if the user has no photo, and errors are only logged.
     */
    @OnClick(4719)
    void onViewClick() {
        if (challengeSubscription != null) {
            challengeSubscription.dispose();
        }

        challengeSubscription = ChallengeService.getInstance()
                .fetchChallengeById(challenge.getId())
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ResultObserver<SocialChallenge>() {
                    @Override
                    public void onNext(SocialChallenge socialChallenge) {
                        Medium medium = PhotoChallengeUtils.findLatestOwnMedium(socialChallenge);
                        if (medium != null) {
                            Intent intent = CommentsActivity.createMediumCommentsIntent(getContext(), socialChallenge.getName(), medium.getId(), false, false);
                            getContext().startActivity(intent);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        AppLog.logException(error);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * A participant who was deleted may not rejoin; the toast text depends on whether it is a
     * photo challenge.
     */
    private void onParticipantChecked(Boolean deleted) throws Exception {
        if (!deleted) {
            startJoinFlow();
        } else {
            int reason = challenge.isPhotoChallenge() ? StringIds.photo_challenge_rejoin_denied : StringIds.challenge_rejoin_denied;
            ToastUtils.showToast(getContext(), reason);
        }
    }

    /**
     * Team picked from a team list: joins with that team like setTeam.
     */
    @Override
    public void onTeamClick(ChallengeTeam team) {
        joinWithTeam(challenge, team);
    }

    /**
     * Holds one zip result, the refreshed challenge with its creator's name, for loadChallenge's
     * observer.
     */
    private static class ChallengeWithCreator {
        private SocialChallenge challenge;
        private String creatorName;

        public ChallengeWithCreator(SocialChallenge challenge, String creatorName) {
            this.challenge = challenge;
            this.creatorName = creatorName;
        }

        public SocialChallenge challenge() { return challenge; }

        public String creatorName() { return creatorName; }
    }
}
