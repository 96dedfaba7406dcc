package app.privacy;

import app.auth.token.TokenRepository;

/**
 * Static hook to set the package-private tokenRepository field from outside injection.
 */
public final class PrivacySettingsAccessor {
    public static void setTokenRepository(PrivacySettingsFragment fragment, TokenRepository tokenRepository) {
        fragment.tokenRepository = tokenRepository;
    }
}
