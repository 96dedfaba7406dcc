package app.ids;

/**
 * Resource ids read by the code in and around app.ids, as aapt makes them.
 */
public final class Themes {

    private Themes() {
    }

    // Resources the callers name (aapt R fields).
    public static final int TextStyle_RegularMediumSteelTextStyle = com.zaldatix.mobile.mywellbeing.R.style.TextStyle_RegularMediumSteelTextStyle;
    public static final int alertDialogTheme = com.zaldatix.mobile.mywellbeing.R.style.alertDialogTheme;
    public static final int bottomSheetDialog = com.zaldatix.mobile.mywellbeing.R.style.bottomSheetDialog;
    public static final int bottomSheetDialogTheme = com.zaldatix.mobile.mywellbeing.R.style.bottomSheetDialogTheme;
    public static final int chipTextAppearance = com.zaldatix.mobile.mywellbeing.R.style.chipTextAppearance;
    public static final int popupMenuAnimation = com.zaldatix.mobile.mywellbeing.R.style.popupMenuAnimation;
}
