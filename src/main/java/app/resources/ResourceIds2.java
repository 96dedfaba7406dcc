/*
 * Holds int resource id constants. Most are literals whose name repeats the value; the rest take
 * their value from the generated R.attr fields of the app's resource package. The literals keep
 * their number when aapt renumbers resources, while the R-backed constants follow each build's
 * numbering.
 */
package app.resources;

/**
 * Resource id constants.
 */
public final class ResourceIds2 {

    /**
     * Callers compiled against a literal constant hold a copy of its value. Changing a value here
     * therefore has no effect on those callers until they are recompiled.
     */
    public static final int resId2130968577 = 2130968577;

    public static final int resId2130968578 = 2130968578;

    public static final int resId2130968579 = 2130968579;

    public static final int resId2130968580 = 2130968580;

    public static final int resId2130968581 = 2130968581;

    public static final int resId2130968584 = 2130968584;

    public static final int resId2130968585 = 2130968585;

    public static final int resId2130968586 = 2130968586;

    public static final int resId2130968587 = 2130968587;

    public static final int resId2130968590 = 2130968590;

    public static final int resId2130968591 = 2130968591;

    public static final int resId2130968592 = 2130968592;

    public static final int resId2130968593 = 2130968593;

    public static final int resId2130968594 = 2130968594;

    public static final int resId2130968595 = 2130968595;

    public static final int resId2130968596 = 2130968596;

    public static final int resId2130968598 = 2130968598;

    public static final int resId2130968599 = 2130968599;

    public static final int resId2130968605 = 2130968605;

    public static final int resId2130968608 = 2130968608;

    public static final int resId2130968609 = 2130968609;

    public static final int resId2130968611 = 2130968611;

    public static final int resId2130968613 = 2130968613;

    public static final int resId2130968614 = 2130968614;

    public static final int resId2130968615 = 2130968615;

    public static final int resId2130968617 = 2130968617;

    public static final int resId2130968618 = 2130968618;

    public static final int resId2130968619 = 2130968619;

    public static final int resId2130968620 = 2130968620;

    public static final int resId2130968621 = 2130968621;

    public static final int resId2130968622 = 2130968622;

    public static final int resId2130968623 = 2130968623;

    public static final int resId2130968626 = 2130968626;

    public static final int resId2130968627 = 2130968627;

    public static final int resId2130968628 = 2130968628;

    public static final int resId2130968629 = 2130968629;

    public static final int resId2130968630 = 2130968630;

    public static final int resId2130968676 = 2130968676;

    public static final int resId2130968677 = 2130968677;

    public static final int resId2130968678 = 2130968678;

    public static final int resId2130968984 = 2130968984;

    public static final int resId2130968985 = 2130968985;

    public static final int resId2130968993 = 2130968993;

    public static final int resId2130968994 = 2130968994;

    public static final int resId2130968995 = 2130968995;

    public static final int resId2130969339 = 2130969339;

    public static final int resId2130969654 = 2130969654;

    public static final int resId2130969665 = 2130969665;

    public static final int resId2130969749 = 2130969749;

    public static final int resId2130969750 = 2130969750;

    public static final int resId2130969829 = 2130969829;

    public static final int resId2130969887 = 2130969887;

    public static final int resId2130969950 = 2130969950;

    public static final int resId2130970053 = 2130970053;

    public static final int resId2130970060 = 2130970060;

    public static final int resId2130970061 = 2130970061;

    public static final int resId2130970062 = 2130970062;

    public static final int resId2130970065 = 2130970065;

    public static final int resId2130970068 = 2130970068;

    public static final int resId2130970072 = 2130970072;

    public static final int resId2130970073 = 2130970073;

    public static final int resId2130970075 = 2130970075;

    public static final int resId2130970079 = 2130970079;

    public static final int resId2130970081 = 2130970081;

    public static final int resId2130970084 = 2130970084;

    public static final int resId2130970087 = 2130970087;

    // The code-entry screen's background drawable and fallback colour theme attributes
    // (app.manual.BaseActivity). 0x7f04.... is the attr type only in the shipped numbering; aapt
    // puts attrs at 0x7f01.... here, so these two name the theme's brand background attributes,
    // which the start screen reads in the same drawable-then-colour way.
    public static final int resId2130970091 = com.zaldatix.mobile.mywellbeing.R.attr.brandBackgroundDrawable;

    /**
     * Takes its value from R.attr.brandBackgroundColor, the same field that brandBackgroundColor
     * below uses, so the two constants are equal and the number in this name is not its value.
     */
    public static final int resId2130970092 = com.zaldatix.mobile.mywellbeing.R.attr.brandBackgroundColor;

    public static final int resId2130970098 = 2130970098;

    public static final int resId2130970099 = 2130970099;

    public static final int resId2130970102 = 2130970102;

    public static final int resId2130970105 = 2130970105;

    public static final int resId2130970108 = 2130970108;

    public static final int resId2130970109 = 2130970109;

    public static final int resId2130970110 = 2130970110;

