package navigation;

import android.app.Activity;
import android.content.Intent;

import com.ralnoto.tracker.legacy.features.registration.PrefillRegistrationActivity;

/**
 * External registration (AppConfig.isExternalRegistration): the user's data comes from outside
 * and is completed in PrefillRegistrationActivity. Written from its caller
 * (BaseAccAuthActivity.onRegisterClicked).
 */
public class ExternalRegistrationNavigator {

    public void open(Activity activity) {
        activity.startActivity(new Intent(activity, PrefillRegistrationActivity.class));
    }
}
