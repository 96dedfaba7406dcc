package app.score

/**
 * Interface to get the title.
 */
interface Titled {
    /**
     * Text shown as the title of the implementing item.
     */
    val title: String
}
