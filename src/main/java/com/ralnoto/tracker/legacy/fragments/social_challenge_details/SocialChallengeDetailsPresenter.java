/*
 * Drives a challenge details screen: it loads a challenge, decides whether the current user has
 * access to it, switches among the content, loading and error views, and binds the result to the
 * general view and the action bar title. Work starts from setChallenge, loadChallengeById or
 * refresh, and the last needs a challenge already set. Each path branches on whether the
 * challenge's subject is the user, whether it has group sharing and whether a user id is stored;
 * group-shared challenges get a user permission check, then a group permission check if that one
 * does not grant access. Three Disposable fields hold the load, delete and access requests so
 * release() can cancel them.
 */
package com.ralnoto.tracker.legacy.fragments.social_challenge_details;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.challenge.ChallengeService;
import app.net.links.LinkParser;
import app.net.links.NetworkClients;

import com.ralnoto.tracker.legacy.activities.social_challenge.SocialChallengeEditActivity;
import com.ralnoto.tracker.legacy.activities.social_challenge.SocialChallengesDetailsActivity;
import com.ralnoto.tracker.legacy.model.beans.Permission;
import com.ralnoto.tracker.legacy.model.beans.Sharing;
import com.ralnoto.tracker.legacy.model.beans.SocialChallenge;
import com.ralnoto.tracker.legacy.model.beans.Subject;
import com.ralnoto.tracker.legacy.model.beans.base.BaseResult;
import com.ralnoto.tracker.legacy.model.events.RefreshChallengeEvent;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.ChallengeUtils;
import com.ralnoto.tracker.legacy.utils.DialogHelper;
import com.ralnoto.tracker.legacy.utils.OptionalValue;
import com.ralnoto.tracker.legacy.utils.OwnershipUtils;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.ToastUtils;
import com.ralnoto.tracker.legacy.view.challenges.SocialChallengesGeneralView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import io.reactivex.observers.DisposableObserver;

import retrofit2.Response;

import app.resources.StringIds;
import com.ralnoto.tracker.legacy.utils.LocalDataStore;

class SocialChallengeDetailsPresenter {

    private final AppCompatActivity activity;
    private final View contentView;
    private final View loadingView;
    private final TextView errorView;
    private final SocialChallengesGeneralView generalView;

    /**
     * Holds the subscription started by refresh or loadChallengeById; refresh disposes the
     * previous one before replacing it.
     */
    private Disposable loadDisposable;
    /**
     * Holds the leave request; deleteChallenge disposes any earlier one, so a retry cancels the
     * request it replaces.
     */
    private Disposable deleteDisposable;
    /**
     * Shared by the user check in checkAccess and the group check in checkPermission, so only the
     * most recent stored access request stays cancellable.
     */
    private Disposable accessDisposable;
    /**
     * The challenge currently shown; server results and successful combined loads replace it, and
     * the delete, edit and share logic read it.
     */
    private SocialChallenge challenge;

    private final ChallengeListener listener;

    /**
     * Starts false and stays false until a permission or ownership check grants access;
     * isAccessGranted and isShareable read it.
     */
    private boolean accessGranted = false;

    /**
     * Passes a null listener, so setChallenge skips the change notification.
     */
    SocialChallengeDetailsPresenter(@NonNull AppCompatActivity activity, @NonNull View contentView,
                                    @NonNull View loadingView, @NonNull TextView errorView,
                                    @NonNull SocialChallengesGeneralView generalView) {
        this(activity, contentView, loadingView, errorView, generalView, null);
    }

    SocialChallengeDetailsPresenter(@NonNull AppCompatActivity activity, @NonNull View contentView,
                                    @NonNull View loadingView, @NonNull TextView errorView,
                                    @NonNull SocialChallengesGeneralView generalView,
                                    ChallengeListener listener) {
        this.activity = activity;
        this.contentView = contentView;
        this.loadingView = loadingView;
        this.errorView = errorView;
        this.generalView = generalView;
        this.listener = listener;
    }

