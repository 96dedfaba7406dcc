package advice2

/**
 * Page section keys served by the advice section factory.
 */
enum class AdviceSectionType(val title: String) {
    ADVICE("advice")
}
