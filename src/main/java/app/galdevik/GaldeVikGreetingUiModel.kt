/*
 * Row model for the greeting item, holding only its title text.
 */
package app.galdevik

import ui.row.UiModel

internal data class GaldeVikGreetingUiModel(
  val title: String
) : UiModel