    /**
     * Hides content and loading through ApiErrors with the fixed load-error text, then revokes
     * access, which also invalidates the options menu.
     */
    private void showError(Throwable throwable) {
        ApiErrors.showErrorAndHide(contentView, loadingView, errorView, activity.getString(StringIds.challenge_load_error));
        setAccessGranted(false);
    }

    /**
     * Runs inside the flatMap of loadChallengeFromServer, so its synchronous media request
     * executes on the network io scheduler. A null challenge gives one empty OptionalValue.
     * Otherwise it emits the challenge, then the header-media result, so a subscriber's onNext can
     * fire twice for one load.
     */
    private static ObservableSource<OptionalValue<SocialChallenge>> fetchChallengeWithMedia(SocialChallenge challenge) throws Exception {
        if (challenge == null) {
            return Observable.just(new OptionalValue<SocialChallenge>());
        }
        if (challenge.isPhotoChallenge()) {
            // Photo challenges have their media list fetched from the link whose rel is the media
            // URI, with a "deleted" key set to "true" in the request keys.
            String mediaLink = LinkParser.findDecodedPath(challenge.getLinks(), "http://fenveria.com/rels#media");
            Map<String, String> keys = new HashMap<>();
            keys.put("deleted", String.valueOf(true));
            BaseResult result = NetworkClients.getInstance().getUser().getChallengeMediaSync(mediaLink, keys);
            // Media is replaced only on a non-null, non-empty result; otherwise the challenge
            // keeps whatever media it already had.
            if (result != null && !SafeValues.isCollectionEmpty(result.getData())) {
                challenge.setMedia(result.getData());
            }
        }
        // concatWith subscribes to the header-media source only after the first emission
        // completes, so the plain challenge is bound first and the header-media version second.
        return Observable.just(challenge).map(OptionalValue::new)
                .concatWith(ChallengeService.getInstance().loadHeaderMedia(challenge).map(OptionalValue::new));
    }

