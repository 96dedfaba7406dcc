/*
 * Collects the app's style resource ids as public int constants in app.resources. Each constant is
 * copied from the field of the same name in the generated R.style class, so nearby code can name a
 * style without referring to that R class. The class keeps no state and has no methods; its values
 * are only read.
 */
package app.resources;

/**
 * Resource ids read by the code in and around app.resources, as aapt makes them.
 */
public final class ThemeIds {

    /**
     * The private constructor keeps this a holder of constants, so no instance is ever made.
     */
    private ThemeIds() {
    }

    // Resources the callers name (aapt R fields).
    public static final int TextIconStyle = com.zaldatix.mobile.mywellbeing.R.style.TextIconStyle;
    /**
     * TimePickerDialogTheme, timePickerTheme and time_picker_dialog are three separate style ids,
     * and each constant points at its own resource, so putting one in place of another changes
     * which style a picker gets.
     */
    public static final int TimePickerDialogTheme = com.zaldatix.mobile.mywellbeing.R.style.TimePickerDialogTheme;
    /**
     * alertDialog and alert_dialog, like popupAnimation and popup_animation below, differ only in
     * spelling but read two different R.style fields, so both constants of each pair are needed.
     */
    public static final int alertDialog = com.zaldatix.mobile.mywellbeing.R.style.alertDialog;
    public static final int alert_dialog = com.zaldatix.mobile.mywellbeing.R.style.alert_dialog;
    public static final int alert_dialog_theme = com.zaldatix.mobile.mywellbeing.R.style.alert_dialog_theme;
    public static final int appTheme = com.zaldatix.mobile.mywellbeing.R.style.appTheme;
    public static final int circleTintColor = com.zaldatix.mobile.mywellbeing.R.style.circleTintColor;
    public static final int coachGoalsStyle = com.zaldatix.mobile.mywellbeing.R.style.coachGoalsStyle;
    /**
     * Despite its name, this holds an R.style id, not a color or attribute id, so it belongs
     * wherever a style resource is expected.
     */
    public static final int colorPrimary = com.zaldatix.mobile.mywellbeing.R.style.colorPrimary;
    public static final int comment_input_style = com.zaldatix.mobile.mywellbeing.R.style.comment_input_style;
    public static final int confirmDialog = com.zaldatix.mobile.mywellbeing.R.style.confirmDialog;
    public static final int date_picker_theme = com.zaldatix.mobile.mywellbeing.R.style.date_picker_theme;
    public static final int healthScoreGuideStyle = com.zaldatix.mobile.mywellbeing.R.style.healthScoreGuideStyle;
    public static final int iconBackgroundColor = com.zaldatix.mobile.mywellbeing.R.style.iconBackgroundColor;
    public static final int likesLabelColor = com.zaldatix.mobile.mywellbeing.R.style.likesLabelColor;
    public static final int messageWebViewStyle = com.zaldatix.mobile.mywellbeing.R.style.messageWebViewStyle;
    public static final int notificationIconAttr = com.zaldatix.mobile.mywellbeing.R.style.notificationIconAttr;
    public static final int notificationTheme = com.zaldatix.mobile.mywellbeing.R.style.notificationTheme;
    public static final int popupAnimation = com.zaldatix.mobile.mywellbeing.R.style.popupAnimation;
    public static final int popup_animation = com.zaldatix.mobile.mywellbeing.R.style.popup_animation;
    public static final int progressTheme = com.zaldatix.mobile.mywellbeing.R.style.progressTheme;
    public static final int progress_button_text_appearance = com.zaldatix.mobile.mywellbeing.R.style.progress_button_text_appearance;
    public static final int score_color = com.zaldatix.mobile.mywellbeing.R.style.score_color;
    public static final int themeAttrs = com.zaldatix.mobile.mywellbeing.R.style.themeAttrs;
    public static final int themeHighlighted = com.zaldatix.mobile.mywellbeing.R.style.themeHighlighted;
    public static final int themeNormal = com.zaldatix.mobile.mywellbeing.R.style.themeNormal;
    public static final int timePickerTheme = com.zaldatix.mobile.mywellbeing.R.style.timePickerTheme;
    public static final int time_picker_dialog = com.zaldatix.mobile.mywellbeing.R.style.time_picker_dialog;
    public static final int two_button_alert_theme = com.zaldatix.mobile.mywellbeing.R.style.two_button_alert_theme;
}
