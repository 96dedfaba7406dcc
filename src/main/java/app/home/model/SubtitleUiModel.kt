/*
 * Row model carrying one subtitle string, usable anywhere a UiModel list is rendered.
 */
package app.home.model

import ui.row.UiModel

data class SubtitleUiModel(
    val subtitle: String) : UiModel
