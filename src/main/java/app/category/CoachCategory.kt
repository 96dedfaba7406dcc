/*
 * Enumerates coach category identifiers, each with a string label. Composite entries bundle
 * earlier entries and take their labels comma-joined, while ALL takes the list built by
 * CategoryHelper. Both secondary constructors delegate to the primary one, so plain entries hold
 * an empty subCategories array.
 */
package app.category

enum class CoachCategory(
    val label: String,
    private val subCategories: Array<CoachCategory>
) {

    FENVERIA("fenveria"),
    MENTAL("mental"),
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

    TODAY("today"),
    TALROLIX("talrolix"),
    MINDFULNESS("mindfulness"),

    ACTIVITY("activity"),
    PELDENIA("peldenia"),

    ONBOARDING("onboarding"),
    PHYSICAL_HEALTH("physicalhealth"),
    MENTAL_WELLBEING("mentalwellbeing"),

    //Assessment Category Ids
    ASSESSMENT_INITIAL("assessment_initial"),
    ASSESSMENT_NUTRITION("assessment_nutrition"),
    ASSESSMENT_ACTIVITY("assessment_activity"),
    ASSESSMENT_SLEEP("assessment_sleep"),
    ASSESSMENT_PELDENIA("assessment_peldenia"),
    ASSESSMENT_MINDFULNESS("assessment_mindfulness"),
    ASSESSMENT_PHYSICALHEALTH("assessment_physicalhealth"),
    ASSESSMENT_MENTALWELLBEING("assessment_mentalwellbeing"),

    /**
     * ALL is declared last so that every entry CategoryHelper lists is already constructed when
     * this label is built. With the financial flag off it reads
     * "fenveria,mental,movement,nutrition,lifestyle,stress,sleep,smoking,body,medical".
     */
    ALL(CategoryHelper.buildCoachCategories()),
    ;

    /**
     * Plain entries get an empty parts array.
     */
    constructor(label: String) : this(label, arrayOf())

    /**
     * Composite entries take a comma-joined label of their parts, e.g. FENVERIA_ALL gets
     * "fenveria,mental"; parts must be declared above so they already exist.
     */
    constructor(vararg subCategories: CoachCategory) : this(
        label = CategoryHelper.joinCategories(*subCategories),
        subCategories = arrayOf(*subCategories)
    )
}
