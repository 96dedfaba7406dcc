package app.goals.deeplink;

/**
 * Resource ids read by the code in and around app.goals.deeplink, as aapt makes them.
 */
public final class GoalTitles {

    private GoalTitles() {
    }

    // Resources the callers name (aapt R fields).
    public static final int TITLE_COMPLETED = com.zaldatix.mobile.mywellbeing.R.string.title_completed;
    public static final int TITLE_PLACEHOLDER = com.zaldatix.mobile.mywellbeing.R.string.title_placeholder;
}
