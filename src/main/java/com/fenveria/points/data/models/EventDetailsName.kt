/*
 * Lists event kinds, each paired with a camel-case string kept in eventName; the enum adds no
 * lookup, so matching an incoming string means comparing it against eventName on each entry.
 */
package com.fenveria.points.data.models

enum class EventDetailsName(val eventName: String) {
    EVENT_MEDICAL_QUESTION("eventMedicalQuestion"),
    EVENT_WEIGHT("eventWeight"),
    EVENT_WAIST("eventWaist"),
    EVENT_BLOODPRESSURE("eventBloodpressure"),
    EVENT_BLOODWORKS_CHOLESTEROL("eventBloodworksCholesterol"),
    EVENT_BLOODWORKS_GLUCOSE("eventBloodworksGlucose"),
    EVENT_LIFESTYLE_QUESTION("eventLifestyleQuestion"),
    EVENT_ACTIVITY_GOAL("eventActivityGoal"),
    EVENT_ACTIVITY_GOAL_COMPLETED("eventActivityGoalCompleted"),
    EVENT_NUTRITION_QUESTION("eventNutritionQuestion"),
    EVENT_NUTRITION_GOAL("eventNutritionGoal"),
    EVENT_NUTRITION_GOAL_COMPLETED("eventNutritionGoalCompleted"),
    EVENT_ANY_GOAL("eventAnyGoal"),
    EVENT_GOAL_COMPLETED("eventGoalCompleted"),
    EVENT_SLEEP("eventSleep"),
    EVENT_QUALITY_LIFE_QUESTION("eventQualityLifeQuestion"),
    EVENT_USAGE("eventUsage"),
    EVENT_QUARTERLY_USAGE("eventQuarterlyUsage"),
    EVENT_BIRTHDAY("eventBirthday"),
    EVENT_SUMMER_SOLSTICE("eventSummerSolstice"),
    EVENT_ACTIVITY("eventActivity"),
    EVENT_STEP_SUMMARY("eventStepSummary"),
    /**
     * These constant names leave out the word Community that their eventName strings keep, so the
     * built-in name (for example EVENT_PURPOSE1) never equals the string (eventPurposeCommunity1);
     * compare against eventName, not name.
     */
    EVENT_PURPOSE1("eventPurposeCommunity1"),
    EVENT_PURPOSE2("eventPurposeCommunity2"),
    EVENT_PURPOSE3("eventPurposeCommunity3"),
    EVENT_PURPOSE4("eventPurposeCommunity4"),
    EVENT_PURPOSE5("eventPurposeCommunity5"),
    EVENT_PURPOSE6("eventPurposeCommunity6"),
}