    public static final int resId2130970111 = 2130970111;

    public static final int resId2130970116 = 2130970116;

    public static final int resId2130970117 = 2130970117;

    public static final int resId2130970119 = 2130970119;

    public static final int resId2130970121 = 2130970121;

    public static final int resId2130970123 = 2130970123;

    public static final int resId2130970124 = 2130970124;

    public static final int resId2130970125 = 2130970125;

    public static final int resId2130970127 = 2130970127;

    public static final int resId2130970128 = 2130970128;

    public static final int resId2130970130 = 2130970130;

    public static final int resId2130970133 = 2130970133;

    public static final int resId2130970134 = 2130970134;

    public static final int resId2130970137 = 2130970137;

    public static final int resId2130970142 = 2130970142;

    public static final int resId2130970143 = 2130970143;

    public static final int resId2130970144 = 2130970144;

    public static final int resId2130970145 = 2130970145;

    public static final int resId2130970146 = 2130970146;

    public static final int resId2130970148 = 2130970148;

    public static final int resId2130970149 = 2130970149;

    public static final int resId2130970153 = 2130970153;

    public static final int resId2130970154 = 2130970154;

    public static final int resId2130970155 = 2130970155;

    public static final int resId2130970156 = 2130970156;

    public static final int resId2130970157 = 2130970157;

    public static final int resId2130970158 = 2130970158;

    public static final int resId2130970165 = 2130970165;

    public static final int resId2130970166 = 2130970166;

    public static final int resId2130970168 = 2130970168;

    public static final int resId2130970169 = 2130970169;

    public static final int resId2130970171 = 2130970171;

    public static final int resId2130970172 = 2130970172;

    public static final int resId2130970174 = 2130970174;

    public static final int resId2130970200 = 2130970200;

    public static final int resId2130970327 = 2130970327;

