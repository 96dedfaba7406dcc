/*
 * Gathers the string resource ids of the analytics and wheel titles for mental wellbeing,
 * mindfulness, nutrition and sleep as int constants. Each is read from the same-named field of the
 * generated R.string class, and the class has no state or behaviour of its own.
 */
package app.tracker.shared.core;

/**
 * Resource ids read by the code in and around app.tracker.shared.core, as aapt makes them.
 */
public final class StringResources {

    /**
     * Never instantiated: callers only read the static ids.
     */
    private StringResources() {
    }

    // Resources the callers name (aapt R fields).
    public static final int subcategory_mental_wellbeing_analytics_title = com.zaldatix.mobile.mywellbeing.R.string.subcategory_mental_wellbeing_analytics_title;
    /**
     * The subcategory analytics titles and the wheel titles come in one pair per area, and each
     * pair names two distinct strings.
     */
    public static final int subcategory_mindfulness_analytics_title = com.zaldatix.mobile.mywellbeing.R.string.subcategory_mindfulness_analytics_title;
    public static final int subcategory_nutrition_analytics_title = com.zaldatix.mobile.mywellbeing.R.string.subcategory_nutrition_analytics_title;
    public static final int subcategory_sleep_analytics_title = com.zaldatix.mobile.mywellbeing.R.string.subcategory_sleep_analytics_title;
    public static final int wheel_mental_wellbeing_title = com.zaldatix.mobile.mywellbeing.R.string.wheel_mental_wellbeing_title;
    public static final int wheel_mindfulness_title = com.zaldatix.mobile.mywellbeing.R.string.wheel_mindfulness_title;
    public static final int wheel_nutrition_title = com.zaldatix.mobile.mywellbeing.R.string.wheel_nutrition_title;
    public static final int wheel_sleep_title = com.zaldatix.mobile.mywellbeing.R.string.wheel_sleep_title;
    public static final int wol_analytics_title_prefix = com.zaldatix.mobile.mywellbeing.R.string.wol_analytics_title_prefix;
}
