/*
 * A list row model with no fields; only its type identifies it.
 */
package app.items

import ui.row.UiModel

class PlaceholderItem constructor() : UiModel
