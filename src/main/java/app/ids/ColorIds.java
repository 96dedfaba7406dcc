/*
 * Keeps static int copies of R.color ids so callers use these names; some rename their R field
 * from snake case to camel case, such as messageIconColor for message_icon_color.
 */
package app.ids;

/**
 * Resource ids read by the code in and around app.ids, as aapt makes them.
 */
public final class ColorIds {

    /**
     * Private so the class cannot be instantiated.
     */
    private ColorIds() {
    }

    // Resources the callers name (aapt R fields).
    public static final int excellent = com.zaldatix.mobile.mywellbeing.R.color.excellent;
    public static final int fair = com.zaldatix.mobile.mywellbeing.R.color.fair;
    public static final int good = com.zaldatix.mobile.mywellbeing.R.color.good;
    public static final int low = com.zaldatix.mobile.mywellbeing.R.color.low;
    public static final int messageIconColor = com.zaldatix.mobile.mywellbeing.R.color.message_icon_color;
    public static final int navigationItemTint = com.zaldatix.mobile.mywellbeing.R.color.navigation_item_tint;
    public static final int primaryColor = com.zaldatix.mobile.mywellbeing.R.color.primary_color;
    /**
     * The score* colors are separate resources from excellent, fair, good, low and very_good
     * above, even where the level names match.
     */
    public static final int scoreExcellent = com.zaldatix.mobile.mywellbeing.R.color.score_excellent;
    public static final int scoreFair = com.zaldatix.mobile.mywellbeing.R.color.score_fair;
    public static final int scoreGood = com.zaldatix.mobile.mywellbeing.R.color.score_good;
    public static final int scoreLow = com.zaldatix.mobile.mywellbeing.R.color.score_low;
    public static final int scoreVeryGood = com.zaldatix.mobile.mywellbeing.R.color.score_very_good;
    /**
     * The one level name kept in snake case here.
     */
    public static final int very_good = com.zaldatix.mobile.mywellbeing.R.color.very_good;
}
