/*
 * Gathers view id constants for the health-score comparison and learn-more widgets. Three fixed
 * literals come first, followed by ids copied from R.id. Callers use them as plain ints, for
 * example to find views by id.
 */
package app.ids;

public final class ViewIds {

  /**
   * The literals are 2131296256, 2131296257 and 2131296259, so 2131296258 is skipped. Code must
   * not reach viewThird by adding 2 to viewSecond or assume the three form a contiguous range.
   */
  public static final int viewFirst = 2131296256;
  public static final int viewSecond = 2131296257;
  public static final int viewThird = 2131296259;

    // Resources the callers name (aapt R fields).
    public static final int hsCalculatedDescription1Iv = com.zaldatix.mobile.mywellbeing.R.id.hs_calculated_description1_iv;
    public static final int hsCalculatedDescription1Tv = com.zaldatix.mobile.mywellbeing.R.id.hs_calculated_description1_tv;
    public static final int hsCalculatedDescription2Iv = com.zaldatix.mobile.mywellbeing.R.id.hs_calculated_description2_iv;
    public static final int hsCalculatedDescription2Tv = com.zaldatix.mobile.mywellbeing.R.id.hs_calculated_description2_tv;
    public static final int hsCalculatedDescription3Iv = com.zaldatix.mobile.mywellbeing.R.id.hs_calculated_description3_iv;
    public static final int hsCalculatedDescription3Tv = com.zaldatix.mobile.mywellbeing.R.id.hs_calculated_description3_tv;
    public static final int hsCalculatedTv = com.zaldatix.mobile.mywellbeing.R.id.hs_calculated_tv;
    public static final int hsComparisonGraph = com.zaldatix.mobile.mywellbeing.R.id.hs_comparison_graph;
    public static final int hsComparisonLegend = com.zaldatix.mobile.mywellbeing.R.id.hs_comparison_legend;
    public static final int learnMoreArrowIv = com.zaldatix.mobile.mywellbeing.R.id.learn_more_arrow_iv;
    public static final int learnMoreContainerCl = com.zaldatix.mobile.mywellbeing.R.id.learn_more_container_cl;
    public static final int learnMoreTv = com.zaldatix.mobile.mywellbeing.R.id.learn_more_tv;
    public static final int subtitleTv = com.zaldatix.mobile.mywellbeing.R.id.subtitle_tv;
}
