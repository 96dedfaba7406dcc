package app.ids;

/**
 * Resource ids read by the code in and around app.ids, as aapt makes them.
 */
public final class StringResources {

    private StringResources() {
    }

    // Resources the callers name (aapt R fields).
    public static final int tooManyActiveGoals = com.zaldatix.mobile.mywellbeing.R.string.too_many_active_goals;
    public static final int tooManyActiveGoalsAction = com.zaldatix.mobile.mywellbeing.R.string.too_many_active_goals_action;
}
