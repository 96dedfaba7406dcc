package navigation;

import android.content.Context;
import android.content.Intent;

import app.mfa.EmailConfirmationActivity;

/**
 * Opens the e-mail confirmation screen of the login (the step type is 1 when SettingC04 is off,
 * 0 when it is on). Written from its callers (BaseAccAuthActivity, ProfileEditFragment).
 */
public final class StartupNavigator {

    public static final String STEP_TYPE_KEY = "StartupNavigator:STEP_TYPE";

    private StartupNavigator() {
    }

    public static Class<?> getActivityClass() {
        return EmailConfirmationActivity.class;
    }

    public static void start(Context context, int stepType) {
        Intent intent = new Intent(context, getActivityClass());
        intent.putExtra(STEP_TYPE_KEY, stepType);
        context.startActivity(intent);
    }

    public static void navigate(Context context, int stepType) {
        start(context, stepType);
    }
}
