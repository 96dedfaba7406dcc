/*
 * Decides when to show the terms-of-use and brivafen dialogs and refreshes acceptance from the
 * server. The checks and requests first write the accepted flag into the app settings, then post a
 * TermsResult or BrivafenCheckedEvent on the default EventBus. The handle methods receive those
 * events and open a dialog through the DialogLauncher only when the check succeeded and both the
 * event and the settings say not accepted. Request chains can show a progress dialog while they
 * run. When acceptance comes back true, they dismiss the open dialog found by its tag.
 */
package dialogs;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.resources.AppConfig;
import app.resources.MainApplication;
import app.support.links.PridanexRepository;
import com.ralnoto.tracker.legacy.model.beans.RootResult;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.DialogHelper;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;
import com.ralnoto.tracker.legacy.utils.TermsAgreement;
import de.greenrobot.event.EventBus;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import pridanex.event.BrivafenCheckedEvent;

public class TermsOfUseUtils {
    public static int maxAttempts = 10;
    /** How long a background terms-of-use or brivafen check waits for the server (TermsAcceptanceTask). */
    public static final long SYNC_WAIT_SECONDS = 30;
    /**
     * Returns early when terms of use are disabled or the check is skipped, and also when the
     * config has no terms and terms are optional. If terms are missing but not optional, a null
     * version goes into TermsAgreement. Any Throwable is logged and swallowed, so the caller never
     * sees a failure.
     */
    public static void checkTermsOfUseUpdate(@NonNull RootResult appConfig, @NonNull UserProfileResult userProfile) {
        if (!AppConfig.isTermsOfUseEnabled()) return;
        if (AppConfig.isTermsOfUseCheckSkipped()) return;

        try {
            final RootResult.TermsOfUse termsOfUse = appConfig.getTermsOfUse();
            if (termsOfUse == null && AppConfig.isTermsOfUseOptional()) {
                return;
            }

            final TermsAgreement termsAgreement = new TermsAgreement(
                SafeValues.mapOrDefault(appConfig.getTermsOfUse(), RootResult.TermsOfUse::getVersion, null),
                userProfile.getTermsOfUse()
            );

            // Settings are set to not accepted before the event is posted.
            // handleTermsOfUseChecked, receiving success=true and accepted=false, then also finds
            // the settings not accepted and opens the dialog.
            if (!termsAgreement.isAcceptedTermsCurrent()) {
                MainApplication.getInstance().getSettings().setTermsOfUseAccepted(false);
                EventBus.getDefault().post(new TermsResult(true, false));
            }
        } catch (Throwable t) {
            AppLog.logException(t);
        }
    }

    /**
     * Shows the brivafen dialog only for a successful check that was not accepted and when
     * settings also say not accepted; the log line runs in every case.
     */
    public static void handleBrivafenChecked(@NonNull FragmentActivity activity, @NonNull BrivafenCheckedEvent event, DialogLauncher dialogLauncher) {
        if (event.isSuccess() && !event.isBrivafenAccepted()) {
            if (!MainApplication.getInstance().getSettings().isBrivafenAccepted()) {
                showBrivafen(activity, event.isRegistration(), dialogLauncher);
            }
        }
        AppLog.logWarning("TermsOfUseUtils", "onBrivafenChecked: isSuccess=" + event.isSuccess() + ", isAccepted=" + event.isBrivafenAccepted());
    }

    /**
     * Same rule as for brivafen: a failed check (success false) never opens the dialog.
     */
    public static void handleTermsOfUseChecked(@NonNull FragmentActivity activity, @NonNull TermsResult event, @Nullable CompositeDisposable compositeDisposable, DialogLauncher dialogLauncher) {
        // For example, success=true and accepted=false with settings false opens the dialog. With
        // accepted=true, or with settings already true, the method only logs.
        if (event.isSuccess() && !event.isAccepted()) {
            if (!MainApplication.getInstance().getSettings().isTermsOfUseAccepted()) {
                showTermsOfUseDialog(activity, compositeDisposable, dialogLauncher);
            }
        }
        AppLog.logWarning("TermsOfUseUtils", "onTermsOfUseChecked: isSuccess=" + event.isSuccess() + ", isAccepted=" + event.isAccepted());
    }

    public static void showBrivafen(@NonNull FragmentActivity activity, boolean isRegistration, DialogLauncher dialogLauncher) {
        // isRegistration is passed straight through as the launcher's flag argument.
        dialogLauncher.showDialogWithFlag(activity.getSupportFragmentManager(), isRegistration);
    }

    public static void showTermsOfUseDialog(@NonNull FragmentActivity activity, @Nullable CompositeDisposable compositeDisposable, DialogLauncher dialogLauncher) {
        // A skipped check also suppresses the dialog, even when an event asked for it.
        if (AppConfig.isTermsOfUseCheckSkipped()) {
            return;
        }
        // The launcher gets a callback that runs the server request. With a CompositeDisposable,
        // the request's Disposable is added to it, so disposing the composite cancels the request.
        // Without one, the request is started on its own.
        dialogLauncher.showDialog(activity.getSupportFragmentManager(), compositeDisposable != null
                ? () -> requestThenNotify(compositeDisposable, activity, dialogLauncher)
                : () -> requestTermsOfUseOnly(activity, dialogLauncher));
    }

