/*
 * Text input dialog whose title, layout, initial text, validator, input type and phone formatting
 * arrive as fragment arguments. newInstance builds the arguments and instantiates the requested
 * class reflectively. onCreateDialog checks and reads the arguments, fills the input field and
 * wires the buttons. Confirming stores the typed text and reports it both to a host activity
 * implementing DialogResultListener and to any target fragment through onActivityResult;
 * cancelling reports the same way with RESULT_CANCELED.
 */
package app.dialog2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.resources.StringIds;
import app.resources.ViewIds;

import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.PhoneNumberFormatWatcher;

import java.io.Serializable;

public class InputDialogFragment extends DialogFragment {

    private static final String BUNDLE_KEY_TITLE = "bundle_key_title";
    private static final String BUNDLE_KEY_CONTENT = "bundle_key_content";
    private static final String BUNDLE_KEY_CONTENT_VIEW_ID = "bundle_key_content_view_id";
    private static final String BUNDLE_KEY_VALIDATOR = "bundle_key_validator";
    private static final String BUNDLE_KEY_INPUT_TYPE = "bundle_key_input_type";
    private static final String BUNDLE_KEY_IS_INSURANCE = "bundle_key_is_insurance";

    /**
     * Result extra key; it carries the typed text whatever the dialog was used for.
     */
    private static final String BUNDLE_KEY_CURRENT_EMAIL = "bundle_key_current_email";

    private String content;
    private String currentEmail;
    private EditText inputField;
    private InputValidator validator;

    private void checkArguments(Bundle args) {
        // Title, layout id and content are required, and a missing one throws Error; the validator
        // may be absent, and an absent input type reads as 0.
        if (args == null || !args.containsKey(BUNDLE_KEY_TITLE) ||
                !args.containsKey(BUNDLE_KEY_CONTENT_VIEW_ID) ||
                !args.containsKey(BUNDLE_KEY_CONTENT)) {
            throw new Error("You should pass BUNDLE_KEY_TITLE and BUNDLE_KEY_CONTENT_VIEW_ID parameters!");
        }
    }

    private boolean notifyCancelled(@NonNull Intent data) {
        // Delivers only when the host activity implements DialogResultListener and the fragment
        // has a non-empty tag, which becomes the dialogTag; returns whether it delivered.
        if (getActivity() == null || !(getActivity() instanceof DialogResultListener)) {
            return false;
        }

        String id = getTag();
        if (TextUtils.isEmpty(id)) {
            return false;
        }

        DialogResultListener listener = (DialogResultListener) getActivity();
        listener.onDialogCancelled(id, data.getExtras());
        return true;
    }

    private boolean notifyConfirmed(@NonNull Intent data) {
        // Same delivery rules as notifyCancelled, reporting through onDialogConfirmed instead.
        if (getActivity() == null || !(getActivity() instanceof DialogResultListener)) {
            return false;
        }

        String id = getTag();
        if (TextUtils.isEmpty(id)) {
            return false;
        }

        DialogResultListener listener = (DialogResultListener) getActivity();
        listener.onDialogConfirmed(id, data.getExtras());
        return true;

    }

    private void onPositiveClicked(final DialogInterface dialog, int which) {
        // With no validator any text is accepted; a failing validator skips confirm, so nothing is
        // stored or reported.
        if (this.validator == null || this.validator.isValid(this.inputField)) {
            confirm();
        }
    }

    private void onNegativeClicked(DialogInterface dialog, int which) {
        // cancel only reports the result, so dismissal is done here, while confirm dismisses
        // itself.
        cancel();
        dismiss();
    }


    //Creates a dialog, where user can input data
    public static <T extends DialogFragment> T newInstance(Class<T> dialogClass,
                                                           @NonNull String title,
                                                           int layoutId,
                                                           @NonNull String content,
                                                           @Nullable InputValidator validator,
                                                           int inputType,
                                                           boolean isInsurance) {

        Bundle args = new Bundle();
        args.putString(BUNDLE_KEY_TITLE, title);
        args.putString(BUNDLE_KEY_CONTENT, content);
        args.putInt(BUNDLE_KEY_CONTENT_VIEW_ID, layoutId);
        args.putSerializable(BUNDLE_KEY_VALIDATOR, validator);
        args.putInt(BUNDLE_KEY_INPUT_TYPE, inputType);
        args.putBoolean(BUNDLE_KEY_IS_INSURANCE, isInsurance);

        T dialog = null;
        try {
            // Class.newInstance needs an accessible no-argument constructor. An access failure
            // becomes an Error; an instantiation failure is logged and null is returned, so
            // callers must handle null.
            dialog = dialogClass.newInstance();
        } catch (IllegalAccessException e) {
            throw new Error(e.getMessage());
        } catch (java.lang.InstantiationException e) {
            AppLog.logException(e);
        }

        if (dialog == null) {
            return null;
        }
        dialog.setArguments(args);

        return dialog;

    }

    protected Intent buildResultIntent() {
        Intent data = new Intent();
        data.putExtra(BUNDLE_KEY_CURRENT_EMAIL,
                this.currentEmail);
        return data;
    }

    @NonNull
    @Override
    public ConfirmDialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        checkArguments(args);

        String title = args.getString(BUNDLE_KEY_TITLE);
        this.content = args.getString(BUNDLE_KEY_CONTENT);
        int layoutId = args.getInt(BUNDLE_KEY_CONTENT_VIEW_ID);
        this.validator = (InputValidator) args.getSerializable(BUNDLE_KEY_VALIDATOR);

        ConfirmDialog builder = new ConfirmDialog(getActivity());
        builder.setTitle(title);
        View customLayout = LayoutInflater.from(getActivity()).inflate(layoutId, null);

        Integer inputType = args.getInt(BUNDLE_KEY_INPUT_TYPE);
        Boolean isInsurance = args.getBoolean(BUNDLE_KEY_IS_INSURANCE);
        this.inputField = customLayout.findViewById(ViewIds.inputField);
        // The phone format watcher is attached before setText, so it also sees the preformatted
        // initial content.
        if (isInsurance) {
            this.inputField.addTextChangedListener(new PhoneNumberFormatWatcher(this.inputField));
            this.inputField.setText(PhoneNumberFormatWatcher.formatPhoneNumber(this.content));
        } else this.inputField.setText(this.content);
        this.inputField.setInputType(inputType);

        builder.setCustomView(customLayout);

        // Confirm sits in the neutral button slot, and its handler goes through validation first.
        builder.setNeutralButton(StringIds.dialogConfirm,
                (dialog, which) -> this.onPositiveClicked(dialog, which));
        builder.setNegativeButton(StringIds.dialogCancel,
                (dialog, which) -> this.onNegativeClicked(dialog, which));
        return builder;
    }

    protected void cancel() {
        // Each recipient gets a fresh Intent from buildResultIntent; on cancel, the email extra
        // holds the last confirmed text, or null if there is none.
        notifyCancelled(buildResultIntent());
        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(),
                    Activity.RESULT_CANCELED, buildResultIntent());
        }
    }

    protected void confirm() {
        // The text is stored before the results are built, so both the listener and the target
        // fragment see it.
        this.currentEmail = this.inputField.getText().toString();
        notifyConfirmed(buildResultIntent());
        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(),
                    Activity.RESULT_OK, buildResultIntent());
        }
        dismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //show the keyboard
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * Validators travel in the arguments bundle as Serializable, so any state a subclass holds
     * must be serializable as well.
     */
    public static abstract class InputValidator implements Serializable {
        public abstract boolean isValid(EditText inputField);
    }

}
