/*
 * Push settings (an enabled flag, a silent flag and the push service's application id and key),
 * filled in through the nested Builder. Only the enabled flag is readable here.
 */
package app.notification;

public class NotificationConfig {

    private boolean enabled;
    private boolean silent;
    private String appId;
    private String appKey;

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Конструктор настроек инициализации
     */
    public static class Builder {

        /**
         * build returns this same instance, so setter calls made after build still change the
         * config returned earlier.
         */
        private NotificationConfig config;

        public Builder() {
            config = new NotificationConfig();
        }

        public NotificationConfig build() {
            return config;
        }

        public Builder setSilent(boolean silent) {
            config.silent = silent;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            config.enabled = enabled;
            return this;
        }

        /** The push service's application id and key (BaseAccAuthActivity, SettingW01). */
        public Builder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            config.appKey = appKey;
            return this;
        }
    }
}
