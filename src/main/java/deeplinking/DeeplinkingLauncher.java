package deeplinking;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.activities.BaseAccAuthActivity;
import com.ralnoto.tracker.legacy.activities.LoginActivity;
import com.ralnoto.tracker.legacy.model.beans.RootResult;
import com.ralnoto.tracker.legacy.model.beans.mfa.Profile;
import com.ralnoto.tracker.legacy.model.beans.mfa.State;
import com.ralnoto.tracker.legacy.model.beans.mfa.Status;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.OwnershipUtils;
import com.zaldatix.mobile.mywellbeing.R;

import app.auth.token.Token2;
import app.auth.token.TokenManager;
import app.auth.token.TokenRepository;
import app.net.links.LinkParser;
import app.net.links.NetworkClients;
import app.resources.MainApplication;

/**
 * The app's sign-in state on the device: the Android account that holds the tokens (type
 * com.zaldatix.mobile.mywellbeing.account, auth token ACCESS_TOKEN, user data refresh_token and
 * expires_in, as TokenManager reads them), the checks of the MFA profile, the web sign-in URLs,
 * and signing out back to the welcome screen. Written from its callers (StartActivity,
 * BaseAccAuthActivity, TokenManager, MainApplication, WolWelcomeActivity, WebAuthorizationActivity,
 * RedirectWebViewClient, DefaultDeeplinkingActivity, DialogHelper, ...), which import it under
 * several package names.
 */
public final class DeeplinkingLauncher {

    public static final String ACCOUNT_TYPE = "com.zaldatix.mobile.mywellbeing.account";

    @Nullable
    private static TokenRepository tokenRepository;

    private DeeplinkingLauncher() {
    }

    public interface AccountsCallback {
        void onAccounts(@NonNull Account[] accounts);
    }

    public static void setTokenRepository(@Nullable TokenRepository repository) {
        tokenRepository = repository;
    }

    // --- the account -------------------------------------------------------------------------

    @Nullable
    public static Account getAccount(@NonNull AccountManager accountManager) {
        Account[] accounts = accountManager.getAccountsByType(ACCOUNT_TYPE);
        return accounts.length > 0 ? accounts[0] : null;
    }

    @Nullable
    public static Account findAccount(@NonNull AccountManager accountManager) {
        return getAccount(accountManager);
    }

    public static void findAccounts(@Nullable String name, @NonNull AccountsCallback callback) {
        callback.onAccounts(accountManager().getAccountsByType(ACCOUNT_TYPE));
    }

    /**
     * Stores the signed-in user as the app's only account, with the tokens of the sign-in.
     */
    public static void createAccount(@NonNull String username, @Nullable String password, @NonNull Token2 token) {
        AccountManager accountManager = accountManager();
        for (Account old : accountManager.getAccountsByType(ACCOUNT_TYPE)) {
            if (!old.name.equals(username)) {
                accountManager.removeAccountExplicitly(old);
            }
        }
        Account account = new Account(username, ACCOUNT_TYPE);
        if (getAccount(accountManager) == null) {
            accountManager.addAccountExplicitly(account, password, null);
        } else if (password != null) {
            accountManager.setPassword(account, password);
        }
        // The tokens go onto the account; then the clients built while signed out (each call
        // answered with the stub adapter's error) are dropped, so that every client built after
        // this point, on any thread, sees the stored token.
        TokenManager.INSTANCE.storeTokens(token);
        NetworkClients.getInstance().clearServices();
        if (!TextUtils.isEmpty(token.getAccessToken())) {
            MainApplication.getInstance().setAccessToken(token.getAccessToken());
        }
        MainApplication.getInstance().getSettings().setLoggedOut(false);
    }

    /** Removes the stored account and its tokens. */
    public static void resetCredentials(@NonNull Context context) {
        AccountManager accountManager = AccountManager.get(context.getApplicationContext());
        for (Account account : accountManager.getAccountsByType(ACCOUNT_TYPE)) {
            accountManager.removeAccountExplicitly(account);
        }
    }

    public static boolean isAccountInactive() {
        return getAccount(accountManager()) == null;
    }

    /** Signed in: deep links, notifications and the legal check can act. */
    public static boolean isReady() {
        return !isAccountInactive();
    }

    public static boolean canHandleDeeplink() {
        return isReady();
    }

    public static boolean canShowNotifications() {
        return isReady();
    }

