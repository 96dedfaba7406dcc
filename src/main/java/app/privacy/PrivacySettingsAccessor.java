package app.privacy;

import app.auth.token.TokenRepository;

/**
 * Static hook to set the package-private profileService field from outside injection.
 */
public final class PrivacySettingsAccessor {
    public static void setProfileService(PrivacySettingsFragment fragment, TokenRepository tokenRepository) {
        fragment.profileService = tokenRepository;
    }
}
