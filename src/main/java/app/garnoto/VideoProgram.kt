package app.garnoto

/**
 * One video program of the catalog: title, text, importance and, when its lead holds one, the
 * image.
 */
data class VideoProgram(
    val imageUrl: String?,
    val title: String?,
    val description: String?,
    val importance: Double
)
