/*
 * Maps coach content tags to enum entries, each holding a tag string and, for combined entries,
 * the entries that were joined. Combined strings are built by categoriesToString from entries
 * declared earlier, and the last four entries call static helpers while the enum initializes.
 * Those strings, including whether FINANCIAL appears per AppConfig, are fixed once when the enum
 * loads, while the two public list methods check the config on every call. Lookups compare whole
 * tag strings exactly and fall back to null or to a default entry.
 */
package com.ralnoto.tracker.legacy.model.beans.coach;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources.AppConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The coach category tags that distinguish coach content.
 */
public enum Category {

    FENVERIA("fenveria"),
    TODAY("today"),
    MENTAL("mental"),
    /**
     * Combined entries must come after the entries they list, since those are read while this one
     * is built; here the type is "fenveria,mental".
     */
    FENVERIA_ALL(FENVERIA, MENTAL),
    MOVEMENT("movement"),
    NUTRITION("nutrition"),
    SOCIAL("social"),
    LIFESTYLE("lifestyle"),
    STRESS("stress"),
    SLEEP("sleep"),
    SMOKING("smoking"),
    LIFESTYLE_ALL(LIFESTYLE, STRESS, SLEEP, SMOKING),
    BODY("body"),
    MEDICAL("medical"),
    BODY_ALL(BODY, MEDICAL),
    KNOWLEDGE_QUIZ("quiz"),
    FINANCIAL("financial"),
    ASSESSMENT_INITIAL("assessment_initial"),
    ASSESSMENT_NUTRITION("assessment_nutrition"),
    ASSESSMENT_ACTIVITY("assessment_activity"),
    ASSESSMENT_SLEEP("assessment_sleep"),
    ASSESSMENT_PELDENIA("assessment_peldenia"),
    ASSESSMENT_MINDFULNESS("assessment_mindfulness"),
    ASSESSMENT_PHYSICALHEALTH("assessment_physicalhealth"),
    ASSESSMENT_MENTALWELLBEING("assessment_mentalwellbeing"),
    /**
     * Built through the String constructor, so getIncludedCategories returns only ASSESSMENT_ALL,
     * not the eight assessment entries in its string.
     */
    ASSESSMENT_ALL(getAllAssessmentCategories()),
    PELDENIA("peldenia"),
    ONBOARDING("onboarding"),
    PHYSICAL_HEALTH("physicalhealth"),
    MENTAL_WELLBEING("mentalwellbeing"),
    ACTIVITY("activity"),
    MINDFULNESS("mindfulness"),
    /**
     * These four also hold no included entries. COACH_CATEGORIES and GOALS_CATEGORIES join the
     * same seven entries, as do ALL_COACH_CATEGORIES and ALL_GOALS_CATEGORIES, so each pair has an
     * identical string and a string lookup returns whichever is declared first.
     */
    COACH_CATEGORIES(getCoachCategoriesString()),
    ALL_COACH_CATEGORIES(getAllCoachCategoriesString()),
    GOALS_CATEGORIES(getGoalsCategoriesString()),
    ALL_GOALS_CATEGORIES(getAllGoalsCategoriesString());

    @NonNull
    private final String type;
    /**
     * Empty unless the varargs constructor was used, which only FENVERIA_ALL, LIFESTYLE_ALL and
     * BODY_ALL do.
     */
    @NonNull
    private final Category[] includedCategories;

    Category(@NonNull String type) {
        this.type = type;
        includedCategories = new Category[]{};
    }

    Category(@NonNull Category... categories) {
        this.type = categoriesToString(categories);
        this.includedCategories = categories;
    }

    @NonNull
    private static String categoriesToString(@NonNull Category... categories) {
        // A comma goes before every tag but the first, so BODY, MEDICAL gives "body,medical" and
        // no arguments give an empty string.
        StringBuilder sb = new StringBuilder();

        for (Category category : categories) {
            if (sb.length() != 0)
                sb.append(",");
            sb.append(category.getCategoryString());
        }

        return sb.toString();
    }

    @NonNull
    private static String getAllAssessmentCategories() {
        return categoriesToString(ASSESSMENT_INITIAL, ASSESSMENT_NUTRITION, ASSESSMENT_ACTIVITY, ASSESSMENT_SLEEP,
                ASSESSMENT_PELDENIA, ASSESSMENT_MINDFULNESS, ASSESSMENT_PHYSICALHEALTH, ASSESSMENT_MENTALWELLBEING);
    }

    @NonNull
    private static String getGoalsCategoriesString() {
        return categoriesToString(getGoalsCategoriesList().toArray(new Category[0]));
    }

