/*
 * Maps the names that callers use onto array resource ids from the generated R class, with one
 * constant per resource, and the class holds nothing else.
 */
package app.resources;

/**
 * Resource ids read by the code in and around app.resources, as aapt makes them.
 */
public final class ArrayIds {

    /**
     * The private constructor keeps the class from being instantiated, so it serves only as a
     * holder of constants.
     */
    private ArrayIds() {
    }

    // Resources the callers name (aapt R fields).
    public static final int alternativeEntries = com.zaldatix.mobile.mywellbeing.R.array.alternative_entries;
    /**
     * Each value is a resource id, not the array itself. It yields content only through Resources
     * calls such as getStringArray, getIntArray or obtainTypedArray, and which call fits depends
     * on how the array is declared.
     */
    public static final int chart_types = com.zaldatix.mobile.mywellbeing.R.array.chart_types;
    public static final int coachInterestLabels = com.zaldatix.mobile.mywellbeing.R.array.coach_interest_labels;
    /**
     * daysMax and daysMin, like the Steps pairs and the other Max and Min pairs below, are
     * separate ids for separate arrays. Nothing in this class ties their lengths or order
     * together, so any index a caller shares between two of them depends on the resource contents
     * alone.
     */
    public static final int daysMax = com.zaldatix.mobile.mywellbeing.R.array.days_max;
    public static final int daysMin = com.zaldatix.mobile.mywellbeing.R.array.days_min;
    public static final int daysStepsMax = com.zaldatix.mobile.mywellbeing.R.array.days_steps_max;
    public static final int daysStepsMin = com.zaldatix.mobile.mywellbeing.R.array.days_steps_min;
    /**
     * The field names mix camelCase with the snake_case of the resource names. Renaming a field
     * changes what callers must write, while renaming a resource changes only the right-hand side
     * here.
     */
    public static final int defaultEntries = com.zaldatix.mobile.mywellbeing.R.array.default_entries;
    public static final int durationMax = com.zaldatix.mobile.mywellbeing.R.array.duration_max;
    public static final int durationMin = com.zaldatix.mobile.mywellbeing.R.array.duration_min;
    public static final int fastestTimeMax = com.zaldatix.mobile.mywellbeing.R.array.fastest_time_max;
    public static final int fastestTimeMin = com.zaldatix.mobile.mywellbeing.R.array.fastest_time_min;
    public static final int feelingQuestions = com.zaldatix.mobile.mywellbeing.R.array.feeling_questions;
    /**
     * floatMapKeys and floatMapValues are likewise two independent ids, and matching a key to a
     * value by position is left to the reader of both arrays.
     */
    public static final int floatMapKeys = com.zaldatix.mobile.mywellbeing.R.array.float_map_keys;
    public static final int floatMapValues = com.zaldatix.mobile.mywellbeing.R.array.float_map_values;
    public static final int frequency_keywords = com.zaldatix.mobile.mywellbeing.R.array.frequency_keywords;
    public static final int genders = com.zaldatix.mobile.mywellbeing.R.array.genders;
    public static final int membersMax = com.zaldatix.mobile.mywellbeing.R.array.members_max;
    public static final int membersMin = com.zaldatix.mobile.mywellbeing.R.array.members_min;
    public static final int membersStepsMax = com.zaldatix.mobile.mywellbeing.R.array.members_steps_max;
    public static final int membersStepsMin = com.zaldatix.mobile.mywellbeing.R.array.members_steps_min;
    public static final int most = com.zaldatix.mobile.mywellbeing.R.array.most;
    public static final int mostSteps = com.zaldatix.mobile.mywellbeing.R.array.most_steps;
    /**
     * The region codes and the region names are also held as two unrelated ids, with no check here
     * that the two arrays line up.
     */
    public static final int overridden_region_codes = com.zaldatix.mobile.mywellbeing.R.array.overridden_region_codes;
    public static final int overridden_region_names = com.zaldatix.mobile.mywellbeing.R.array.overridden_region_names;
    public static final int scoreThresholds = com.zaldatix.mobile.mywellbeing.R.array.score_thresholds;
    public static final int skuDurations = com.zaldatix.mobile.mywellbeing.R.array.sku_durations;
    public static final int skus = com.zaldatix.mobile.mywellbeing.R.array.skus;
    public static final int string_items = com.zaldatix.mobile.mywellbeing.R.array.string_items;
    public static final int supported_countries = com.zaldatix.mobile.mywellbeing.R.array.supported_countries;
    /**
     * The resource codes and the server codes of the themes form one more such pair of separate
     * ids.
     */
    public static final int supported_themes_res_codes = com.zaldatix.mobile.mywellbeing.R.array.supported_themes_res_codes;
    public static final int supported_themes_server_codes = com.zaldatix.mobile.mywellbeing.R.array.supported_themes_server_codes;
    public static final int teamScore = com.zaldatix.mobile.mywellbeing.R.array.team_score;
    public static final int teamScoreFastestTime = com.zaldatix.mobile.mywellbeing.R.array.team_score_fastest_time;
}
