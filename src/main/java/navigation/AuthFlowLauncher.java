package navigation;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralnoto.tracker.legacy.features.authorization.WebAuthorizationActivity;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The web sign-in and sign-up flow (SettingR05): both open WebAuthorizationActivity, which loads
 * the authorization page named by the root document; the registration flag goes into its URL.
 * Written from its callers (BaseAccAuthActivity.onLoginClicked/onRegisterClicked).
 */
public final class AuthFlowLauncher {

    private static final AuthFlowLauncher INSTANCE = new AuthFlowLauncher();

    private AuthFlowLauncher() {
    }

    public static AuthFlowLauncher getInstance() {
        return INSTANCE;
    }

    /**
     * The disposables, root view and cancel action are the caller's; the web screen does its own
     * loading and error display, so nothing is added to them here.
     */
    public void startLogin(Activity activity, CompositeDisposable disposables, View rootView, Runnable onCancel) {
        start(activity, false);
    }

    public void startRegistration(Activity activity, CompositeDisposable disposables, View rootView, Runnable onDismiss) {
        start(activity, true);
    }

    private static void start(Activity activity, boolean registration) {
        Intent intent = new Intent(activity, WebAuthorizationActivity.class);
        intent.putExtra("WebAuthorizationActivity:IS_REGISTRATION_ACTION", registration);
        activity.startActivity(intent);
    }
}
