package app.domain

/**
 * Closed set of singleton content kinds; adding one forces exhaustive whens to handle it.
 */
sealed class ContentType {
    object Header2 : ContentType()
    object Paragraph : ContentType()
    object Divider : ContentType()
}
