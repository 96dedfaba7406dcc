package feedback;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.zaldatix.mobile.mywellbeing.R;

/**
 * The feedback dialog types DialogHelper.showDialogByType knows ("RATE_APP_REMINDER",
 * "RATE_APP_COMMON", "SEND_FEEDBACK"). Written from that caller: it hands the result of forType to
 * BaseDialog.createWithButtons as the dialog's title; the dialogs themselves navigate.
 */
public final class NavigationDelegate {

    public static final String RATE_APP_REMINDER = "RATE_APP_REMINDER";
    public static final String RATE_APP_COMMON = "RATE_APP_COMMON";
    public static final String SEND_FEEDBACK = "SEND_FEEDBACK";

    private NavigationDelegate() {
    }

    /** The title of the feedback dialog of the given type. */
    @NonNull
    public static String forType(@NonNull String dialogType, @NonNull FragmentActivity activity) {
        switch (dialogType) {
            case SEND_FEEDBACK:
                return activity.getString(R.string.feedback_send_title);
            case RATE_APP_REMINDER:
            case RATE_APP_COMMON:
                return activity.getString(R.string.feedback_rate_app_title);
            default:
                throw new IllegalArgumentException("Unknown feedback dialog type: " + dialogType);
        }
    }
}
