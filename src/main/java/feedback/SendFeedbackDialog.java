package feedback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaldatix.mobile.mywellbeing.R;

import app.dialog2.BaseDialog;

/**
 * Asks the user for feedback and opens the support mail of the hosting screen. The dialog (layout dialog_feedback) has no buttons: a tap on its content does it and
 * closes the dialog.
 */
public class SendFeedbackDialog extends BaseDialog {

    @Override
    protected Intent buildResultIntent() {
        return null;
    }

    @Override
    protected void setupContent(View contentView, Bundle arguments) {
        ((TextView) contentView.findViewById(R.id.message)).setText(R.string.feedback_send_message);
        contentView.setOnClickListener(this::onContentClick);
    }

    private void onContentClick(View view) {
        if (getActivity() instanceof navigation.NavigationDelegate.NavigationListener) {
            ((navigation.NavigationDelegate.NavigationListener) getActivity()).openSupportMail();
        }
        dismiss();
    }
}