    private static void requestThenNotify(CompositeDisposable compositeDisposable, FragmentActivity activity, DialogLauncher dialogLauncher) {
        compositeDisposable.add(requestTermsOfUseWithLoading(activity, dialogLauncher));
    }

    private static void requestTermsOfUseOnly(FragmentActivity activity, DialogLauncher dialogLauncher) {
        requestTermsOfUseWithLoading(activity, dialogLauncher);
    }

    private static Disposable requestTermsOfUseWithLoading(@NonNull FragmentActivity activity, DialogLauncher dialogLauncher) {
        return requestTermsOfUseOptionalLoading(activity, true, dialogLauncher);
    }

    /**
     * Always passes isTrigger as false, so a successful result here carries shown=false.
     */
    public static Disposable requestTermsOfUseOptionalLoading(@NonNull FragmentActivity activity, boolean withLoading, DialogLauncher dialogLauncher) {
        return requestTermsOfUse(activity, withLoading, false, dialogLauncher);
    }

    /**
     * On success, isTrigger becomes the TermsResult's shown flag through the three-boolean
     * constructor. Failures use the Throwable constructor, so shown stays false.
     */
    public static Disposable requestTermsOfUse(@NonNull FragmentActivity activity, boolean withLoading, boolean isTrigger, DialogLauncher dialogLauncher) {
        return ApiService.getInstance().fetchTermsOfUse()
            .compose(RxSchedulers.applySchedulers())
            .doOnSubscribe(s -> {
                // Progress is shown at subscription and dismissed in doAfterTerminate, which runs
                // after either the success callback or the error callback.
                if (withLoading) DialogHelper.getInstance().showProgressIfNotShowing(activity);
            })
            .doAfterTerminate(() -> {
                if (withLoading) DialogHelper.getInstance().dismissProgress();
            })
            .subscribe(termsVersion -> {
                // The setting is stored before the event is posted, so any handler that reads
                // settings sees the new value.
                MainApplication.getInstance().getSettings().setTermsOfUseAccepted(termsVersion);
                EventBus.getDefault().post(new TermsResult(true, termsVersion, isTrigger));
                if (termsVersion) {
                    // Whatever fragment sits under the flagged tag must be a DialogFragment; any
                    // other fragment type there fails the cast.
                    Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(dialogLauncher.getFlaggedDialogTag());
                    if (fragment != null) {
                        ((DialogFragment) fragment).dismiss();
                    }
                }
            }, throwable -> {
                AppLog.logExceptionWithMessage("updateTermsOfUse", throwable);
                // success=false makes handleTermsOfUseChecked skip the dialog whatever the
                // settings say.
                EventBus.getDefault().post(new TermsResult(false, false, throwable));
            });
    }

    /**
     * Pridanex counterpart of requestTermsOfUse: reads the repository state, updates the
     * brivafen flag and dismisses the dialog under getDialogTag rather than the flagged tag.
     */
    public static Disposable requestTermsOfUseUsing(@NonNull FragmentActivity activity, boolean withLoading, boolean isTrigger, PridanexRepository repository, DialogLauncher dialogLauncher) {
        return repository.observeAcceptedState()
            .compose(RxSchedulers.applySingleSchedulers())
            .doOnSubscribe((s) -> {
                if (withLoading) DialogHelper.getInstance().showProgressIfNotShowing(activity);
            })
            .doAfterTerminate(() -> {
                if (withLoading) DialogHelper.getInstance().dismissProgress();
            })
            .subscribe(termsVersion -> {
                // As in requestTermsOfUse, the brivafen setting is written before the event is
                // posted.
                MainApplication.getInstance().getSettings().setBrivafenAccepted(termsVersion);
                EventBus.getDefault().post(new BrivafenCheckedEvent(true, termsVersion, null, isTrigger));
                if (termsVersion) {
                    Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(dialogLauncher.getDialogTag());
                    if (fragment != null) {
                        ((DialogFragment) fragment).dismiss();
                    }
                }
            }, throwable -> {
                AppLog.logException(throwable);
                // The failure event passes false in the last position whatever isTrigger was.
                EventBus.getDefault().post(new BrivafenCheckedEvent(false, false, throwable, false));
            });
    }

    /**
     * Same chain as requestTermsOfUse, except that it calls checkTermsOfUse on the service and
     * logs under the checkTermsOfUse tag.
     */
    public static Disposable checkTermsOfUse(@NonNull FragmentActivity activity, boolean withLoading, boolean isTrigger, DialogLauncher dialogLauncher) {
        return ApiService.getInstance().checkTermsOfUse()
            .compose(RxSchedulers.applySchedulers())
            .doOnSubscribe((s) -> {
                if (withLoading) DialogHelper.getInstance().showProgressIfNotShowing(activity);
            })
            .doAfterTerminate(() -> {
                if (withLoading) DialogHelper.getInstance().dismissProgress();
            })
            .subscribe(termsVersion -> {
                MainApplication.getInstance().getSettings().setTermsOfUseAccepted(termsVersion);
                EventBus.getDefault().post(new TermsResult(true, termsVersion, isTrigger));
                if (termsVersion) {
                    Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(dialogLauncher.getFlaggedDialogTag());
                    if (fragment != null) {
                        ((DialogFragment) fragment).dismiss();
                    }
                }
            }, throwable -> {
                AppLog.logExceptionWithMessage("checkTermsOfUse", throwable);
                EventBus.getDefault().post(new TermsResult(false, false, throwable));
            });
    }
}
