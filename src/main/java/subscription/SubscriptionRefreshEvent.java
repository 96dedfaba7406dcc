/*
 * An immutable event holding one flag that tells listeners whether subscription data should be
 * refreshed, read through isNeedToRefresh and toString.
 */
package subscription;

public class SubscriptionRefreshEvent {
    private final boolean needToRefresh;

    public SubscriptionRefreshEvent(boolean needToRefresh) {

        this.needToRefresh = needToRefresh;
    }

    public boolean isNeedToRefresh() {
        return needToRefresh;
    }

    @Override
    public String toString() {
        return "SubscriptionRefreshEvent{" +
                "needToRefresh=" + needToRefresh +
                '}';
    }
}
