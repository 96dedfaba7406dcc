/*
 * Shows a plain or styled message with up to three buttons. The factories pass the title and
 * caption resources to createWithButtons, with 0 for the slots they don't take, and store the
 * message in a field. setupContent later copies it into the text view, preferring styled text when
 * set.
 */
package app.dialog2;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.MovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.utils.SafeValues;

import app.resources.ViewIds;
import app.resources.LayoutIds;

/**
 * Dialog that shows a text message.
 */
public class TextFragment extends BaseDialog {
    private String text;
    private SpannableString spannedText;
    private MovementMethod movementMethod;

    public static TextFragment newInstance(String title, String message, int okText) {
        TextFragment frag = BaseDialog.createWithButtons(TextFragment.class,
                title, okText, 0, 0, LayoutIds.textDialog);
        // Held in a field, not in the arguments, so it must be set before the dialog's view is
        // built.
        frag.setText(message);
        return frag;
    }

    public static TextFragment newInstance(String title, String message, int okText,
                                           int cancelText) {
        TextFragment frag = BaseDialog.createWithButtons(TextFragment.class,
                title, okText, cancelText, 0, LayoutIds.textDialog);
        frag.setText(message);
        return frag;
    }

    public static TextFragment newInstance(String title, String message, int okText,
                                           int cancelText, int extraText) {
        TextFragment frag = BaseDialog.createWithButtons(TextFragment.class,
                title, okText, cancelText, extraText, LayoutIds.textDialog);
        frag.setText(message);
        return frag;
    }

    @Override
    protected Intent buildResultIntent() {
        // No extra data is returned for this dialog.
        return null;
    }

    @Override
    protected void setupContent(View view, Bundle savedInstanceState) {
        TextView txt = (TextView) view.findViewById(ViewIds.dialogText);
        // Styled text wins over plain text once setSpannedText has been called with a non-null
        // value.
        txt.setText(spannedText == null ? text : spannedText);
        if (movementMethod != null) {
            // Applied only when given, leaving the view's default otherwise; clickable spans need
            // one to respond to taps.
            txt.setMovementMethod(movementMethod);
        }
    }

    public void setSpannedText(SpannableString text, @Nullable MovementMethod movementMethod) {
        this.spannedText = text;
        this.movementMethod = movementMethod;
    }

    public void setText(@Nullable CharSequence text) {
        this.text = SafeValues.stringOrEmpty(text != null ? text.toString() : null);
    }
}
