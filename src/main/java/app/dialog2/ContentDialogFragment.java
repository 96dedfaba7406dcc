/*
 * Base for confirm-style dialogs whose title and content layout come from the fragment arguments.
 * newInstance creates a subclass by reflection and stores both values. onCreateDialog validates
 * them, inflates the layout into a ConfirmDialog, lets the subclass fill it through setupContent,
 * and wires a confirm and a cancel button. Each button asks the subclass for a result Intent via
 * buildResult and reports it with RESULT_OK or RESULT_CANCELED and the request code given to
 * setCallback, then dismisses.
 */
package app.dialog2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import tracker.R;

public abstract class ContentDialogFragment extends DialogFragment {
    private int requestCode;
    private ResultCallback callback;

    /**
     * Throws an Error rather than an exception when the arguments are absent or lack either key,
     * as happens when the fragment was not created through newInstance.
     */
    private void checkArguments(Bundle arguments) {
        if (arguments == null
                || !arguments.containsKey("bundle_key_title")
                || !arguments.containsKey("bundle_key_content_view_id")) {
            throw new Error("You should pass BUNDLE_KEY_TITLE and BUNDLE_KEY_CONTENT_VIEW_ID parameters!");
        }
    }

    private void onPositiveClick(DialogInterface dialog, int which) {
        notifyConfirmed();
        dismiss();
    }

    private void onNegativeClick(DialogInterface dialog, int which) {
        notifyCancelled();
        dismiss();
    }

    /**
     * dialogClass.newInstance needs an accessible no-argument constructor; a reflective failure is
     * rethrown as an Error carrying only its message. The unchecked cast back to T holds because
     * the instance was created from dialogClass.
     */
    public static <T extends ContentDialogFragment> T newInstance(Class<T> dialogClass, String dialogTitle,
                                                                  int contentViewId) {
        Bundle bundle = new Bundle();
        bundle.putString("bundle_key_title", dialogTitle);
        bundle.putInt("bundle_key_content_view_id", contentViewId);

        ContentDialogFragment fragment;
        try {
            fragment = dialogClass.newInstance();
        } catch (java.lang.InstantiationException e) {
            throw new Error(e.getMessage());
        } catch (IllegalAccessException e) {
            throw new Error(e.getMessage());
        }

        fragment.setArguments(bundle);
        return (T) fragment;
    }

    @Override
    public ConfirmDialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        checkArguments(args);

        String title = args.getString("bundle_key_title");
        int contentViewId = args.getInt("bundle_key_content_view_id");

        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setTitle(title);

        // Inflated with a null parent, so layout_ attributes on the layout's root are not applied
        // at this point.
        View contentView = LayoutInflater.from(getActivity()).inflate(contentViewId, null);
        setupContent(contentView, args);
        dialog.setCustomView(contentView);

        // Confirm sits in ConfirmDialog's neutral button slot and cancel in the negative one.
        dialog.setNeutralButton(R.string.edit_generic_dialog_confirm_text, (dialog1, which) -> onPositiveClick(dialog1, which));
        dialog.setNegativeButton(R.string.profile_edit_dialog_cancel, (dialog1, which) -> onNegativeClick(dialog1, which));
        return dialog;
    }

    protected abstract void setupContent(View contentView, Bundle args);

    protected abstract Intent buildResult();

    /**
     * buildResult runs on the cancel path too, so subclasses must produce an Intent for both
     * outcomes. setCallback must have been called before either button is tapped, because callback
     * is used without a check.
     */
    protected void notifyCancelled() {
        Intent result = buildResult();
        callback.onResult(this.requestCode, Activity.RESULT_CANCELED, result);
    }

    protected void notifyConfirmed() {
        Intent result = buildResult();
        callback.onResult(this.requestCode, Activity.RESULT_OK, result);
    }

    public void setCallback(ResultCallback callback, int requestCode) {
        this.requestCode = requestCode;
        this.callback = callback;
    }

    public interface ResultCallback {
        void onResult(int requestCode, int resultCode, Intent resultData);
    }
}
