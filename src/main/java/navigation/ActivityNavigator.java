package navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.mfa.MfaActivity;

/**
 * Opens the phone screen (MFA verification / phone confirmation). The int is the step type the
 * screen starts in: 0 or 1 the phone-confirmation step of a login (1 when SettingC04 is off),
 * 1 with PROFILE_DATA_KEY the MFA verification of that profile, 2 the phone edit from settings
 * (STARTED_FROM_SETTINGS_INTENT_KEY), 3 phone and e-mail confirmation. Written from its callers
 * (StartActivity, BaseAccAuthActivity, ProfileEditFragment).
 */
public final class ActivityNavigator {

    public static final String STEP_TYPE_KEY = "ActivityNavigator:STEP_TYPE";

    private ActivityNavigator() {
    }

    /**
     * The activity class of the phone flow; BaseAccAuthActivity uses it to tell whether it is that
     * screen.
     */
    public static Class<?> getActivityClass() {
        return MfaActivity.class;
    }

    public static Intent createIntent(Context context, int stepType, @Nullable Bundle extras) {
        Intent intent = new Intent(context, getActivityClass());
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra(STEP_TYPE_KEY, stepType);
        return intent;
    }

    public static void start(Context context, int stepType, @Nullable Bundle extras) {
        context.startActivity(createIntent(context, stepType, extras));
    }

    public static void navigate(Context context, int stepType) {
        start(context, stepType, null);
    }

    public static void navigateWithExtras(Activity activity, int stepType, @Nullable Bundle extras) {
        start(activity, stepType, extras);
    }

    public static void open(Context context, int stepType, @Nullable Bundle extras) {
        start(context, stepType, extras);
    }
}
