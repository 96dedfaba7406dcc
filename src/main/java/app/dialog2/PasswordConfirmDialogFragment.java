/*
 * Checks an entered password by fetching the user profile and signing in again with the profile's
 * email and that password. The network work runs on the IO scheduler and results are handled on
 * the main thread. A token result tells the listener onConfirmed and dismisses. An HTTP 403 shows
 * a wrong-password toast, and any other HTTP status puts an error on the field. Cancel clears the
 * field error, dismisses and reports onDismissed. Requests are tracked in a CompositeDisposable
 * made in onCreateDialog and cleared in onDestroyView; the listener comes from the host activity
 * in onAttach and is dropped in onDetach.
 */
package app.dialog2;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.model.beans.TokenResult;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.ToastUtils;

import app.net.links.NetworkClients;

import observers.ResultObserver;

import io.reactivex.ObservableSource;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import retrofit2.HttpException;

import resources.FieldStyler;
import app.resources.MainApplication;
import tracker.R;

public class PasswordConfirmDialogFragment extends BaseDialogFragment {
    /**
     * Holds the latest request; it is also added to disposables, which is what actually gets
     * cleared.
     */
    private Disposable tokenRequest;
    /**
     * Created in onCreateDialog, so submitPassword depends on the dialog having been built first.
     */
    protected CompositeDisposable disposables;
    private EditText passwordInput;
    private String submittedPassword;
    private OnPasswordListener listener;

    public interface OnPasswordListener {
        void onConfirmed();

        void onDismissed();
    }

    /**
     * Asks for the soft keyboard to be shown when the dialog window takes focus.
     */
    private static void adjustSoftInput(Window dialogWindow) throws Exception {
        dialogWindow.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
        );
    }

    /**
     * Uses the password that was read on the main thread when submit was tapped.
     */
    private ObservableSource<TokenResult> requestToken(UserProfileResult userProfileResult) throws Exception {
        return MainApplication.getInstance().getSdkHelper().signIn(
                userProfileResult.getEmail(),
                submittedPassword
        );
    }

    /**
     * Subclasses may return another layout, but it must still contain profile_edit_dialog_input,
     * which onCreateDialog looks up and submitPassword reads.
     */
    protected int getLayoutResId() {
        return R.layout.password_confirm_dialog_layout;
    }

    @NonNull
    @Override
    public ConfirmDialog onCreateDialog(Bundle savedInstanceState) {
        disposables = new CompositeDisposable();
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setTitle((R.string.change_email_hint));

        View confirmView = LayoutInflater.from(getActivity()).inflate(getLayoutResId(), null);
        passwordInput = confirmView.findViewById(R.id.profile_edit_dialog_input);
        FieldStyler.apply(passwordInput);
        dialog.setCustomView(confirmView);

        dialog.setCanceledOnTouchOutside(false);

        // OK only starts the check; success is handled later in the observer.
        dialog.setNeutralButton(R.string.profile_edit_dialog_okay, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                submitPassword();
            }
        });

        dialog.setNegativeButton(R.string.profile_edit_dialog_cancel, new DialogInterface.OnClickListener() {
            private void dismissLater() {
                dismissAllowingStateLoss();
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With a field error showing, dismissal is delayed by 200 ms, while the error is
                // cleared and the listener told at once. Without an error the dialog is dismissed
                // immediately. Both paths use dismissAllowingStateLoss, so a tap after the state
                // is saved does not throw.
                if (passwordInput != null && passwordInput.getError() != null) {
                    passwordInput.postDelayed(() -> dismissLater(), 200);
                } else {
                    dismissAllowingStateLoss();
                }
                if (passwordInput != null) {
                    passwordInput.setError(null);
                }
                if (listener != null) {
                    listener.onDismissed();
                }
            }
        });
        return dialog;
    }

    protected void submitPassword() {
        // Empty input sends no request and gives no feedback.
        if (SafeValues.isTextEmpty(passwordInput.getText())) {
            return;
        }
        // The flatMap step runs on the IO scheduler, so the text is copied out of the view before
        // the chain starts.
        submittedPassword = passwordInput.getText().toString();

        // subscribeOn moves the profile call and the chained sign-in onto
        // NetworkClients.ioScheduler. observeOn delivers onNext and onError on the main thread,
        // where views and the listener can be touched.
        tokenRequest = ApiService.getInstance().getUserProfile()
                .flatMap(userProfileResult -> requestToken(userProfileResult))
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResultObserver<TokenResult>() {
                    @Override
                    public void onNext(TokenResult tokenResult) {
                        // A null token is ignored: the dialog stays open and the listener is not
                        // called.
                        if (tokenResult != null) {
                            if (listener != null) {
                                listener.onConfirmed();
                            }
                            dismiss();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLog.logException(e);
                        // Only HTTP failures give the user feedback; any other throwable is just
                        // logged.
                        if (e instanceof HttpException) {
                            int code = ((HttpException) e).code();
                            if (code == 403) {
                                ToastUtils.makeToast(getContext(), getString(R.string.profile_edit_dialog_password_wrong));
                            } else {
                                passwordInput.setError(getString(R.string.signin_email_wrong_format));
                            }
                        }
                    }
                });
        // A new submit does not cancel earlier requests; clearing disposables in onDestroyView
        // disposes every one still tracked.
        disposables.add(tokenRequest);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateDialog has built the dialog, so getDialog is available here.
        SafeValues.applyTo(getDialog().getWindow(),
                dialogWindow -> adjustSoftInput(dialogWindow)
        );
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnPasswordListener) {
            listener = (OnPasswordListener) context;
        }
    }

    @Override
    public void onDestroyView() {
        if (disposables != null) {
            // clear disposes the tracked requests but leaves the container usable, unlike dispose.
            disposables.clear();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