    // Resources the callers name (aapt R fields).
    public static final int CreditScoreProgressColor = com.zaldatix.mobile.mywellbeing.R.attr.CreditScoreProgressColor;
    /**
     * Each constant from here on copies the R.attr field of the same name, so callers can refer to
     * it through this class.
     */
    public static final int NoDataTextColor = com.zaldatix.mobile.mywellbeing.R.attr.NoDataTextColor;
    public static final int achievmentsStyle = com.zaldatix.mobile.mywellbeing.R.attr.achievmentsStyle;
    public static final int actionColorAccepted = com.zaldatix.mobile.mywellbeing.R.attr.actionColorAccepted;
    public static final int actionColorDefault = com.zaldatix.mobile.mywellbeing.R.attr.actionColorDefault;
    public static final int actionIconTint = com.zaldatix.mobile.mywellbeing.R.attr.actionIconTint;
    public static final int activeLabelColorAttr = com.zaldatix.mobile.mywellbeing.R.attr.activeLabelColorAttr;
    public static final int activeSeekBarColorAttr = com.zaldatix.mobile.mywellbeing.R.attr.activeSeekBarColorAttr;
    public static final int activeTrackButtonStyle = com.zaldatix.mobile.mywellbeing.R.attr.activeTrackButtonStyle;
    public static final int activityHeaderStyle = com.zaldatix.mobile.mywellbeing.R.attr.activityHeaderStyle;
    public static final int appColorMenuBackground = com.zaldatix.mobile.mywellbeing.R.attr.appColorMenuBackground;
    public static final int authorBackgroundColor = com.zaldatix.mobile.mywellbeing.R.attr.authorBackgroundColor;
    public static final int barBorderChartStyle = com.zaldatix.mobile.mywellbeing.R.attr.barBorderChartStyle;
    public static final int barChartStyle = com.zaldatix.mobile.mywellbeing.R.attr.barChartStyle;
    public static final int barHighlightChartStyle = com.zaldatix.mobile.mywellbeing.R.attr.barHighlightChartStyle;
    public static final int barStackChartStyle = com.zaldatix.mobile.mywellbeing.R.attr.barStackChartStyle;
    /**
     * Equal to resId2130970092.
     */
    public static final int brandBackgroundColor = com.zaldatix.mobile.mywellbeing.R.attr.brandBackgroundColor;
    /**
     * Equal to resId2130970091.
     */
    public static final int brandBackgroundDrawable = com.zaldatix.mobile.mywellbeing.R.attr.brandBackgroundDrawable;
    public static final int bullsEyeCenterColor = com.zaldatix.mobile.mywellbeing.R.attr.bullsEyeCenterColor;
    public static final int bullsEyeCrosshairColor = com.zaldatix.mobile.mywellbeing.R.attr.bullsEyeCrosshairColor;
    public static final int bullsEyeMarkerColor = com.zaldatix.mobile.mywellbeing.R.attr.bullsEyeMarkerColor;
    public static final int bullsEyeMarkerDrawable = com.zaldatix.mobile.mywellbeing.R.attr.bullsEyeMarkerDrawable;
    public static final int coachHeaderStyle = com.zaldatix.mobile.mywellbeing.R.attr.coachHeaderStyle;
    public static final int coachValueBackground = com.zaldatix.mobile.mywellbeing.R.attr.coachValueBackground;
    public static final int colorPrimary = com.zaldatix.mobile.mywellbeing.R.attr.colorPrimary;
    public static final int dashboard_style = com.zaldatix.mobile.mywellbeing.R.attr.dashboard_style;
    public static final int dataPointCircleColor = com.zaldatix.mobile.mywellbeing.R.attr.dataPointCircleColor;
    public static final int date_picker_color = com.zaldatix.mobile.mywellbeing.R.attr.date_picker_color;
    public static final int dialogButtonColor = com.zaldatix.mobile.mywellbeing.R.attr.dialogButtonColor;
    public static final int drawable_complete_step_background = com.zaldatix.mobile.mywellbeing.R.attr.drawable_complete_step_background;
    public static final int editLocationFragmentStyle = com.zaldatix.mobile.mywellbeing.R.attr.editLocationFragmentStyle;
    public static final int footerTintAttr = com.zaldatix.mobile.mywellbeing.R.attr.footerTintAttr;
    public static final int friend_style = com.zaldatix.mobile.mywellbeing.R.attr.friend_style;
    public static final int graphAverageColor = com.zaldatix.mobile.mywellbeing.R.attr.graphAverageColor;
    public static final int groupHeaderStyle = com.zaldatix.mobile.mywellbeing.R.attr.groupHeaderStyle;
    public static final int hideSecondaryView = com.zaldatix.mobile.mywellbeing.R.attr.hideSecondaryView;
    public static final int iconTint = com.zaldatix.mobile.mywellbeing.R.attr.iconTint;
    public static final int inactiveLabelColorAttr = com.zaldatix.mobile.mywellbeing.R.attr.inactiveLabelColorAttr;
    public static final int inactiveSeekBarColorAttr = com.zaldatix.mobile.mywellbeing.R.attr.inactiveSeekBarColorAttr;
    public static final int lineChartStyle = com.zaldatix.mobile.mywellbeing.R.attr.lineChartStyle;
    public static final int longMarkingBackgroundColor = com.zaldatix.mobile.mywellbeing.R.attr.longMarkingBackgroundColor;
    public static final int meDashboardStyle = com.zaldatix.mobile.mywellbeing.R.attr.meDashboardStyle;
    public static final int messageColor = com.zaldatix.mobile.mywellbeing.R.attr.messageColor;
    public static final int navigationValueBackgroundDrawable2 = com.zaldatix.mobile.mywellbeing.R.attr.navigationValueBackgroundDrawable2;
    public static final int ncCardBodyTextColor = com.zaldatix.mobile.mywellbeing.R.attr.ncCardBodyTextColor;
    public static final int negativeColorAttr = com.zaldatix.mobile.mywellbeing.R.attr.negativeColorAttr;
    public static final int notificationIconStyle = com.zaldatix.mobile.mywellbeing.R.attr.notificationIconStyle;
    public static final int notificationItemViewStyle2 = com.zaldatix.mobile.mywellbeing.R.attr.notificationItemViewStyle2;
    public static final int notificationsViewStyle = com.zaldatix.mobile.mywellbeing.R.attr.notificationsViewStyle;
    public static final int pointsHeaderStyle = com.zaldatix.mobile.mywellbeing.R.attr.pointsHeaderStyle;
    public static final int positiveColorAttr = com.zaldatix.mobile.mywellbeing.R.attr.positiveColorAttr;
    public static final int score_color_default = com.zaldatix.mobile.mywellbeing.R.attr.score_color_default;
    public static final int smallIconAttr = com.zaldatix.mobile.mywellbeing.R.attr.smallIconAttr;
    public static final int startButtonStyle = com.zaldatix.mobile.mywellbeing.R.attr.startButtonStyle;
    public static final int style_title = com.zaldatix.mobile.mywellbeing.R.attr.style_title;
    public static final int textSelectionHandleColor = com.zaldatix.mobile.mywellbeing.R.attr.textSelectionHandleColor;
    public static final int theme_colorSurfaceQuaternary = com.zaldatix.mobile.mywellbeing.R.attr.theme_colorSurfaceQuaternary;
    public static final int theme_colorSurfaceSecondary = com.zaldatix.mobile.mywellbeing.R.attr.theme_colorSurfaceSecondary;
    public static final int theme_colorSurfaceTertiary = com.zaldatix.mobile.mywellbeing.R.attr.theme_colorSurfaceTertiary;
    public static final int theme_parentSurfaceSecondary = com.zaldatix.mobile.mywellbeing.R.attr.theme_parentSurfaceSecondary;
    public static final int thumbTintAttr = com.zaldatix.mobile.mywellbeing.R.attr.thumbTintAttr;
    public static final int trackButtonStartStyle = com.zaldatix.mobile.mywellbeing.R.attr.trackButtonStartStyle;
    public static final int trackButtonStopStyle = com.zaldatix.mobile.mywellbeing.R.attr.trackButtonStopStyle;
}
