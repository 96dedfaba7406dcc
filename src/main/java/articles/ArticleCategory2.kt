package articles

/**
 * Categories an article can belong to, with their string keys.
 */
enum class ArticleCategory2(val value: String) {

    /**
     * Each value is the lowercase key without separators, e.g. PHYSICAL_HEALTH maps to
     * "physicalhealth".
     */
    ACTIVITY("activity"),
    NUTRITION("nutrition"),
    SLEEP("sleep"),
    MINDFULNESS("mindfulness"),
    PHYSICAL_HEALTH("physicalhealth"),
    MENTAL_WELLBEING("mentalwellbeing"),
    SELF_CONTROL("selfcontrol"),
    FINANCIAL("financial")
}
