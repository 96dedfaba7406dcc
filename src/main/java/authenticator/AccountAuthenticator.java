/*
 * Answers the Android AccountManager's requests for the app's account. getAuthToken returns the
 * cached access token or renews it through TokenManager, while adding an account, updating
 * credentials or failing to get a token returns an intent for LoginActivity instead. Feature
 * queries always answer no and property editing is refused. The only state is the Context used to
 * build intents and reach AccountManager.
 */
package authenticator;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralnoto.tracker.legacy.activities.LoginActivity;
import com.ralnoto.tracker.legacy.utils.AppLog;

import app.auth.token.Token2;
import app.auth.token.TokenManager;

/**
 * The authenticator of the app's Android account (DeeplinkingLauncher.ACCOUNT_TYPE), served by
 * AuthenticatorService. The account and its "ACCESS_TOKEN" are stored by the sign-in
 * (DeeplinkingLauncher.createAccount); without a stored token it is renewed with the refresh token,
 * and failing that the answer is the sign-in screen.
 */
public class AccountAuthenticator extends AbstractAccountAuthenticator {

    /**
     * Package-visible, so other classes in the authenticator package can read the same token type.
     */
    static final String TOKEN_TYPE = "ACCESS_TOKEN";

    private final Context context;

    public AccountAuthenticator(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Wraps a LoginActivity intent in a bundle under KEY_INTENT, and passes the response along so
     * the activity can report its outcome to the waiting caller. addAccount, updateCredentials and
     * a failed getAuthToken all return this bundle.
     */
    private Bundle loginIntent(AccountAuthenticatorResponse response) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        Bundle result = new Bundle();
        result.putParcelable(AccountManager.KEY_INTENT, intent);
        return result;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                             String[] requiredFeatures, Bundle options) {
        return loginIntent(response);
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                               Bundle options) {
        // peekAuthToken only reads the token cached for this account and type; it does not contact
        // any server.
        String token = AccountManager.get(context).peekAuthToken(account, authTokenType);
        if (TextUtils.isEmpty(token)) {
            // An invalidated access token (TokenManager.blockingRefreshToken) is renewed with the
            // refresh token; only when that fails does the user sign in again.
            try {
                Token2 renewed = TokenManager.INSTANCE.getTokenRepository().refreshSession().blockingGet();
                // The renewed tokens are stored before the access token is taken from them. A
                // refresh error thrown by blockingGet is logged and leaves token empty.
                TokenManager.INSTANCE.storeTokens(renewed);
                token = renewed.getAccessToken();
            } catch (RuntimeException e) {
                AppLog.logException(e);
            }
        }
        // An empty token here means nothing was cached and renewal failed or gave no access token,
        // so the caller gets the sign-in intent instead of a token.
        if (TextUtils.isEmpty(token)) {
            return loginIntent(response);
        }
        Bundle result = new Bundle();
        result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
        result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
        result.putString(AccountManager.KEY_AUTHTOKEN, token);
        return result;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        // The type string serves as its own label, so "ACCESS_TOKEN" is shown as "ACCESS_TOKEN".
        return authTokenType;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                    Bundle options) {
        return loginIntent(response);
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        Bundle result = new Bundle();
        // Any feature list, empty or not, gets false.
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }
}
