/*
 * Collects layout resource ids as int constants. Four are fixed literals, and eight are copied
 * from the app's generated R.layout class, so callers can inflate layouts by these names.
 */
package app.ids;

public final class LayoutIds {

  /**
   * The four literals run 2131427343, 2131427344, 2131427345, 2131427346, each one above the last.
   * They are constant variables, so callers hold inlined copies and see a change here only after
   * recompiling.
   */
  public static final int layoutFirst = 2131427343;
  public static final int layoutSecond = 2131427344;
  public static final int layoutThird = 2131427345;
  public static final int layoutFourth = 2131427346;

    // Resources the callers name (aapt R fields).
    public static final int bottomNavigationLayout = com.zaldatix.mobile.mywellbeing.R.layout.bottom_navigation_layout;
    public static final int customSnackbar = com.zaldatix.mobile.mywellbeing.R.layout.custom_snackbar;
    public static final int fragmentNewYears = com.zaldatix.mobile.mywellbeing.R.layout.fragment_new_years;
    public static final int hsComparisonItemLayout = com.zaldatix.mobile.mywellbeing.R.layout.hs_comparison_item_layout;
    public static final int imageTextItem = com.zaldatix.mobile.mywellbeing.R.layout.image_text_item;
    public static final int programCard = com.zaldatix.mobile.mywellbeing.R.layout.program_card;
    public static final int programsSection = com.zaldatix.mobile.mywellbeing.R.layout.programs_section;
    public static final int talnoFenGoodToKnowItem = com.zaldatix.mobile.mywellbeing.R.layout.talno_fen_good_to_know_item;
}
