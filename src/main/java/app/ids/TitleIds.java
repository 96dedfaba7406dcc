package app.ids;

/**
 * Resource ids read by the code in and around app.ids, as aapt makes them.
 */
public final class TitleIds {

    private TitleIds() {
    }

    // Resources the callers name (aapt R fields).
    public static final int titleGoals = com.zaldatix.mobile.mywellbeing.R.string.title_goals;
}