    /** A sign-in is under way (set while the login chain runs). */
    public static boolean isPending() {
        return MainApplication.getInstance().getSettings().isLoginPending();
    }

    /**
     * The tokens revoked after a sign-out are gone from the server; the account list needs nothing
     * more, so this only records it.
     */
    public static void finishRevocation() {
        AppLog.logDebug("Token revocation finished");
    }

    /** Drops the session state kept here (the token repository's session). */
    public static void reset() {
        if (tokenRepository != null) {
            tokenRepository.clearSession();
        }
    }

    // --- signing out ---------------------------------------------------------------------------

    /**
     * Signs out: while an account is signed in, the app's own logout (OwnershipUtils.logout: stops
     * tracking and syncs, hands the tokens to the session, which revokes them at the backend);
     * then removes the account and starts over at the welcome screen, telling it whether the
     * account was deactivated and whether the web session has to be ended too.
     */
    public static void launch(@NonNull Context context, @Nullable String message, boolean deactivated,
                              boolean handleWebLogout) {
        if (!TextUtils.isEmpty(message)) {
            AppLog.logInfo(message);
        }
        if (!isAccountInactive()) {
            OwnershipUtils.logout(context);
        }
        resetCredentials(context);
        MainApplication.getInstance().getSettings().setLoggedOut(true);
        BaseAccAuthActivity.restartWithLogout(context, deactivated, handleWebLogout);
    }

    public static void launch(@NonNull Activity activity, boolean handleWebLogout) {
        launch(activity, null, false, handleWebLogout);
    }

    /** The session expired while signed in: back to the login screen. */
    public static void openLogin(@NonNull Activity activity, boolean clearTask) {
        Intent intent = new Intent(activity, LoginActivity.class);
        if (clearTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        activity.startActivity(intent);
        activity.finish();
    }

    // --- the MFA profile -----------------------------------------------------------------------

    public static boolean isVerified(@NonNull Profile profile) {
        return State.Companion.get(profile.getState()) == State.PHONE_CONFIRMED;
    }

    /** Verification can go on when the account has a known status and offers a second factor. */
    public static boolean canVerify(@NonNull Profile profile) {
        return Status.Companion.get(profile.getStatus()) != null
                && profile.getMfaFactors() != null && !profile.getMfaFactors().isEmpty();
    }

    public static boolean isProfileComplete(@NonNull Profile profile) {
        return isVerified(profile);
    }

    public static boolean requiresProfileCompletion(@NonNull Profile profile) {
        return !isVerified(profile) && canVerify(profile);
    }

    /** The number can be changed until the profile is verified. */
    public static boolean isPhoneNumberEditable(@NonNull Profile profile) {
        return TextUtils.isEmpty(profile.getPhoneNumberCanonical()) || !isVerified(profile);
    }

    public static void onProfileLoadFailed(@NonNull Activity activity, boolean handleWebLogout) {
        ApiErrors.showStringResToast(activity.findViewById(android.R.id.content), R.string.profile_load_failed);
        launch(activity, handleWebLogout);
    }

    // --- web sign-in -----------------------------------------------------------------------------

    /** The redirect URI of the web sign-in (the app's own scheme, which SchemeResolverActivity receives). */
    @NonNull
    public static String getRedirectUri(@NonNull Context context) {
        return context.getString(R.string.url_scheme) + "://authorization";
    }

    /** The redirect URI doubles as the contact the registration-code sign-in reports. */
    @NonNull
    public static String getContact(@NonNull Context context) {
        return getRedirectUri(context);
    }

    @Nullable
    public static String parseRedirectCode(@NonNull String url) {
        return Uri.parse(url).getQueryParameter("code");
    }

    @Nullable
    public static String extractAuthorizationUrl(@Nullable RootResult root) {
        return root == null ? null : LinkParser.findDecodedPath(root.getLinks(), "oauth2-authorize");
    }

    @NonNull
    public static String buildAuthorizationUrl(@NonNull Context context, @NonNull String path, boolean registration) {
        return Uri.parse(LinkParser.withBaseUrl(path)).buildUpon()
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("redirect_uri", getRedirectUri(context))
                .appendQueryParameter("action", registration ? "register" : "login")
                .build().toString();
    }

    public static void configureWebView(@NonNull WebView webView) {
        webView.getSettings().setDomStorageEnabled(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
    }

    private static AccountManager accountManager() {
        return AccountManager.get(MainApplication.getInstance());
    }
}
