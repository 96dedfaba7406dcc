/*
 * A list row model with an optional name, description, image URL, link and sort order.
 */
package app.items

import ui.row.UiModel

class ActionItem constructor(
    val name: String?,
    val description: String?,
    val imageUrl: String?,
    val link: String?,
    val sortOrder: Int?
) : UiModel
