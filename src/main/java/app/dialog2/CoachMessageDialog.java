/*
 * Shows a confirmation dialog whose confirm button deletes every coach message through
 * CoachRepository, with a progress indicator while the call runs. setupContent wires cancel to a
 * plain dismiss and confirm to sendRequest. The Rx chain shows progress on subscribe, then logs
 * the response code or toasts an error, and after either outcome clears both coach-message cache
 * entries, hides progress and dismisses. The subscription field is shared with onDestroyView,
 * which disposes a still-running call and repeats the cache and progress cleanup, because
 * doAfterTerminate does not run when a stream is disposed.
 */
package app.dialog2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.DialogHelper;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;
import com.ralnoto.tracker.legacy.utils.ToastUtils;

import app.challenge.CoachRepository;

import app.cache.FetchRequest;
import app.cache.QueryCache;

import app.resources.StringIds;
import app.resources.ViewIds;

import io.reactivex.disposables.Disposable;

import retrofit2.Response;

public class CoachMessageDialog extends BaseDialog {

    private Disposable subscription;

    @Override
    protected Intent buildResultIntent() {
        // The dialog hands no result data back; the outcome shows only through the toast and the
        // cache refresh.
        return null;
    }

    private void dismissDialog(View v) {
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    /**
     * Called from doOnSubscribe, so the indicator is up before the request is made.
     */
    private static void showLoading(View v, Disposable call) throws Exception {
        DialogHelper.getInstance().showProgressIfNotShowing(v.getContext());
    }

    private void onRequestFinished() throws Exception {
        // Runs after success and after error alike, so the answered and unanswered lists are
        // refetched on the next read whatever the server did.
        QueryCache.instance.invalidate(FetchRequest.GET_UNANSWERED_COACH_MESSAGES,FetchRequest.GET_ANSWERED_COACH_MESSAGES);
        DialogHelper.getInstance().dismissProgress();
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    private static void logResponse(Response response) throws Exception {
        AppLog.logDebug("Response code " + response.code());
    }

    private void showError(Throwable throwable) throws Exception {
        AppLog.logException(throwable);
        // I/O failures such as a dropped connection get the connection message; any other
        // throwable gets the generic one.
        final int messageId = ApiErrors.isIoException(throwable) ? StringIds.connectionError : StringIds.genericError;
        ToastUtils.showToast(getActivity(), messageId);
    }

    private void sendRequest(View v) {
        // The disposable is kept so onDestroyView can cancel a request still in flight when the
        // view goes away.
        subscription = CoachRepository.getInstance().deleteAllCoachMessages()
                .compose(RxSchedulers.applySchedulers())
                .doOnSubscribe(call -> showLoading(v, call))
                .doAfterTerminate(this::onRequestFinished)
                .subscribe(response -> logResponse(response), throwable -> showError(throwable));
    }

    @Override
    protected void setupContent(View view, Bundle savedInstanceState) {
        ((TextView)view.findViewById(ViewIds.dialogMessage)).setText(StringIds.coachDialogMessage);
        TextView cancelButton = (TextView)view.findViewById(ViewIds.dialogCancelButton);
        cancelButton.setText(StringIds.coachDialogCancel);
        cancelButton.setOnClickListener((v) -> dismissDialog(v));
        TextView sendButton = (TextView)view.findViewById(ViewIds.dialogConfirmButton);
        sendButton.setText(StringIds.coachDialogConfirm);
        sendButton.setOnClickListener((v)->sendRequest(v));

    }

    @Override
    public void onDestroyView() {
        // Only an unfinished call needs this cleanup, since a finished one already ran
        // onRequestFinished.
        if(subscription != null && !subscription.isDisposed()){
            subscription.dispose();
            QueryCache.instance.invalidate(FetchRequest.GET_UNANSWERED_COACH_MESSAGES,FetchRequest.GET_ANSWERED_COACH_MESSAGES);
            DialogHelper.getInstance().dismissProgress();
        }
        super.onDestroyView();
    }
}
