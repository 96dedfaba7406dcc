/*
 * Keeps a few drawable and dimension resource ids as int constants. Two are fixed literals, and
 * the rest are copied from generated R fields under readable camel-case names. Nothing here runs
 * at use time beyond reading the constants.
 */
package app.ids;

public final class DrawableIds {

  /**
   * These are literal constants that are not tied to R, so javac inlines them into callers. They
   * are not adjacent: 2131165446 minus 2131165291 is 155, so the second value cannot be derived
   * from the first by a small offset.
   */
  public static final int dimenFirst = 2131165291;
  public static final int dimenSecond = 2131165446;

    // Resources the callers name (aapt R fields).
    public static final int articlePlaceholder = com.zaldatix.mobile.mywellbeing.R.drawable.article_placeholder;
    public static final int categoryActivity = com.zaldatix.mobile.mywellbeing.R.drawable.category_activity;
    public static final int categoryMentalWellbeing = com.zaldatix.mobile.mywellbeing.R.drawable.category_mental_wellbeing;
    public static final int categoryMindfulness = com.zaldatix.mobile.mywellbeing.R.drawable.category_mindfulness;
    public static final int categoryNutrition = com.zaldatix.mobile.mywellbeing.R.drawable.category_nutrition;
    public static final int categoryPeldenia = com.zaldatix.mobile.mywellbeing.R.drawable.category_peldenia;
    public static final int categoryPhysicalHealth = com.zaldatix.mobile.mywellbeing.R.drawable.category_physical_health;
    public static final int categorySleep = com.zaldatix.mobile.mywellbeing.R.drawable.category_sleep;
    /**
     * This one is read from R.dimen, not R.drawable, although it sits among drawable ids. Pass it
     * to dimension lookups, not to drawable loading.
     */
    public static final int dimenQuaternary = com.zaldatix.mobile.mywellbeing.R.dimen.dimen_quaternary;
    public static final int learnMorePrimaryIcon = com.zaldatix.mobile.mywellbeing.R.drawable.learn_more_primary_icon;
    public static final int learnMoreSecondaryIcon = com.zaldatix.mobile.mywellbeing.R.drawable.learn_more_secondary_icon;
}
