/*
 * Maps each enum constant to one fixed path string and exposes it through the Titled title
 * property, so an Endpoint can be passed wherever a Titled is expected. Most paths are
 * slash-separated segments under functions/, resources/ or internal/, but the last four entries
 * hold a URI scheme or a text prefix instead. EndpointUrlBuilder joins these titles to keys with a
 * slash to form links. The enum keeps no state beyond each constant's path.
 */
package deeplink3

import app.score.Titled

/**
 * path is fixed per constant and never changes; renaming a constant leaves its string alone, but
 * editing a path string changes every link built from that title.
 */
enum class Endpoint private constructor(private val path: String) : Titled {
    SIGNED_LINK("signed_link"),
    CONNECTIONS("functions/track/connections"),

    TRACK_SLEEP("functions/track/sleep"),
    TRACK_ACTIVITY("functions/track/activity"),
    TRACK_PARTICULAR_ACTIVITY("functions/track_activity"),
    TRACK_STEPS("functions/track/steps"),
    /**
     * TRACK is a string prefix of every functions/track/ entry above it and also of
     * functions/track_activity, which has no slash after track; values() returns constants in
     * declaration order, so a prefix scan over values() meets these longer paths before TRACK.
     * SOCIAL, COACH, POINTS and BODY are likewise declared after their longer functions/social/,
     * functions/coach/, functions/points/ and functions/me/body/ paths.
     */
    TRACK("functions/track"),

    USER_DIRECTORY("functions/social/userdirectory"),
    INVITE_USER("functions/social/inviteuser"),
    CHALLENGES("functions/social/challenges"),

    RESOURCES_CHALLENGES("resources/challenges"),
    /**
     * resources/challenge is a string prefix of both resources/challenges and
     * resources/challengeteams, and here it sits between them in declaration order.
     */
    RESOURCES_CHALLENGE("resources/challenge"),
    /**
     * The literal <id> token stays in the returned title; nothing in this enum replaces it.
     */
    RESOURCES_CHALLENGES_LEADERBOARD("resources/challenges/<id>/leaderboard"),
    RESOURCES_CHALLENGE_TEAMS("resources/challengeteams"),
    /**
     * Each BY_ID path is its BY_KEY twin plus a trailing /id segment, e.g. resources/article/id
     * versus resources/article, and the /id form is declared first in every pair.
     */
    RESOURCES_PROGRAM("resources/program/id"),
    RESOURCES_PROGRAM_BY_KEY("resources/program"),
    EVENT_BY_ID("resources/event/id"),
    EVENT_BY_KEY("resources/event"),
    EVENT_SESSION_BY_ID("resources/eventsession/id"),
    EVENT_SESSION_BY_KEY("resources/eventsession"),
    ARTICLE_BY_ID("resources/article/id"),
    ARTICLE_BY_KEY("resources/article"),
    PARTNER_CONTENT_BY_ID("resources/partnercontent/id"),
    PARTNER_CONTENT_BY_KEY("resources/partnercontent"),
    PROMOTION_BY_ID("resources/promotion/id"),
    PROMOTION_BY_KEY("resources/promotion"),

    CHALLENGE_TEMPLATES("functions/challengetemplates"),
    SOCIAL("functions/social"),

    COACH_SETTINGS("functions/coach/coachsettings"),
    COACH_GOALS("functions/coach/goals"),
    COACH_PROGRAMS("functions/coach/programs"),
    ACHIEVEMENTS("functions/coach/achievements"),
    ARTICLES("functions/coach/articles"),
    COACH("functions/coach"),

    POINTS_HISTORY("functions/points/history"),
    POINTS("functions/points"),

    APP_SETTINGS("functions/settings/appsettings"),
    PROFILE("functions/settings/profile"),
    MEMBERSHIP("functions/settings/platformsettings/membership"),
    LICENSE_CODE("functions/settings/platformsettings/licensecode"),
    PRIVACY("functions/settings/platformsettings/privacy"),

    QUALITY_OF_LIFE_QUESTIONS("functions/me/feelings/quality_of_life_questions"),

    BLOOD_PRESSURE("functions/me/body/blood_pressure"),
    BLOOD_GLUCOSE_FASTING("functions/me/body/blood_glucose_fasting"),
    HBA1C("functions/me/body/blood_hba1c"),
    BODY("functions/me/body"),
    /**
     * These paths start with internal/ rather than functions/, e.g.
     * internal/functions/body/weight/add, so they do not share BODY's functions/me/body prefix.
     */
    INTERNAL_WEIGHT_ADD("internal/functions/body/weight/add"),
    INTERNAL_WAIST_ADD("internal/functions/body/waist/add"),
    INTERNAL_CHOLESTEROL_ADD("internal/functions/body/cholesterol/add"),

    ACTIVITIES("functions/me/lifestyle/activities"),
    NUTRITION("functions/me/lifestyle/nutrition"),
    STRESS("functions/me/lifestyle/stress"),
    SLEEP("functions/me/lifestyle/sleep"),

    RESOURCES_COMMENTS("resources/comments"),
    RESOURCES_COMMENT("resources/comment"),

