package challenge;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.model.beans.TokenResult;

import app.resources.MainApplication;
import io.reactivex.Observable;

/**
 * Password checks outside the login (the password-confirmation dialog, the password change): a
 * password grant for the user's e-mail through the OAuth client; and whether a phone-verification
 * call is in progress. Written from its callers (MainApplication.getSdkHelper,
 * PasswordConfirmDialogFragment, PrivacySettingsFragment, PhoneVerificationRepository).
 */
public class SdkHelper {

    private volatile boolean progressVisible;

    @NonNull
    public Observable<TokenResult> signIn(@NonNull String email, @NonNull String password) {
        return MainApplication.getInstance().getTokenRepository().login(email, password);
    }

    @NonNull
    public Observable<TokenResult> requestToken(@NonNull String email, @NonNull String password) {
        return signIn(email, password);
    }

    public void setProgressVisible(boolean visible) {
        progressVisible = visible;
    }
}
