package app.items

import ui.row.UiModel

/**
 * One session row of a partner program; link, image, tip and visited text may be absent.
 */
class SessionItem constructor(
    val id: String,
    val link: String?,
    val imageUrl: String?,
    val title: String,
    val tip: String?,
    val visited: String?,
    val iconRes: Int
) : UiModel
