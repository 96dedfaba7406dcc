/*
 * Lists the link kinds the markdown code recognizes, each with a string that is looked for inside
 * link URLs. MarkdownMessage.fromMarkdown tries the constants in declaration order and takes the
 * first whose value occurs in the URL, so a value found inside a more specific one must be
 * declared after it. levelTypes applies its own order to a subset of these values. Values are full
 * app URIs, bare paths without a scheme, or scheme prefixes.
 */
package app.markdown;

public enum MarkdownType {
    SIGNED_LINK("healthapp://signed_link"),


    CONNECTIONS("healthapp://functions/track/connections"),
    // track Sleep
    TRACK_SLEEP("healthapp://functions/track/sleep"),
    // track Activity
    TRACK_ACTIVITY("healthapp://functions/track/activity"),
    // track particular Activity
    TRACK_PARTICULAR_ACTIVITY("healthapp://functions/track_activity"),
    // track Steps
    TRACK_STEPS("healthapp://functions/track/steps"),
    TRACK("healthapp://functions/track"),

    /**
     * URLs of these kinds, and of CHALLENGES, also contain SOCIAL's value, so all of them are
     * declared before SOCIAL.
     */
    USER_DIRECTORY("healthapp://functions/social/userdirectory"),
    INVITE_USER("healthapp://functions/social/inviteuser"),
    // challenge from Social
    CHALLENGES("functions/social/challenges"),
    /**
     * Plural before singular throughout, since a plural URL also contains the singular value.
     */
    RESOURCES_CHALLENGES("resources/challenges"),
    RESOURCES_CHALLENGE("resources/challenge"),

    /**
     * By-id values come before the by-key values they contain. The event session pair also
     * precedes EVENT_BY_KEY, because "resources/event" occurs inside "resources/eventsession".
     */
    RESOURCES_PROGRAM("healthapp://resources/program/id"),
    RESOURCES_PROGRAM_BY_KEY("resources/program"),

    EVENT_SESSION_BY_ID("resources/eventsession/id"),
    EVENT_SESSION_BY_KEY("resources/eventsession"),

    EVENT_BY_ID("resources/event/id"),
    EVENT_BY_KEY("resources/event"),

    ARTICLE_BY_ID("resources/article/id"),
    ARTICLE_BY_KEY("resources/article"),

    PARTNER_CONTENT_BY_ID("resources/partnercontent/id"),
    PARTNER_CONTENT_BY_KEY("resources/partnercontent"),

    PROMOTION_BY_ID("resources/promotion/id"),
    PROMOTION_BY_KEY("resources/promotion"),

    // challenge from Coach
    CHALLENGE_TEMPLATES("functions/challengetemplates"),
    // Social
    SOCIAL("healthapp://functions/social"),
    /**
     * The specific coach pages come before COACH, whose value each of them contains.
     */
    COACH_SETTINGS("healthapp://functions/coach/coachsettings"),
    COACH_GOALS("healthapp://functions/coach/goals"),
    COACH_PROGRAMS("healthapp://functions/coach/programs"),
    ACHIEVEMENTS("healthapp://functions/coach/achievements"),
    ARTICLES("healthapp://functions/coach/articles"),
    COACH("healthapp://functions/coach"),
    // Points
    POINTS_HISTORY("healthapp://functions/points/history"),
    /**
     * A bare path with no scheme, so it matches wherever it occurs; like POINTS_HISTORY, it is
     * declared before POINTS.
     */
    CHECK_POINTS("functions/points/check"),
    POINTS("healthapp://functions/points"),
    // Profile
    APP_SETTINGS("healthapp://functions/settings/appsettings"),
    PROFILE("healthapp://functions/settings/profile"),
    MEMBERSHIP("healthapp://functions/settings/platformsettings/membership"),
    LICENSE_CODE("healthapp://functions/settings/platformsettings/licensecode"),
    PRIVACY("healthapp://functions/settings/platformsettings/privacy"),


    QUALITY_OF_LIFE_QUESTIONS("healthapp://functions/me/feelings/quality_of_life_questions"),
    BLOOD_PRESSURE("healthapp://functions/me/body/blood_pressure"),
    BLOOD_GLUCOSE_FASTING("healthapp://functions/me/body/blood_glucose_fasting"),
    BLOOD_GLUCOSE_CONTINUOUS("healthapp://functions/me/body/blood_glucose_continuous"),
    HBA1C("healthapp://functions/me/body/blood_hba1c"),
    /**
     * Comes after the body measurement values, all of which contain it.
     */
    BODY("healthapp://functions/me/body"),
    ACTIVITIES("healthapp://functions/me/lifestyle/activities"),
    NUTRITION("healthapp://functions/me/lifestyle/nutrition"),
    STRESS("healthapp://functions/me/lifestyle/stress"),
    SLEEP("healthapp://functions/me/lifestyle/sleep"),

    RESOURCES_COMMENTS("healthapp://resources/comments"),
    RESOURCES_COMMENT("healthapp://resources/comment"),

    RESOURCES_USERS("healthapp://resources/users"),
    RESOURCES_USER("healthapp://resources/user"),

