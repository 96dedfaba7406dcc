/*
 * Runs one social challenge screen. It reads the challenge and team ids from the arguments or from
 * saved state, builds a SocialChallengeDetailsPresenter over the bound views to load the
 * challenge, and places a SocialChallengesDetailsFragment child in the details container. Menu
 * actions and EventBus events drive refreshes, media deletion and photo upload; an upload goes
 * from an activity result through optional compression to the API, after starting deletion of the
 * user's latest own medium. All Rx work sits in one CompositeDisposable that is disposed with the
 * view. Each change to the challenge is pushed to the presenter, the visible details child and,
 * through sticky events, the leaderboard listeners.
 */
package com.ralnoto.tracker.legacy.fragments.social_challenge_details;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.analytics.events.ScreenEventType;
import app.cache.FetchRequest;
import app.cache.QueryCache;
import app.challenge.feed.PhotoChallengeUtils;
import app.listeners.Refreshable;
import app.net.links.LinkParser;

import imaging.ImageCompressor;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralnoto.tracker.legacy.activities.social_challenge.SocialChallengesDetailsActivity;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.fragments.BaseFragment;
import com.ralnoto.tracker.legacy.model.beans.Medium;
import com.ralnoto.tracker.legacy.model.beans.SocialChallenge;
import com.ralnoto.tracker.legacy.model.events.DeleteMediaEvent;
import com.ralnoto.tracker.legacy.model.events.MediaDeletedEvent;
import com.ralnoto.tracker.legacy.model.events.RefreshChallengeDiscussionEvent;
import com.ralnoto.tracker.legacy.model.events.RefreshChallengeLeaderboardEvent;
import com.ralnoto.tracker.legacy.model.events.RefreshEvent;
import com.ralnoto.tracker.legacy.model.events.RefreshParticipantsCountChallengeGeneralEvent;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.ChallengeUtils;
import com.ralnoto.tracker.legacy.utils.DateTimeUtils;
import com.ralnoto.tracker.legacy.utils.DialogHelper;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.ToastUtils;
import com.ralnoto.tracker.legacy.utils.UriPathUtils;
import com.ralnoto.tracker.legacy.view.challenges.SocialChallengesGeneralView;

import observers.ResultObserver;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.List;

import de.greenrobot.event.EventBus;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

import retrofit2.Response;

import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.MenuIds;
import app.resources.StringIds;
import app.resources.ViewIds;

/**
 * Implements Refreshable so outside callers can trigger refresh(), which reloads through the
 * presenter only.
 */
public class SocialChallengesGeneralFragment extends BaseFragment implements Refreshable {

    /**
     * These argument keys are also the saved-state keys, and onCreateView prefers the arguments
     * over saved state.
     */
    public static final String KEY_CHALLENGE_ID = "ChallengeUtils:KEY_CHALLENGE_ID";
    public static final String KEY_CHALLENGE_TEAM_ID = "ChallengeUtils:KEY_CHALLENGE_TEAM_ID";
    /**
     * Keeps imageUri across recreation, so a captured-image result that arrives after the fragment
     * is rebuilt still finds its uri.
     */
    private static final String IMAGE_URI_BUNDLE_KEY = "IMAGE_URI_BUNDLE_KEY";
    /**
     * Set by ButterKnife.bind in onCreateView and used in onDestroyView to null the bound fields.
     */
    private Unbinder unbinder;

    /**
     * These views are bound in onCreateView and handed to the presenter; they are null after
     * onDestroyView.
     */
    @BindView(ViewIds.challenge_root_view)
    View mRootView;
    @BindView(ViewIds.challenge_progress_bar)
    ProgressBar mProgressBar;
    @BindView(ViewIds.challenge_error_view)
    TextView mErrorTextView;
    @BindView(ViewIds.challenges_general)
    SocialChallengesGeneralView mSocialChallengeGeneralView;

    /**
     * A new presenter is built on every onCreateView, and the previous one is released first.
     */
    private SocialChallengeDetailsPresenter presenter;

    /**
     * Holds all Rx work of this fragment. A disposed CompositeDisposable disposes anything added
     * to it, so onCreateView replaces it after onDestroyView has disposed it.
     */
    private CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * Latest deletion request. Removing it from subscriptions disposes it, so a new deletion
     * cancels the one still running.
     */
    private Disposable pendingDeleteSubscription;
    /**
     * Latest upload request; it is cancelled the same way when a new upload is confirmed.
     */
    private Disposable pendingUploadSubscription;

