package navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.features.missinguserdata.MissingUserDataActivity;
import com.ralnoto.tracker.legacy.holders.RegistrationData;

/**
 * Opens the screen where a signed-in user fills in the registration data the server still lacks
 * (SettingO02). Written from its caller (BaseAccAuthActivity.openRegistrationDetails).
 */
public class RegistrationDetailsNavigator {

    public void navigate(@NonNull Context context, @NonNull RegistrationData missingFields) {
        Intent intent = MissingUserDataActivity.createIntent(context, missingFields);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
