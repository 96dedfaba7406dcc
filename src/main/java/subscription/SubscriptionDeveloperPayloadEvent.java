/*
 * An immutable result of fetching a developer payload string: a success flag plus the payload,
 * which may be null, both exposed through getters and toString.
 */
package subscription;

import androidx.annotation.Nullable;

public class SubscriptionDeveloperPayloadEvent {
    private final boolean isSuccess;
    @Nullable
    private final String developerPayload;

    /**
     * The constructor accepts any combination, so a successful event can still carry a null
     * payload.
     */
    public SubscriptionDeveloperPayloadEvent(boolean isSuccess, @Nullable String developerPayload) {
        super();
        this.isSuccess = isSuccess;
        this.developerPayload = developerPayload;
    }

    @Nullable
    public String getDeveloperPayload() {
        return developerPayload;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    @Override
    public String toString() {
        return "SubscriptionDeveloperPayloadEvent{" +
                "isSuccess=" + isSuccess +
                ", developerPayload='" + developerPayload + '\'' +
                '}';
    }
}