    private String challengeId;
    private String challengeTeamId;
    /**
     * Camera target set by the sticky Uri event, then replaced by the file uri of the prepared
     * capture.
     */
    private Uri imageUri;

    public static SocialChallengesGeneralFragment newInstance(final String challengeId, final String teamId) {
        final SocialChallengesGeneralFragment fragment = new SocialChallengesGeneralFragment();
        final Bundle args = new Bundle();
        args.putString(KEY_CHALLENGE_ID, challengeId);
        args.putString(KEY_CHALLENGE_TEAM_ID, teamId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.fragment_social_challenges_general;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the options-menu callbacks below are never invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(MenuIds.refresh_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        // Restores the camera uri before any activity result can read it.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable(IMAGE_URI_BUNDLE_KEY);
        }

        unbinder = ButterKnife.bind(this, view);
        // A view recreated after onDestroyView would otherwise add work to a disposed composite,
        // which disposes that work at once.
        if (subscriptions.isDisposed()) {
            subscriptions = new CompositeDisposable();
        }

        final Bundle extra = getArguments();

        // If neither the arguments nor saved state hold an id, the field keeps its value from an
        // earlier view.
        if (extra != null && extra.containsKey(KEY_CHALLENGE_ID)) {
            challengeId = extra.getString(KEY_CHALLENGE_ID);
        } else if (savedInstanceState != null) {
            challengeId = savedInstanceState.getString(KEY_CHALLENGE_ID);
        }
        if (extra != null && extra.containsKey(KEY_CHALLENGE_TEAM_ID)) {
            challengeTeamId = extra.getString(KEY_CHALLENGE_TEAM_ID);
        } else if (savedInstanceState != null) {
            challengeTeamId = savedInstanceState.getString(KEY_CHALLENGE_TEAM_ID);
        }

        if (presenter != null) {
            presenter.release();
        }
        presenter = new SocialChallengeDetailsPresenter((AppCompatActivity) getActivity(),
                mRootView,
                mProgressBar,
                mErrorTextView, mSocialChallengeGeneralView);

        // The challenge is loaded again each time the view is created, and onPrepareOptionsMenu
        // reads its result.
        presenter.loadChallengeById(challengeId);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the presenter built in the last onCreateView.
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields, so no callback may touch them after this point.
        SafeValues.applyTo(unbinder, Unbinder::unbind);
        // Ends all pending Rx work, because its callbacks use views that are now unbound.
        subscriptions.clear();
        subscriptions.dispose();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registration in onResume, so events are still delivered while the
        // fragment is paused.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread; this one reloads the
     * challenge.
     */
    public void onEventMainThread(final RefreshEvent event) {
        refresh();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        if (item.getItemId() == ViewIds.action_editor) {
            presenter.openEditor();
            return true;
        } else if (item.getItemId() == ViewIds.action_refresh) {

            if (!TextUtils.isEmpty(challengeId)) {
                QueryCache.instance.containsMatch(FetchRequest.GET_CHALLENGES, this::isSameChallenge);
            }

            // The menu refresh reloads the presenter and also refreshes every visible Refreshable
            // child, unlike refresh().
            presenter.refresh();
            refreshChildFragments();
            return true;
        } else if (item.getItemId() == ViewIds.action_leave_challenge) {
            presenter.showDeleteDialog();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Each id here must exist in the inflated menu, or findItem returns null. The editor shows
        // only while access is granted and the challenge has not ended; photo adding follows the
        // presenter's canAddPhoto.
        menu.findItem(ViewIds.action_sort_by).setVisible(false);
        menu.findItem(ViewIds.action_refresh).setVisible(false);
        menu.findItem(ViewIds.action_editor).setVisible(presenter.isAccessGranted() && !ChallengeUtils.isChallengeEnded(presenter.getChallenge()));
        menu.findItem(ViewIds.action_leave_challenge).setVisible(presenter.isAccessGranted());
        menu.findItem(ViewIds.action_add_photo).setVisible(presenter.canAddPhoto());
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        // propagate permission request results to the visible child fragments
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on every resume while onDetach is the only unregister, so the check
        // prevents a second registration. registerSticky also hands over sticky events posted
        // earlier, such as a camera Uri.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle bundle) {
        // Written with the argument keys, so onCreateView reads them back when the arguments lack
        // them.
        bundle.putString(KEY_CHALLENGE_ID, challengeId);
        bundle.putString(KEY_CHALLENGE_TEAM_ID, challengeTeamId);
        bundle.putParcelable(IMAGE_URI_BUNDLE_KEY, imageUri);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // replace in showDetailsFragment keeps a single details child in the container after each
        // view creation.
        showDetailsFragment(challengeId);
    }

    @Override
    public void refresh() {
        presenter.refresh();
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Logs a screen-open analytics event each time the fragment becomes visible to the user.
        if (isVisibleToUser) {
            MainApplication.getInstance().getAnalyticsTracker().track(
                    ScreenEventType.DEFAULT_OPEN_SCREEN_ANALYTICS_EVENT,
                    TrackingState.of(getClass(), getClass())
            );
        }
    }

    /**
     * Public entry point for the host, not an override. Only RESULT_OK is handled, and request
     * codes other than these two are ignored.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 7: // captured image
                    // Prepares the capture stored in imageUri and passes it to onImageUriReceived;
                    // failures are only logged.
                    subscriptions.add(ImageCompressor.prepareCapturedImage(getContext(), imageUri)
                            .compose(RxSchedulers.applySchedulers())
                            .subscribe(this::onImageUriReceived, AppLog::logException));
                    break;
                case 15: // picked image
                    // Needs a non-null data intent carrying the picked content uri, which is
                    // turned into a file uri.
                    handleImage(UriPathUtils.toFileUri(getSafeContext(), data.getData()));
                    break;
            }
        }
    }

    /**
     * Predicate for the cache lookup: true when a cached challenge has the current challengeId.
     */
    private boolean isSameChallenge(final SocialChallenge cachedChallenge) {
        return TextUtils.equals(cachedChallenge.getId(), challengeId);
    }

    private void onImageUriReceived(final Uri file) throws Exception {
        // Storing the converted uri means a later save of state keeps the prepared file.
        imageUri = UriPathUtils.toFileUri(getSafeContext(), file);
        handleImage(imageUri);
    }

    /**
     * Falls back from activity to context to the application, so image and toast helpers still get
     * a Context after the fragment detaches.
     */
    private Context getSafeContext() {
        Context context = getActivity();

        if (context == null) {
            context = getContext();
        }

        if (context == null) {
            context = MainApplication.getInstance();
        }

        return context;
    }

    /**
     * A null uri is ignored. Without a loaded challenge or its media link the user gets a toast
     * instead of the upload dialog.
     */
    private void handleImage(final Uri uri) {
        if (uri != null) {
            final int compressionType = ImageCompressor.getCompressionType(getSafeContext(), uri);
            final SocialChallenge challenge = presenter.getChallenge();
            final String link = challenge != null ? LinkParser.findDecodedPath(challenge.getLinks(), "http://fenveria.com/rels#media") : null;

            if (!TextUtils.isEmpty(link)) {
                showUploadDialog(uri, link, compressionType);
            } else {
                ToastUtils.makeToast(getSafeContext(), getString(StringIds.failed_loading_image));
            }
        }
    }

    /**
     * Uploading starts only from the confirmation listener, which passes on the uri, link and
     * compression type.
     */
    public void showUploadDialog(@NonNull final Uri uri, @NonNull final String link, final int compressionType) {
        DialogHelper.getInstance().showConfirmation(
                getActivity(),
                getString(StringIds.upload_media_descr),
                (dialog, which) -> onUploadConfirmed(uri, link, compressionType, dialog, which)
        );
    }

    public void onEventMainThread(final RefreshParticipantsCountChallengeGeneralEvent event) {
        refresh();
    }

    /**
     * Deletes the latest own medium with a progress dialog. The sticky event is removed so that a
     * later registerSticky does not deliver it again.
     */
    public void onEventMainThread(final DeleteMediaEvent event) {
        requestLatestMediumDeletion(event.getSocialChallenge());

        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Silent deletion with no progress dialog and no refresh; uploadImage uses it to drop the
     * previous photo.
     */
    public void deleteMedium(Medium medium) {
        if (pendingDeleteSubscription != null) {
            subscriptions.remove(pendingDeleteSubscription);
        }
        pendingDeleteSubscription = requestMediumDeletion(presenter.getChallenge(), medium, true);
        subscriptions.add(pendingDeleteSubscription);
    }

    /**
     * Does nothing when the challenge has no own medium.
     */
    public void requestLatestMediumDeletion(final SocialChallenge challenge) {
        final Medium medium = PhotoChallengeUtils.findLatestOwnMedium(challenge);
        if (medium == null) {
            return;
        }
        if (pendingDeleteSubscription != null) {
            subscriptions.remove(pendingDeleteSubscription);
        }
        pendingDeleteSubscription = requestMediumDeletion(challenge, medium, false);
        subscriptions.add(pendingDeleteSubscription);
    }

    public Disposable uploadPhoto(@NonNull final Uri uri, @NonNull final String link, final int compressionType) {
        final Observable<Uri> imageUriCreator;

        // Types 0 and 1 pass the uri unchanged; other types compress inside fromCallable, so
        // compression runs only on subscribe. For type 0 the prepared uri equals the original, so
        // uploadImage passes false for the last upload argument.
        if (compressionType == 1 || compressionType == 0) {
            imageUriCreator = Observable.just(uri);
        } else {
            imageUriCreator = Observable.fromCallable(() -> compressImage(uri, compressionType));
        }

        // Progress is shown on subscribe; addMedium or onUploadError dismisses it. The Disposable
        // is returned so the caller can cancel it.
        return imageUriCreator
                .compose(RxSchedulers.applySchedulers())
                .flatMap(preparedUri -> uploadImage(link, uri, preparedUri))
                .compose(RxSchedulers.applySchedulers())
                .doOnSubscribe(this::showLoading)
                .subscribe(this::addMedium, this::onUploadError);
    }

    public void onEventMainThread(final MediaDeletedEvent event) {

        // Marks only the first still-valid medium with this id as invalid.
        String id = event.getMediaId();
        SocialChallenge challenge = presenter.getChallenge();

        if (challenge != null && !TextUtils.isEmpty(id)) {

            List<Medium> medium = challenge.getMedia();

            if (!SafeValues.isCollectionEmpty(medium)) {

                for (Medium inv : medium) {
                    if (TextUtils.equals(inv.getId(), id) && inv.getValid()) {
                        inv.setValid(false);
                        break;
                    }
                }
            }
        }

        // Runs even when the challenge is null or the id empty.
        refreshChallenge(challenge);
    }

    private void showDetailsFragment(@NonNull final String challengeId) {
        final SocialChallengesDetailsFragment socialChallengesDetailsFragment = SocialChallengesDetailsFragment.newInstance(challengeId, true, challengeTeamId);
        getChildFragmentManager().beginTransaction().replace(ViewIds.challenges_details_fragment, socialChallengesDetailsFragment).commit();
    }

    /**
     * Deletes through the medium's self link. With silent set there is no progress dialog and no
     * refresh on success, while errors always show and dismiss progress.
     */
    private Disposable requestMediumDeletion(final SocialChallenge challenge, @NonNull final Medium medium, final boolean silent) {
        final String link = LinkParser.findDecodedPath(medium.getLinks(), "self");

        final ResultObserver<Response<ResponseBody>> callback = new ResultObserver<Response<ResponseBody>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(final Throwable e) {
                AppLog.logException(e);
                showError(e);
                DialogHelper.getInstance().dismissProgress();
            }

            @Override
            public void onNext(final Response<ResponseBody> value) {
                // The medium is marked invalid locally only after the server responds.
                medium.setValid(false);
                if (!silent) {
                    refreshChallenge(challenge);
                    DialogHelper.getInstance().dismissProgress();
                }
            }
        };

        return ApiService.getInstance().deleteMedium(link)
                .compose(RxSchedulers.applySchedulers())
                .doOnSubscribe(disposable -> showLoadingIfNeeded(silent, disposable))
                .subscribeWith(callback);
    }

    /**
     * The unused Disposable parameter lets this method serve as the doOnSubscribe consumer.
     */
    private void showLoadingIfNeeded(boolean silent, Disposable disposable) throws Exception {
        if (!silent) {
            DialogHelper.getInstance().showProgressIfNotShowing(getActivity());
        }
    }

    /**
     * Same consumer signature as doOnSubscribe needs; runs when the upload subscribes.
     */
    private void showLoading(Disposable disposable) throws Exception {
        DialogHelper.getInstance().showProgressIfNotShowing(getContext());
    }

    private void onUploadError(final Throwable e) throws Exception {
        AppLog.logException(e);

        showError(e);

        DialogHelper.getInstance().dismissProgress();
    }

    /**
     * Needs mRootView bound, so it must not run after onDestroyView.
     */
    private void showError(final Throwable e) {
        ApiErrors.showErrorText(e, mRootView, getString(StringIds.try_again), null);
    }

    /**
     * The dialog arguments are unused; a previous upload still running is cancelled before the new
     * one starts.
     */
    private void onUploadConfirmed(Uri uri, String link, int compressionType, DialogInterface dialog, int which) {
        if (pendingUploadSubscription != null) {
            subscriptions.remove(pendingUploadSubscription);
        }
        pendingUploadSubscription = uploadPhoto(uri, link, compressionType);
        subscriptions.add(pendingUploadSubscription);
    }

    /**
     * Deletion runs in its own subscription and the upload does not wait for it. The last argument
     * is true only when compression produced a new uri.
     */
    private ObservableSource<Medium> uploadImage(String link, Uri originalImageUri, Uri compressed) throws Exception {
        // remove the already uploaded medium before uploading the new one
        Medium medium = PhotoChallengeUtils.findLatestOwnMedium(presenter.getChallenge());
        if (medium != null) {
            deleteMedium(medium);
        }
        return ApiService.getInstance().uploadMedium(MainApplication.getInstance(), link,
                DateTimeUtils.getNowIsoString(), compressed, !compressed.equals(originalImageUri))
                .compose(RxSchedulers.applySchedulers());
    }

    private static Uri compressImage(Uri uri, int compressionType) throws Exception {
        return ImageCompressor.compress(uri, compressionType);
    }

    /**
     * Each missing piece ends the method without changes. A blocked medium is still appended but
     * skips the refresh and only shows a message.
     */
    private void addMedium(Medium medium) throws Exception {
        if (medium == null) {
            return;
        }
        final SocialChallenge challenge = presenter.getChallenge();

        if (challenge == null) {
            return;
        }

        List<Medium> invitations = challenge.getMedia();
        if (invitations == null) {
            return;
        }

        invitations.add(medium);

        if (PhotoChallengeUtils.isBlocked(medium)) {
            DialogHelper.getInstance().showMessage(getActivity(), "", getString(StringIds.image_not_uploaded));
            DialogHelper.getInstance().dismissProgress();
            return;
        }

        // The same steps as refreshChallenge, plus a discussion refresh and closing the upload
        // progress.
        updateChildChallenge(challenge); // Update Details
        presenter.setChallenge(challenge);
        setHostLoading(true);
        EventBus.getDefault().postSticky(new RefreshChallengeLeaderboardEvent());
        EventBus.getDefault().postSticky(new RefreshChallengeDiscussionEvent());
        DialogHelper.getInstance().dismissProgress();
    }

    /**
     * Pushes the challenge to the details child and the presenter, flags the host and asks the
     * leaderboard to refresh.
     */
    private void refreshChallenge(final SocialChallenge challenge) {
        updateChildChallenge(challenge);
        presenter.setChallenge(challenge);
        setHostLoading(true);
        EventBus.getDefault().postSticky(new RefreshChallengeLeaderboardEvent());
    }

    /**
     * Hidden children and children that are not Refreshable are skipped.
     */
    private void refreshChildFragments() {
        for (final Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment.isVisible() && fragment instanceof Refreshable) {
                ((Refreshable) fragment).refresh();
            }
        }
    }

    /**
     * Has an effect only inside SocialChallengesDetailsActivity; every call in this class passes
     * true.
     */
    private void setHostLoading(final boolean finishSocialChallenge) {
        final FragmentActivity activity = getActivity();
        if (activity instanceof SocialChallengesDetailsActivity) {
            ((SocialChallengesDetailsActivity) activity).setFinishWithResult(finishSocialChallenge);
        }
    }

    /**
     * Only visible details children receive the new challenge.
     */
    private void updateChildChallenge(final SocialChallenge challenge) {
        for (final Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment.isVisible() && fragment instanceof SocialChallengesDetailsFragment) {
                ((SocialChallengesDetailsFragment) fragment).setChallenge(challenge);
            }
        }
    }

    /**
     * A sticky Uri sets the camera target for the next capture and is then removed so it is not
     * applied again.
     */
    public void onEventMainThread(final Uri uri) {
        this.imageUri = uri;
        EventBus.getDefault().removeStickyEvent(uri);
    }
}
