/*
 * Holds string resource ids as int constants, each copied under its own name from the app's
 * generated R.string class, so callers can use them without importing R. Nothing is computed here;
 * the values follow the resources each time they are built.
 */
package ids;

/**
 * Resource ids read by the code in and around ids, as aapt makes them.
 */
public final class ResourceIds {

    /**
     * Private so the class is never instantiated; it only carries static fields.
     */
    private ResourceIds() {
    }

    // Resources the callers name (aapt R fields).
    public static final int activity_root_name = com.zaldatix.mobile.mywellbeing.R.string.activity_root_name;
    public static final int body_root_name = com.zaldatix.mobile.mywellbeing.R.string.body_root_name;
    public static final int mental_root_name = com.zaldatix.mobile.mywellbeing.R.string.mental_root_name;
    public static final int mindfulness_root_name = com.zaldatix.mobile.mywellbeing.R.string.mindfulness_root_name;
    public static final int nutrition_root_name = com.zaldatix.mobile.mywellbeing.R.string.nutrition_root_name;
    public static final int peldenia_root_name = com.zaldatix.mobile.mywellbeing.R.string.peldenia_root_name;
    /**
     * root_name_prefix is its own resource; nothing here joins it to the root names around it.
     */
    public static final int root_name_prefix = com.zaldatix.mobile.mywellbeing.R.string.root_name_prefix;
    public static final int sleep_root_name = com.zaldatix.mobile.mywellbeing.R.string.sleep_root_name;
    /**
     * The wheel titles are resources separate from the root names for the same topic, so changing
     * one string leaves the other unchanged.
     */
    public static final int wheel_activity_title = com.zaldatix.mobile.mywellbeing.R.string.wheel_activity_title;
    public static final int wheel_mental_wellbeing_title = com.zaldatix.mobile.mywellbeing.R.string.wheel_mental_wellbeing_title;
    public static final int wheel_mindfulness_title = com.zaldatix.mobile.mywellbeing.R.string.wheel_mindfulness_title;
    public static final int wheel_nutrition_title = com.zaldatix.mobile.mywellbeing.R.string.wheel_nutrition_title;
    public static final int wheel_peldenia_title = com.zaldatix.mobile.mywellbeing.R.string.wheel_peldenia_title;
    public static final int wheel_physical_health_title = com.zaldatix.mobile.mywellbeing.R.string.wheel_physical_health_title;
    public static final int wheel_sleep_title = com.zaldatix.mobile.mywellbeing.R.string.wheel_sleep_title;
}