    /**
     * Deletes the challenge held in the field when the dialog is confirmed, not one captured when
     * the dialog opened.
     */
    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        deleteChallenge(challenge);
    }

    /**
     * Stores the challenge before displaying it so the asynchronous access callbacks, which read
     * the field, see this value; the listener is told after display starts.
     */
    void setChallenge(SocialChallenge challenge) {
        this.challenge = challenge;
        displayChallenge(challenge);
        if (listener != null) {
            listener.onChallengeChanged(this.challenge);
        }
    }

    /**
     * Only a SocialChallengesDetailsActivity host is flagged to finish with a result and given
     * result code 4; other hosts are left unchanged.
     */
    private void notifyActivityUpdated() {
        if (activity instanceof SocialChallengesDetailsActivity) {
            ((SocialChallengesDetailsActivity) activity).setFinishWithResult(true);
            activity.setResult(4);
        }
    }

    /**
     * These two helpers make exactly one of the content, loading and error views visible.
     */
    private void showContent() {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    private void showLoading() {
        contentView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Makes content visible, binds, sets the title when an action bar exists, and last updates the
     * access flag, which also refreshes the options menu.
     */
    private void showChallenge(SocialChallenge socialChallenge, boolean accessGranted, boolean forceBind) {
        showContent();
        generalView.bind(socialChallenge, forceBind);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(socialChallenge.getName());
        }
        setAccessGranted(accessGranted);
    }

    /**
     * Every path that shows a challenge ends here, so menu items are rebuilt against the new flag.
     */
    private void setAccessGranted(boolean accessGranted) {
        this.accessGranted = accessGranted;
        activity.invalidateOptionsMenu();
    }

    /**
     * Chooses how access is decided. A user-subject challenge gets access only if the user owns
     * it. A group-shared one without a stored user id is shown without access; with an id it goes
     * through the asynchronous access check. Anything else is shown read-only.
     */
    private void displayChallenge(SocialChallenge challenge) {
        if (ChallengeUtils.isUserSubject(challenge)) {
            // The assignment inside the argument sets the field before showChallenge, which then
            // writes the same value through setAccessGranted.
            showChallenge(challenge, accessGranted = ChallengeUtils.isUserOwnedChallenge(challenge), false);
        } else if (ChallengeUtils.hasGroupSharing(challenge)) {
            String me = LocalDataStore.getCurrentUserId();
            if (TextUtils.isEmpty(me)) {
                showChallenge(challenge, false, false);
            } else {
                /**
                 * Check the user's own permission first; the group permission is checked only if
                 * that one is not granted.
                 */
                startAccessCheck(challenge, me);
            }
        } else {
            /**
             * Give user ability to browse Challenge, allow to show details
             */
            showChallenge(challenge, false, false);
        }
    }

    /**
     * Group-level check. Access comes from hasPrivilegeForMe with the field challenge, not the
     * parameter, so a challenge replaced meanwhile is the one judged and shown.
     */
    private Disposable checkPermission(SocialChallenge challenge, String userId) {
        return ChallengeService.getInstance().fetchPermissionForGroupUser(challenge, userId)
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Permission>() {
                    @Override
                    public void onNext(Permission permission) {
                        accessGranted = ChallengeUtils.hasPrivilegeForMe(permission, SocialChallengeDetailsPresenter.this.challenge);
                        showChallenge(SocialChallengeDetailsPresenter.this.challenge, accessGranted, false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed check still shows the challenge, without access; IO failures
                        // get an error with no retry action unless offline, and other failures are
                        // only logged.
                        showChallenge(SocialChallengeDetailsPresenter.this.challenge, false, false);
                        if (ApiErrors.isIoException(e)) {
                            ApiErrors.showErrorUnlessOffline(e, contentView, null);
                        } else {
                            AppLog.logException(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Sends the leave request for the challenge; on success the progress dialog closes, a toast
     * confirms, the host is flagged as changed and the activity finishes.
     */
    private Disposable requestDelete(SocialChallenge challenge) {
        return ChallengeService.getInstance().leaveChallenge(challenge)
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Response>() {
                    private void retry(View view) {
                        deleteChallenge(SocialChallengeDetailsPresenter.this.challenge);
                    }

                    @Override
                    public void onNext(Response response) {
                        DialogHelper.getInstance().dismissProgress();
                        ToastUtils.makeToast(activity, activity.getString(StringIds.challenge_deleted));
                        notifyActivityUpdated();
                        activity.finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogHelper.getInstance().dismissProgress();
                        // The retry action passed to the error display re-runs deleteChallenge
                        // with the challenge currently held, which shows progress again and
                        // replaces this request.
                        ApiErrors.showErrorUnlessOffline(e, contentView, v -> retry(v));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Fetches the challenge by id and adds media. The cache-entry removal below runs when the
     * chain is assembled, on the calling thread, before the subscription starts on the io
     * scheduler.
     */
    private Disposable loadChallengeFromServer() {
        Observable<OptionalValue<SocialChallenge>> observable = ChallengeService.getInstance()
                .fetchAndRefreshChallenge(challenge.getId())
                .flatMap(challenge -> fetchChallengeWithMedia(challenge));
        NetworkClients.getInstance().removeCacheUrl(LinkParser.findDecodedPath(challenge.getLinks(), "self"));
        return observable.subscribeOn(NetworkClients.ioScheduler()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<OptionalValue<SocialChallenge>>() {
                    @Override
                    public void onNext(OptionalValue<SocialChallenge> socialChallenge) {
                        // Each emission replaces the held challenge, broadcasts it to
                        // RefreshChallengeEvent subscribers and rebinds with forceBind set,
                        // keeping the current access flag because no permission is checked on this
                        // path.
                        challenge = socialChallenge.value;
                        EventBus.getDefault().post(new RefreshChallengeEvent(challenge));
                        showChallenge(challenge, accessGranted, true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * User-level check run by startAccessCheck. If the permission does not belong to the user, it
     * falls back to the group check in checkPermission.
     */
    private Disposable checkAccess(SocialChallenge challenge, String me) {
        return ChallengeService.getInstance().fetchPermissionForUser(challenge, me)
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Permission>() {
                    @Override
                    public void onNext(Permission permission) {
                        accessGranted = ChallengeUtils.isPermissionForUser(me, permission);
                        if (accessGranted) {
                            showChallenge(SocialChallengeDetailsPresenter.this.challenge, accessGranted, false);
                        } else {
                            // The returned Disposable is stored, so release() can cancel this
                            // group-permission request.
                            accessDisposable = checkPermission(challenge, me);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure handling matches checkPermission: shown without access, and the
                        // error is displayed for IO failures or logged otherwise.
                        showChallenge(SocialChallengeDetailsPresenter.this.challenge, false, false);
                        if (ApiErrors.isIoException(e)) {
                            ApiErrors.showErrorUnlessOffline(e, contentView, null);
                        } else {
                            AppLog.logException(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Follows the same branches as displayChallenge; only a group-shared challenge with a stored
     * user id gets the combined details-and-permission load, and the other paths reuse the
     * existing access flag.
     */
    private Disposable loadChallenge() {
        Disposable disposable;
        if (ChallengeUtils.isUserSubject(challenge)) {
            disposable = loadChallengeFromServer();
        } else if (ChallengeUtils.hasGroupSharing(challenge)) {
            String me = LocalDataStore.getCurrentUserId();
            if (TextUtils.isEmpty(me)) {
                disposable = loadChallengeFromServer();
            } else {
                disposable = loadChallengeAndPermission(challenge, me);
            }
        } else {
            /**
             * Any other challenge is loaded without an access check.
             */
            disposable = loadChallengeFromServer();
        }
        return disposable;
    }

    /**
     * zip pairs each details emission with a permission emission by position, so onNext runs only
     * once both requests have produced a value, and an error from either goes to showError.
     */
    private Disposable loadChallengeAndPermission(@NonNull SocialChallenge challenge, @NonNull String me) {
        // Revokes access before the request so the menu shows no access while the load is pending.
        setAccessGranted(false);
        NetworkClients.getInstance().removeCacheUrl(LinkParser.findDecodedPath(challenge.getLinks(), "self"));
        return Observable.zip(ChallengeService.getInstance().fetchChallengeDetails(challenge),
                        ChallengeService.getInstance().fetchPermissionForUser(challenge, me), ChallengeAndPermission::new)
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ChallengeAndPermission>() {
                    @Override
                    public void onNext(ChallengeAndPermission challengeAndPermission) {
                        /**
                         * Mobile app does access check
                         */
                        accessGranted = ChallengeUtils.isPermissionForUser(me,
                                challengeAndPermission.getPermission());
                        if (accessGranted) {
                            // The fetched challenge replaces the held one only when access is
                            // granted.
                            SocialChallengeDetailsPresenter.this.challenge = challengeAndPermission.getChallenge();
                            showChallenge(SocialChallengeDetailsPresenter.this.challenge, accessGranted, false);
                            // Update details for other event subscribers.
                            EventBus.getDefault().post(new RefreshChallengeEvent(SocialChallengeDetailsPresenter.this.challenge));
                        } else {
                            // Falls back to the group permission check, with the challenge held
                            // before this load rather than the freshly fetched one; that
                            // request's Disposable is kept so release() can cancel it.
                            if (accessDisposable != null) {
                                accessDisposable.dispose();
                            }
                            accessDisposable = checkPermission(SocialChallengeDetailsPresenter.this.challenge, me);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Shows the progress dialog if it is not already up, then cancels any earlier leave request so
     * only the latest one can finish the activity.
     */
    private void deleteChallenge(SocialChallenge challenge) {
        DialogHelper.getInstance().showProgressIfNotShowing(activity);
        if (deleteDisposable != null) {
            deleteDisposable.dispose();
        }
        deleteDisposable = requestDelete(challenge);
    }

    /**
     * Shows the loading view while the permission checks run; disposing here also cancels a group
     * check that an earlier checkAccess had started.
     */
    private void startAccessCheck(@NonNull SocialChallenge challenge, @NonNull String me) {
        showLoading();
        if (accessDisposable != null) {
            accessDisposable.dispose();
        }
        accessDisposable = checkAccess(challenge, me);
    }

    /**
     * Confirming the OK/cancel dialog routes through onDeleteConfirmed to deleteChallenge.
     */
    void showDeleteDialog() {
        DialogHelper.getInstance().showOkCancelDialog(activity, activity.getString(StringIds.delete_challenge_title),
                activity.getString(StringIds.delete_challenge_message), (dialog, which) -> onDeleteConfirmed(dialog, which));
    }

    /**
     * Disposing the observers stops further callbacks, so no request touches the views after this;
     * each field is null-checked because a request may never have started.
     */
    public void release() {
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        if (deleteDisposable != null) {
            deleteDisposable.dispose();
        }
        if (accessDisposable != null) {
            accessDisposable.dispose();
        }
        generalView.releaseImage();
    }

    /**
     * Opens the editor for the held challenge with request code 3.
     */
    void openEditor() {
        Intent intent = SocialChallengeEditActivity.newIntent(activity, challenge);
        activity.startActivityForResult(intent, 3);
    }

    /**
     * Cancels the previous load before starting a new one, so only the latest load's results
     * update the screen.
     */
    public void refresh() {
        if (challenge == null) {
            /**
             * Do nothing if challenge was not set properly.
             */
            return;
        }
        showLoading();
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        loadDisposable = loadChallenge();
    }

    /**
     * Needs no challenge set beforehand; on success setChallenge runs, so display branching, the
     * access check and listener notification happen as for a challenge passed in directly.
     */
    public void loadChallengeById(String challengeId) {
        showLoading();
        // This disposable is not disposed first, so a running refresh load can be overwritten
        // without being cancelled; errors are logged and shown in the error view.
        loadDisposable = ChallengeService.getInstance().fetchAndRefreshChallenge(challengeId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(this::setChallenge, e -> {
                    AppLog.logException(e);
                    showError(e);
                });
    }

    /**
     * Rebinds the general view only, without forceBind and without changing visibility, the title
     * or the access flag.
     */
    void showChallengeInfo(SocialChallenge socialChallenge) {
        generalView.bind(socialChallenge, false);
    }

    /**
     * Sharing is offered only when none of these grants the user access. With no challenge or no
     * sharing object, the result is just the negation of the access flag. Example: not public,
     * first subject of kind user, access false gives true; the same with access true, or public
     * sharing, gives false.
     */
    boolean isShareable() {
        if (challenge != null) {
            Sharing sharing = challenge.getSharing();
            if (sharing != null) {
                // Only the first subject is examined; an empty list leaves subject null, which
                // counts as not owned by a group or tenant.
                Subject subject = SafeValues.isNotEmpty(sharing.getSubjects())
                        ? sharing.getSubjects().get(0) : null;
                boolean isOwnedByGroupOrTenant = subject != null &&
                        (Subject.Kind.GROUP.getKind().equals(subject.getKind()) ||
                                Subject.Kind.TENANT.getKind().equals(subject.getKind()));
                return !(accessGranted || sharing.getThePublic() || isOwnedByGroupOrTenant);
            }
        }
        return !accessGranted;
    }

    /**
     * A photo can be added to a photo challenge the user takes part in, while it runs.
     */
    boolean canAddPhoto() {
        // A null challenge returns false before any getter is called.
        return challenge != null && challenge.isPhotoChallenge() && challenge.isUserParticipant()
                && ChallengeUtils.isRunning(challenge);
    }

    boolean isAccessGranted() {
        return accessGranted;
    }

    public SocialChallenge getChallenge() {
        return challenge;
    }

    /**
     * Called only from setChallenge; reloads from the server change the held challenge without
     * notifying it.
     */
    public interface ChallengeListener {
        void onChallengeChanged(SocialChallenge challenge);
    }

    /**
     * Pairs the zipped details and permission results so the onNext of loadChallengeAndPermission
     * receives both in one value.
     */
    private static class ChallengeAndPermission {
        private SocialChallenge challenge;
        private Permission permission;

        ChallengeAndPermission(SocialChallenge challenge, Permission permission) {
            this.challenge = challenge;
            this.permission = permission;
        }

        public SocialChallenge getChallenge() {
            return challenge;
        }

        public Permission getPermission() {
            return permission;
        }
    }
}
