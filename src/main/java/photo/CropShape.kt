package photo

/**
 * How a loaded image is cut before it is shown.
 */
enum class CropShape {
    NONE, CIRCLE, ROUNDED_CORNERS
}