    @NonNull
    private static String getAllCoachCategoriesString() {
        List<Category> coachCategories = new ArrayList<>(
                Arrays.asList(FENVERIA, MENTAL, MOVEMENT, NUTRITION, STRESS, SLEEP, SMOKING, BODY, MEDICAL,
                        LIFESTYLE, PHYSICAL_HEALTH, MENTAL_WELLBEING, ACTIVITY, PELDENIA, MINDFULNESS));

        // Checked once while the enum initializes, since the result becomes the fixed string of
        // ALL_COACH_CATEGORIES.
        if (AppConfig.isFinancialCategoryEnabled())
            coachCategories.add(FINANCIAL);
        return categoriesToString(coachCategories.toArray(new Category[0]));
    }

    @NonNull
    private static String getCoachCategoriesString() {
        List<Category> coachCategories = new ArrayList<>(
                Arrays.asList(NUTRITION, SLEEP, ACTIVITY, PELDENIA, MINDFULNESS, PHYSICAL_HEALTH, MENTAL_WELLBEING));
        if (AppConfig.isFinancialCategoryEnabled())
            coachCategories.add(FINANCIAL);

        return categoriesToString(coachCategories.toArray(new Category[0]));
    }

    @NonNull
    private static String getAllGoalsCategoriesString() {
        return categoriesToString(getAllGoalsCategoriesList().toArray(new Category[0]));
    }

    @NonNull
    public static List<Category> getAllGoalsCategoriesList() {
        List<Category> allGoalCategories = new ArrayList<>(
                Arrays.asList(FENVERIA, MENTAL, MOVEMENT, NUTRITION, STRESS, SLEEP, SMOKING, BODY, MEDICAL,
                        LIFESTYLE, PHYSICAL_HEALTH, MENTAL_WELLBEING, ACTIVITY, PELDENIA, MINDFULNESS));

        // Checked on each call, unlike the string fixed in ALL_GOALS_CATEGORIES when the enum
        // loaded.
        if (AppConfig.isFinancialCategoryEnabled())
            allGoalCategories.add(FINANCIAL);

        return allGoalCategories;
    }

    @Nullable
    public static Category getCategory(@Nullable String category) {
        // Exact, case-sensitive match over entries in declaration order; null or unknown input
        // matches nothing and returns null, while "fenveria,mental" returns FENVERIA_ALL.
        for (Category c : Category.values()) {
            if (c.getCategoryString().equals(category)) {
                return c;
            }
        }

        return null;
    }

    @NonNull
    public static Category getCoachCategory(@Nullable String category) {
        for (Category c : Category.values()) {
            if (c.getCategoryString().equals(category)) {
                return c;
            }
        }

        // Null or unmatched input falls back to the combined coach entry rather than null.
        return ALL_COACH_CATEGORIES;
    }

    @NonNull
    public static List<Category> getGoalsCategoriesList() {
        List<Category> goalCategories = new ArrayList<>(
                Arrays.asList(NUTRITION, SLEEP, ACTIVITY, PELDENIA, MINDFULNESS, PHYSICAL_HEALTH, MENTAL_WELLBEING));

        if (AppConfig.isFinancialCategoryEnabled())
            goalCategories.add(FINANCIAL);

        return goalCategories;
    }

    @NonNull
    public static Category getGoalsCategory(@Nullable String category) {
        for (Category c : Category.values()) {
            if (c.getCategoryString().equals(category)) {
                return c;
            }
        }

        // Null or unmatched input falls back to the combined goals entry.
        return ALL_GOALS_CATEGORIES;
    }

    /**
     * The category string; combined categories join their tags with commas.
     */
    @NonNull
    public String getCategoryString() {
        return type;
    }

    /**
     * Retrieve the included categories, or this category alone if it includes none.
     */

    @NonNull
    public Category[] getIncludedCategories() {
        // Plain entries get a new one-element array holding themselves, and combined entries
        // return their stored array.
        return includedCategories.length == 0 ? new Category[]{this} : includedCategories;
    }

    public boolean isAssessment() {
        // True for seven assessment topics; ASSESSMENT_INITIAL and ASSESSMENT_ALL give false.
        return this == ASSESSMENT_NUTRITION ||
                this == ASSESSMENT_ACTIVITY ||
                this == ASSESSMENT_SLEEP ||
                this == ASSESSMENT_PELDENIA ||
                this == ASSESSMENT_MINDFULNESS ||
                this == ASSESSMENT_PHYSICALHEALTH ||
                this == ASSESSMENT_MENTALWELLBEING;
    }
}
