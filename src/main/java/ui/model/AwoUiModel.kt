/*
 * Screen state holding a single flag for whether the message shows.
 */
package ui.model

data class AwoUiModel(
    val showAwoMessage: Boolean
)
