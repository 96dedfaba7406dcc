/*
 * Dialog with a text field for adding a name or editing one from a list, refusing empty text and
 * any name already in the list. createInstance picks the title from the mode, stores mode, names,
 * index and listener, and turns off dismissal on the positive button. The positive button and the
 * keyboard's done action both go to submit, which validates, calls the listener with mode, index
 * and text, and only then dismisses. The result intent is empty, so the listener carries the
 * outcome; it is not saved in the arguments, so a recreated dialog confirms without calling back.
 */
package app.dialog2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.ralnoto.tracker.legacy.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class TextEntryDialog extends BaseDialog {

    private EditMode mode;

    private List<String> existingNames;

    private int index;

    private AppCompatEditText input;

    private OnConfirmListener callback;

    /**
     * Keys in the arguments bundle from which setupContent reloads state after recreation.
     */
    private static final String STATE_MODE = "textEntryMode";

    private static final String STATE_NAMES = "textEntryNames";

    private static final String STATE_INDEX = "textEntryIndex";

    /**
     * The names are copied into a new ArrayList because the bundle takes that type.
     */
    private void configure(
            List<String> existingNames, EditMode mode, int index, OnConfirmListener callback) {

        this.mode = mode;
        this.existingNames = existingNames;
        this.index = index;
        this.callback = callback;
        // Kept in the arguments, which survive recreation and are what setupContent receives.
        getArguments().putString(STATE_MODE, mode.name());
        getArguments().putStringArrayList(STATE_NAMES, new ArrayList<>(existingNames));
        getArguments().putInt(STATE_INDEX, index);
    }

    private boolean isValid() {
        if (TextUtils.isEmpty(input.getText())) {
            Toast.makeText(getContext(), StringIds.emptyInputError, Toast.LENGTH_SHORT).show();
            return false;
        }

        // The match is exact and case-sensitive over every entry, including the one at index in
        // EDIT mode, so an edit submitted unchanged is refused as a duplicate.
        for (String name : existingNames) {
            if (input.getText().toString().equals(name)) {
                Toast.makeText(getContext(), StringIds.duplicateNameError, Toast.LENGTH_SHORT)
                        .show();
                return false;
            }
        }

        return true;
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the done action submits and consumes the event; other actions return false for
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            submit();
            return true;
        }
        return false;
    }

    private void onDialogButton(DialogInterface dialog, int which) {
        submit();
    }

    @Override
    protected Intent buildResultIntent() {
        return new Intent();
    }

    @NonNull
    @Override
    public ConfirmDialog onCreateDialog(Bundle savedInstanceState) {
        ConfirmDialog dialog = super.onCreateDialog(savedInstanceState);
        ViewUtils.showKeyboardForDialog(dialog, input);
        return dialog;
    }

    @Override
    protected void setupContent(View view, Bundle savedInstanceState) {

        input = (AppCompatEditText) view.findViewById(ViewIds.input);

        // mode is null only when configure did not run on this instance, so values set by
        // configure take precedence over the bundle.
        if (mode == null && savedInstanceState != null
                && savedInstanceState.getString(STATE_MODE) != null) {
            mode = EditMode.valueOf(savedInstanceState.getString(STATE_MODE));
            existingNames = savedInstanceState.getStringArrayList(STATE_NAMES);
            index = savedInstanceState.getInt(STATE_INDEX);
        }

        // Only EDIT prefills the field with the current name; ADD starts empty.
        switch (mode) {
            case EDIT:
                input.setText(existingNames.get(index));
                break;
        }

        input.setOnEditorActionListener(
                (textView, actionId, event) -> onEditorAction(textView, actionId, event));

        // Because dismissal on positive is off, invalid input leaves the dialog open with its
        // toast.
        setPositiveListener(
                (dialogInterface, which) -> onDialogButton(dialogInterface, which));
    }


    private void submit() {
        if (isValid()) {
            if (callback != null) {
                callback.onConfirm(mode, index, input.getText().toString());
            }
            // The listener runs before dismissal, and neither happens when validation fails.
            dismiss();
        }
    }

    public static BaseDialog createInstance(
            Context context,
            List<String> existingNames,
            EditMode mode,
            int index,
            OnConfirmListener callback) {

        String defaultTitle = context.getString(StringIds.addTitle);
        // Any mode other than EDIT gets the add title.
        String title = mode.equals(EditMode.EDIT)
                ? context.getString(StringIds.editTitle)
                : defaultTitle;

        TextEntryDialog dialogInstance = createWithTitle(
                TextEntryDialog.class, title, LayoutIds.layoutTextEntry);

        dialogInstance.configure(existingNames, mode, index, callback);

        // submit dismisses on its own once the input passes validation.
        dialogInstance.setDismissOnPositive(false);

        return dialogInstance;
    }

    public enum EditMode {
        EDIT,
        ADD
    }

    public interface OnConfirmListener {
        /**
         * Receives the mode and index given to createInstance and the entered text.
         */
        void onConfirm(TextEntryDialog.EditMode mode, int index, String newName);
    }
}
