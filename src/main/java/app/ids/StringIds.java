/*
 * Gives the app's string resource ids shorter camelCase names. Each field copies the matching
 * R.string id, so callers in and around app.ids read them from one class rather than from the
 * generated R class. The class holds only these constants, so renaming or removing a string
 * resource means changing the matching field here, or the build fails.
 */
package app.ids;

/**
 * Resource ids read by the code in and around app.ids, as aapt makes them.
 */
public final class StringIds {

    /**
     * Private so the class is never instantiated; it exists only to hold static ids.
     */
    private StringIds() {
    }

    // Resources the callers name (aapt R fields).
    public static final int aboutCompanyAddress = com.zaldatix.mobile.mywellbeing.R.string.about_company_address;
    /**
     * Each field is a resource id, not text; callers still resolve it through a Context or
     * Resources to get the localized string.
     */
    public static final int aboutEmailContact = com.zaldatix.mobile.mywellbeing.R.string.about_email_contact;
    public static final int aboutTitle = com.zaldatix.mobile.mywellbeing.R.string.about_title;
    public static final int aboutWebpage = com.zaldatix.mobile.mywellbeing.R.string.about_webpage;
    public static final int company = com.zaldatix.mobile.mywellbeing.R.string.company;
    public static final int copyright = com.zaldatix.mobile.mywellbeing.R.string.copyright;
    public static final int disclaimerText = com.zaldatix.mobile.mywellbeing.R.string.disclaimer_text;
    public static final int disclaimerTitle = com.zaldatix.mobile.mywellbeing.R.string.disclaimer_title;
    public static final int lastPageRangeEnd = com.zaldatix.mobile.mywellbeing.R.string.last_page_range_end;
    public static final int rangeDateSkeleton = com.zaldatix.mobile.mywellbeing.R.string.range_date_skeleton;
    /**
     * The five score text ids (low, fair, good, very good and excellent) form one set. The score
     * value range ids below have the same five levels, so adding a level means adding a field to
     * both sets.
     */
    public static final int scoreTextExcellent = com.zaldatix.mobile.mywellbeing.R.string.score_text_excellent;
    public static final int scoreTextFair = com.zaldatix.mobile.mywellbeing.R.string.score_text_fair;
    public static final int scoreTextGood = com.zaldatix.mobile.mywellbeing.R.string.score_text_good;
    public static final int scoreTextLow = com.zaldatix.mobile.mywellbeing.R.string.score_text_low;
    public static final int scoreTextVeryGood = com.zaldatix.mobile.mywellbeing.R.string.score_text_very_good;
    public static final int scoreValueRangeExcellent = com.zaldatix.mobile.mywellbeing.R.string.score_value_range_excellent;
    public static final int scoreValueRangeFair = com.zaldatix.mobile.mywellbeing.R.string.score_value_range_fair;
    public static final int scoreValueRangeGood = com.zaldatix.mobile.mywellbeing.R.string.score_value_range_good;
    public static final int scoreValueRangeLow = com.zaldatix.mobile.mywellbeing.R.string.score_value_range_low;
    public static final int scoreValueRangeVeryGood = com.zaldatix.mobile.mywellbeing.R.string.score_value_range_very_good;
    /**
     * Status and subscore status each come as a higher, lower and same triple; a caller that
     * chooses by comparison needs all three ids of a set.
     */
    public static final int statusHigher = com.zaldatix.mobile.mywellbeing.R.string.status_higher;
    public static final int statusLower = com.zaldatix.mobile.mywellbeing.R.string.status_lower;
    public static final int statusSame = com.zaldatix.mobile.mywellbeing.R.string.status_same;
    public static final int subscoreStatusHigher = com.zaldatix.mobile.mywellbeing.R.string.subscore_status_higher;
    public static final int subscoreStatusLower = com.zaldatix.mobile.mywellbeing.R.string.subscore_status_lower;
    public static final int subscoreStatusSame = com.zaldatix.mobile.mywellbeing.R.string.subscore_status_same;
    public static final int supportInfoHeader = com.zaldatix.mobile.mywellbeing.R.string.support_info_header;
    public static final int supportMsgSubject = com.zaldatix.mobile.mywellbeing.R.string.support_msg_subject;
    public static final int taskDescriptionLabel = com.zaldatix.mobile.mywellbeing.R.string.task_description_label;
    public static final int testBuildLabelText = com.zaldatix.mobile.mywellbeing.R.string.test_build_label_text;
}
