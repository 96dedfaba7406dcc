/*
 * Gathers string resource ids under short names, so code reads ChartStringRes.historyAll instead
 * of the full R path. Each field is the int id of a string, not its text. The text comes only from
 * resolving the id against a Context's resources, so it follows that context's locale.
 */
package app.deeplink2;

/**
 * Resource ids read by the code in and around app.deeplink2, as aapt makes them.
 */
public final class ChartStringRes {

    /**
     * Private, so the class only holds constants and is never instantiated.
     */
    private ChartStringRes() {
    }

    // Resources the callers name (aapt R fields).
    public static final int eventDateHint = com.zaldatix.mobile.mywellbeing.R.string.event_date_hint;
    public static final int historyAll = com.zaldatix.mobile.mywellbeing.R.string.history_all;
    public static final int historyEarning = com.zaldatix.mobile.mywellbeing.R.string.history_earning;
    public static final int historyExpired = com.zaldatix.mobile.mywellbeing.R.string.history_expired;
    public static final int historySpending = com.zaldatix.mobile.mywellbeing.R.string.history_spending;
    public static final int historyStatusExpired = com.zaldatix.mobile.mywellbeing.R.string.history_status_expired;
    public static final int historyTabTitle = com.zaldatix.mobile.mywellbeing.R.string.history_tab_title;
    public static final int infoTabTitle = com.zaldatix.mobile.mywellbeing.R.string.info_tab_title;
    /**
     * monthTitleFormat and monthTitlePattern point at two different strings, so one cannot stand
     * in for the other.
     */
    public static final int monthTitleFormat = com.zaldatix.mobile.mywellbeing.R.string.month_title_format;
    public static final int monthTitlePattern = com.zaldatix.mobile.mywellbeing.R.string.month_title_pattern;
    public static final int noChartDataAvailable = com.zaldatix.mobile.mywellbeing.R.string.no_chart_data_available;
    public static final int pointsExpirationNotice = com.zaldatix.mobile.mywellbeing.R.string.points_expiration_notice;
    public static final int pointsTabTitle = com.zaldatix.mobile.mywellbeing.R.string.points_tab_title;
    public static final int programTabTitle = com.zaldatix.mobile.mywellbeing.R.string.program_tab_title;
    public static final int specialCampaignEndDate = com.zaldatix.mobile.mywellbeing.R.string.special_campaign_end_date;
}
