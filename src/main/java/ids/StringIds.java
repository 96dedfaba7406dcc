package ids;

/**
 * Resource ids read by the code in and around ids, as aapt makes them.
 */
public final class StringIds {

    private StringIds() {
    }

    // Resources the callers name (aapt R fields).
    public static final int doneLabel = com.zaldatix.mobile.mywellbeing.R.string.done_label;
    public static final int healthscorePageTitle = com.zaldatix.mobile.mywellbeing.R.string.healthscore_page_title;
    public static final int nextLabel = com.zaldatix.mobile.mywellbeing.R.string.next_label;
}
