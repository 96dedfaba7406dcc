package navigation;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.features.registration.NewRegistrationActivity;
import com.ralnoto.tracker.legacy.holders.RegistrationData;

/**
 * Opens the registration wizard with the data the server already has, so the user fills in the
 * missing fields (SettingO02). Written from its caller (BaseAccAuthActivity.openRegistrationDetails).
 */
public class RegistrationDetailsNavigator {

    public void navigate(@NonNull Context context, @NonNull RegistrationData missingFields) {
        Intent intent = new Intent(context, NewRegistrationActivity.class);
        intent.putExtra("REGISTRATION_DATA_KEY", missingFields);
        context.startActivity(intent);
    }
}
