/*
 * Keeps static int copies of R.string ids for the score texts, grouped by kind (action, color,
 * description, footer, headline, note, summary, tip, title) across the levels excellent, fair,
 * good, low and very_good, plus one subscore title for each of seven subscores. Each value is a
 * string resource id, so the text comes from getString on it. Not every kind has one string per
 * level: notes and low titles split into numbered parts for some levels.
 */
package app.ids;

/**
 * Resource ids read by the code in and around app.ids, as aapt makes them.
 */
public final class ScoreStringIds {

    /**
     * Private so the class is never instantiated.
     */
    private ScoreStringIds() {
    }

    // Resources the callers name (aapt R fields).
    public static final int score_action_excellent = com.zaldatix.mobile.mywellbeing.R.string.score_action_excellent;
    /**
     * Each kind takes its level as a suffix, spelled as in the R field (very_good with an
     * underscore), so the five ids of one kind line up with the same five level names.
     */
    public static final int score_action_fair = com.zaldatix.mobile.mywellbeing.R.string.score_action_fair;
    public static final int score_action_good = com.zaldatix.mobile.mywellbeing.R.string.score_action_good;
    public static final int score_action_low = com.zaldatix.mobile.mywellbeing.R.string.score_action_low;
    public static final int score_action_very_good = com.zaldatix.mobile.mywellbeing.R.string.score_action_very_good;
    /**
     * The score_color_* ids are string resources, so they yield text; the color resources with
     * matching level names are ColorIds.scoreExcellent and its neighbours.
     */
    public static final int score_color_excellent = com.zaldatix.mobile.mywellbeing.R.string.score_color_excellent;
    public static final int score_color_fair = com.zaldatix.mobile.mywellbeing.R.string.score_color_fair;
    public static final int score_color_good = com.zaldatix.mobile.mywellbeing.R.string.score_color_good;
    public static final int score_color_low = com.zaldatix.mobile.mywellbeing.R.string.score_color_low;
    public static final int score_color_very_good = com.zaldatix.mobile.mywellbeing.R.string.score_color_very_good;
    /**
     * Descriptions, footers, headlines, summaries and tips each have exactly one string per level,
     * five ids per kind.
     */
    public static final int score_description_excellent = com.zaldatix.mobile.mywellbeing.R.string.score_description_excellent;
    public static final int score_description_fair = com.zaldatix.mobile.mywellbeing.R.string.score_description_fair;
    public static final int score_description_good = com.zaldatix.mobile.mywellbeing.R.string.score_description_good;
    public static final int score_description_low = com.zaldatix.mobile.mywellbeing.R.string.score_description_low;
    public static final int score_description_very_good = com.zaldatix.mobile.mywellbeing.R.string.score_description_very_good;
    public static final int score_footer_excellent = com.zaldatix.mobile.mywellbeing.R.string.score_footer_excellent;
    public static final int score_footer_fair = com.zaldatix.mobile.mywellbeing.R.string.score_footer_fair;
    public static final int score_footer_good = com.zaldatix.mobile.mywellbeing.R.string.score_footer_good;
    public static final int score_footer_low = com.zaldatix.mobile.mywellbeing.R.string.score_footer_low;
    public static final int score_footer_very_good = com.zaldatix.mobile.mywellbeing.R.string.score_footer_very_good;
    public static final int score_headline_excellent = com.zaldatix.mobile.mywellbeing.R.string.score_headline_excellent;
    public static final int score_headline_fair = com.zaldatix.mobile.mywellbeing.R.string.score_headline_fair;
    public static final int score_headline_good = com.zaldatix.mobile.mywellbeing.R.string.score_headline_good;
    public static final int score_headline_low = com.zaldatix.mobile.mywellbeing.R.string.score_headline_low;
    public static final int score_headline_very_good = com.zaldatix.mobile.mywellbeing.R.string.score_headline_very_good;
    /**
     * Notes are uneven: excellent and good have one, while fair, low and very_good each have _1
     * and _2, so code choosing a note by level must handle both shapes.
     */
    public static final int score_note_excellent = com.zaldatix.mobile.mywellbeing.R.string.score_note_excellent;
    /**
     * For fair, both _1 and _2 exist; there is no plain score_note_fair.
     */
    public static final int score_note_fair_1 = com.zaldatix.mobile.mywellbeing.R.string.score_note_fair_1;
    public static final int score_note_fair_2 = com.zaldatix.mobile.mywellbeing.R.string.score_note_fair_2;
    public static final int score_note_good = com.zaldatix.mobile.mywellbeing.R.string.score_note_good;
    public static final int score_note_low_1 = com.zaldatix.mobile.mywellbeing.R.string.score_note_low_1;
    public static final int score_note_low_2 = com.zaldatix.mobile.mywellbeing.R.string.score_note_low_2;
    public static final int score_note_very_good_1 = com.zaldatix.mobile.mywellbeing.R.string.score_note_very_good_1;
    public static final int score_note_very_good_2 = com.zaldatix.mobile.mywellbeing.R.string.score_note_very_good_2;
    public static final int score_summary_excellent = com.zaldatix.mobile.mywellbeing.R.string.score_summary_excellent;
    public static final int score_summary_fair = com.zaldatix.mobile.mywellbeing.R.string.score_summary_fair;
    public static final int score_summary_good = com.zaldatix.mobile.mywellbeing.R.string.score_summary_good;
    public static final int score_summary_low = com.zaldatix.mobile.mywellbeing.R.string.score_summary_low;
    public static final int score_summary_very_good = com.zaldatix.mobile.mywellbeing.R.string.score_summary_very_good;
    /**
     * Tips follow the same five-suffix pattern as the summaries above.
     */
    public static final int score_tip_excellent = com.zaldatix.mobile.mywellbeing.R.string.score_tip_excellent;
    public static final int score_tip_fair = com.zaldatix.mobile.mywellbeing.R.string.score_tip_fair;
    public static final int score_tip_good = com.zaldatix.mobile.mywellbeing.R.string.score_tip_good;
    public static final int score_tip_low = com.zaldatix.mobile.mywellbeing.R.string.score_tip_low;
    public static final int score_tip_very_good = com.zaldatix.mobile.mywellbeing.R.string.score_tip_very_good;
    /**
     * Titles: only low splits into _1 and _2; the other four levels have one title each.
     */
    public static final int score_title_excellent = com.zaldatix.mobile.mywellbeing.R.string.score_title_excellent;
    public static final int score_title_fair = com.zaldatix.mobile.mywellbeing.R.string.score_title_fair;
    public static final int score_title_good = com.zaldatix.mobile.mywellbeing.R.string.score_title_good;
    /**
     * There is no plain score_title_low; callers name _1 or _2.
     */
    public static final int score_title_low_1 = com.zaldatix.mobile.mywellbeing.R.string.score_title_low_1;
    public static final int score_title_low_2 = com.zaldatix.mobile.mywellbeing.R.string.score_title_low_2;
    public static final int score_title_very_good = com.zaldatix.mobile.mywellbeing.R.string.score_title_very_good;
    /**
     * The subscore titles name seven subscores (activity, mental wellbeing, mindfulness,
     * nutrition, peldenia, physical health and sleep), and DrawableRes2 has an icon field with
     * each matching name, such as activityIcon.
     */
    public static final int subscore_title_activity = com.zaldatix.mobile.mywellbeing.R.string.subscore_title_activity;
    public static final int subscore_title_mental_wellbeing = com.zaldatix.mobile.mywellbeing.R.string.subscore_title_mental_wellbeing;
    public static final int subscore_title_mindfulness = com.zaldatix.mobile.mywellbeing.R.string.subscore_title_mindfulness;
    public static final int subscore_title_nutrition = com.zaldatix.mobile.mywellbeing.R.string.subscore_title_nutrition;
    /**
     * Named as its R field, unlike DrawableRes2.peldeniaIcon, whose R field is ic_peldenia.
     */
    public static final int subscore_title_peldenia = com.zaldatix.mobile.mywellbeing.R.string.subscore_title_peldenia;
    public static final int subscore_title_physical_health = com.zaldatix.mobile.mywellbeing.R.string.subscore_title_physical_health;
    /**
     * Last field; the fields run alphabetically by name, so their order here carries no meaning.
     */
    public static final int subscore_title_sleep = com.zaldatix.mobile.mywellbeing.R.string.subscore_title_sleep;
}
