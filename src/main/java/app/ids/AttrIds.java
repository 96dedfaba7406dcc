/*
 * Holds attribute and animation resource ids as public static final int constants. Two are fixed
 * literals, and the rest are copied from the app's generated R class, so callers can reach them
 * through one holder.
 */
package app.ids;

public final class AttrIds {

  /**
   * These two are literal values, not read from R, so javac copies them into callers as constants.
   * A changed number here reaches callers only once they are recompiled.
   */
  public static final int attrFirst = 2130772001;
  public static final int attrSecond = 2130772002;

    // Resources the callers name (aapt R fields).
    public static final int colorBadgeError = com.zaldatix.mobile.mywellbeing.R.attr.colorBadgeError;
    public static final int colorBadgeSuccess = com.zaldatix.mobile.mywellbeing.R.attr.colorBadgeSuccess;
    public static final int colorOnBadgeError = com.zaldatix.mobile.mywellbeing.R.attr.colorOnBadgeError;
    public static final int colorOnBadgeInDev = com.zaldatix.mobile.mywellbeing.R.attr.colorOnBadgeInDev;
    public static final int colorOnBadgeSuccess = com.zaldatix.mobile.mywellbeing.R.attr.colorOnBadgeSuccess;
    /**
     * The two animation ids come from R.anim, not R.attr. They belong with anim resources, not
     * attribute lookups.
     */
    public static final int enterAnimation = com.zaldatix.mobile.mywellbeing.R.anim.enter_animation;
    public static final int exitAnimation = com.zaldatix.mobile.mywellbeing.R.anim.exit_animation;
}
