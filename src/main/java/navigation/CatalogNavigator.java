package navigation;

import android.app.Activity;
import android.content.Intent;

import com.ralnoto.tracker.legacy.features.registration.PrefillRegistrationActivity;

/**
 * Registration mode "catalog": the registration whose data comes prefilled
 * (PrefillRegistrationActivity, whose launcher is not in the tree). Written from its caller
 * (BaseAccAuthActivity.onRegisterClicked).
 */
public class CatalogNavigator {

    public void open(Activity activity) {
        activity.startActivity(new Intent(activity, PrefillRegistrationActivity.class));
    }
}
