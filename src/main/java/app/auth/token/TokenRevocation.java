package app.auth.token;

/**
 * Tokens still to revoke on the server after a logout (kept as JSON in the account's
 * "revocation_list" user data until the revoke calls succeed).
 */
public final class TokenRevocation {

    private TokenRevocation() {
    }

    /** The access and refresh token of one session, and the installation they belonged to. */
    public static class RevokeItem {
        private final String token;
        private final String refreshToken;
        private final String deviceId;

        public RevokeItem(String token, String refreshToken, String deviceId) {
            this.token = token;
            this.refreshToken = refreshToken;
            this.deviceId = deviceId;
        }

        public String getToken() {
            return token;
        }

        public String getRefreshToken() {
            return refreshToken;
        }

        public String getDeviceId() {
            return deviceId;
        }
    }
}