    FEEDBACK("healthapp://functions/feedback"),
    LIFESTYLE_QUESTIONS("healthapp://functions/me/lifestyle/questions"),

    GOALS("healthapp://functions/goals"),

    /**
     * appendSpannableLink renders links of this kind with an achievement icon instead of a plain
     * link span.
     */
    RESOURCES_ACHIEVEMENTS("healthapp://resources/achievements"),
    RESOURCES_ACHIEVEMENT("healthapp://resources/achievement"),

    RESOURCES_SCOPES("healthapp://resources/scopes"),
    RESOURCES_SCOPE("healthapp://resources/scope"),
    FUNCTIONS_SCOPES("healthapp://functions/scopes"),

    RESOURCES_MOVES("healthapp://resources/moves"),
    RESOURCES_MOVE("healthapp://resources/move"),
    /**
     * Must precede RESOURCES_ME, because a media URL contains the me value.
     */
    RESOURCES_MEDIA("healthapp://resources/media"),
    RESOURCES_ME("healthapp://resources/me"),

    RESOURCES_TAG("healthapp://resources/tag"),

    /**
     * Scheme prefixes: any URL containing "tel:" or "mailto:" matches.
     */
    RESOURCES_PHONE("tel:"),
    RESOURCES_EMAIL("mailto:"),
    FINANCIAL_SCORE_QUESTIONS("functions/me/financialscore/questions"),
    FINANCIAL_SCORE("healthapp://functions/me/financialscore"),

    /**
     * The completed list comes before the general list, whose value it contains.
     */
    RESOURCES_COMPLETED_GOALS("healthapp://resources/goals/list/completed"),
    RESOURCES_GOALS("healthapp://resources/goals/list"),
    RESOURCES_GOAL_DETAILS("healthapp://resources/goals/key"),

    RESOURCES_SUBSCORE_NUTRITION("healthapp://resources/subscore/nutrition"),
    RESOURCES_SUBSCORE_ACTIVITY("healthapp://resources/subscore/activity"),
    RESOURCES_SUBSCORE_SELF_CONTROL("healthapp://resources/subscore/self_control"),
    RESOURCES_SUBSCORE_MINDFULNESS("healthapp://resources/subscore/mindfulness"),
    RESOURCES_SUBSCORE_SLEEP("healthapp://resources/subscore/sleep"),
    RESOURCES_SUBSCORE_PHYSICAL_HEALTH("healthapp://resources/subscore/physical_health"),
    RESOURCES_SUBSCORE_MENTAL_WELLBEING("healthapp://resources/subscore/mental_wellbeing"),
    RESOURCES_SUBSCORE_PURPOSE_AND_COMMUNITY("healthapp://resources/subscore/purpose_and_community"),

    RESOURCES_ASSESSMENT_NUTRITION("healthapp://resources/assessment/nutrition"),
    RESOURCES_ASSESSMENT_ACTIVITY("healthapp://resources/assessment/activity"),
    RESOURCES_ASSESSMENT_SELF_CONTROL("healthapp://resources/assessment/self_control"),
    RESOURCES_ASSESSMENT_MINDFULNESS("healthapp://resources/assessment/mindfulness"),
    RESOURCES_ASSESSMENT_SLEEP("healthapp://resources/assessment/sleep"),
    RESOURCES_ASSESSMENT_PHYSICAL_HEALTH("healthapp://resources/assessment/physical_health"),
    RESOURCES_ASSESSMENT_MENTAL_WELLBEING("healthapp://resources/assessment/mental_wellbeing"),

    RESOURCES_SUBSCORE_EXPLANATION_NUTRITION("resources/subscore_explanation/nutrition"),
    RESOURCES_SUBSCORE_EXPLANATION_ACTIVITY("resources/subscore_explanation/activity"),
    RESOURCES_SUBSCORE_EXPLANATION_SELF_CONTROL("resources/subscore_explanation/self_control"),
    RESOURCES_SUBSCORE_EXPLANATION_MINDFULNESS("resources/subscore_explanation/mindfulness"),
    RESOURCES_SUBSCORE_EXPLANATION_SLEEP("resources/subscore_explanation/sleep"),
    RESOURCES_SUBSCORE_EXPLANATION_PHYSICAL_HEALTH("resources/subscore_explanation/physical_health"),
    RESOURCES_SUBSCORE_EXPLANATION_MENTAL_WELLBEING("resources/subscore_explanation/mental_wellbeing"),

    RESOURCES_PROGRAM_SESSION("healthapp://resources/pelrolix/id"),

    RESOURCES_HEALTHSCORE_DETAILS("resources/healthscore"),

    BLOCKED_USERS_LIST("healthapp://functions/blocked_users"),
    /**
     * "http" also occurs in "https" URLs. Only BIOMETRIC and WEB_LINK_WITHOUT_SCHEME are tried
     * after it, so web links are classified this way only when no app value matched.
     */
    WEB_LINK("http"),
    BIOMETRIC("healthapp://functions/biometric"),
    WEB_LINK_WITHOUT_SCHEME("www.");

    /**
     * Mostly tested with String.contains against link URLs; getLastPathSegment compares it with
     * equals.
     */
    private final String value;

    MarkdownType(final String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

}
