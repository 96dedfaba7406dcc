package feedback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralnoto.tracker.legacy.utils.OwnershipUtils;

import com.zaldatix.mobile.mywellbeing.R;

import app.dialog2.BaseDialog;

/**
 * Reminds the user to rate the app and opens its store page. The dialog (layout dialog_feedback) has no buttons: a tap on its content does it and
 * closes the dialog.
 */
public class RateAppReminderDialog extends BaseDialog {

    @Override
    protected Intent buildResultIntent() {
        return null;
    }

    @Override
    protected void setupContent(View contentView, Bundle arguments) {
        ((TextView) contentView.findViewById(R.id.message)).setText(R.string.feedback_rate_reminder_message);
        contentView.setOnClickListener(this::onContentClick);
    }

    private void onContentClick(View view) {
        if (getActivity() != null) {
            OwnershipUtils.openPlayStore(getActivity());
        }
        dismiss();
    }
}