    RESOURCES_USERS("resources/users"),
    RESOURCES_USER("resources/user"),

    FEEDBACK("functions/feedback"),

    LIFESTYLE_QUESTIONS("functions/me/lifestyle/questions"),

    GOALS("functions/goals"),
    INTERNAL_GOALS_LIST_FILTERED_ACTIVITY("internal/functions/goals/list/filtered/activity"),
    INTERNAL_GOALS_LIST_FILTERED_NUTRITION("internal/functions/goals/list/filtered/nutrition"),

    BLOCKED_USERS_LIST("functions/blocked_users"),
    RESOURCES_ACHIEVEMENTS("resources/achievements"),
    RESOURCES_ACHIEVEMENT("resources/achievement"),
    RESOURCES_SCOPES("resources/scopes"),
    RESOURCES_SCOPE("resources/scope"),

    FUNCTIONS_SCOPES("functions/scopes"),

    RESOURCES_MOVES("resources/moves"),
    RESOURCES_MOVE("resources/move"),

    RESOURCES_ME("resources/me"),

    RESOURCES_TAG("resources/tag"),

    RESOURCES_MEDIA("resources/media"),

    //regular goal endpoint
    RESOURCES_GOALS("resources/goals/list"),
    /**
     * Unlike the groups above, the longer resources/goals/list/completed is declared after its
     * prefix resources/goals/list, so in values() order the shorter path comes first here.
     */
    RESOURCES_COMPLETED_GOALS("resources/goals/list/completed"),
    /**
     * The subscore, assessment and subscore_explanation groups list the same seven suffixes in the
     * same order: nutrition, activity, self_control, mindfulness, sleep, physical_health,
     * mental_wellbeing.
     */
    RESOURCES_SUBSCORE_NUTRITION("resources/subscore/nutrition"),
    RESOURCES_SUBSCORE_ACTIVITY("resources/subscore/activity"),
    RESOURCES_SUBSCORE_SELF_CONTROL("resources/subscore/self_control"),
    RESOURCES_SUBSCORE_MINDFULNESS("resources/subscore/mindfulness"),
    RESOURCES_SUBSCORE_SLEEP("resources/subscore/sleep"),
    RESOURCES_SUBSCORE_PHYSICAL_HEALTH("resources/subscore/physical_health"),
    RESOURCES_SUBSCORE_MENTAL_WELLBEING("resources/subscore/mental_wellbeing"),

    RESOURCES_ASSESSMENT_NUTRITION("resources/assessment/nutrition"),
    RESOURCES_ASSESSMENT_ACTIVITY("resources/assessment/activity"),
    RESOURCES_ASSESSMENT_SELF_CONTROL("resources/assessment/self_control"),
    RESOURCES_ASSESSMENT_MINDFULNESS("resources/assessment/mindfulness"),
    RESOURCES_ASSESSMENT_SLEEP("resources/assessment/sleep"),
    RESOURCES_ASSESSMENT_PHYSICAL_HEALTH("resources/assessment/physical_health"),
    RESOURCES_ASSESSMENT_MENTAL_WELLBEING("resources/assessment/mental_wellbeing"),

    /**
     * The path uses the segment pelrolix, not program, and ends in /id like the BY_ID entries.
     */
    RESOURCES_PROGRAM_SESSION("resources/pelrolix/id"),

    RESOURCES_SUBSCORE_EXPLANATION_NUTRITION("resources/subscore_explanation/nutrition"),
    RESOURCES_SUBSCORE_EXPLANATION_ACTIVITY("resources/subscore_explanation/activity"),
    RESOURCES_SUBSCORE_EXPLANATION_SELF_CONTROL("resources/subscore_explanation/self_control"),
    RESOURCES_SUBSCORE_EXPLANATION_MINDFULNESS("resources/subscore_explanation/mindfulness"),
    RESOURCES_SUBSCORE_EXPLANATION_SLEEP("resources/subscore_explanation/sleep"),
    RESOURCES_SUBSCORE_EXPLANATION_PHYSICAL_HEALTH("resources/subscore_explanation/physical_health"),
    RESOURCES_SUBSCORE_EXPLANATION_MENTAL_WELLBEING("resources/subscore_explanation/mental_wellbeing"),

    RESOURCES_HEALTHSCORE_DETAILS("resources/healthscore"),


    /**
     * Ends in a literal key segment, whereas the BY_KEY entries above use the bare path with no
     * key segment.
     */
    GOAL_DETAILS("resources/goals/key"),

    CHECK_POINTS("functions/points/check"),

    /**
     * These two hold URI scheme prefixes with no path segment; a phone link such as tel:123 starts
     * with RESOURCES_PHONE's title.
     */
    RESOURCES_PHONE("tel:"),
    RESOURCES_EMAIL("mailto:"),

    WEB_LINK("http"),
    WEB_LINK_WITHOUT_SCHEME("www.");

    /**
     * Returns path on every read, so title is the route string itself, not a display label.
     */
    override val title: String
        get() = path

    /**
     * Empty, but it lets extension functions declared on Endpoint.Companion be called on the type
     * name itself.
     */
    companion object
}
