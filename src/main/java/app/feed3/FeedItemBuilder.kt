/*
 * Turns a partner content description into a flat list of row models. The first row is always an
 * action row for the program. It is followed either by a single placeholder row when the partner
 * has no sessions, or by one session row per session in the order received, each with an icon
 * chosen from its type string.
 */
package app.feed3

import app.ids.DrawableRes2
import app.items.ActionItem
import app.items.SessionItem
import app.items.PlaceholderItem
import app.partner2.PartnerContentDescription
import ui.row.UiModel

object FeedItemBuilder {

  /**
   * An unrecognised or null type string gets the default content icon instead of failing, so new
   * server-side types still render.
   */
  private fun resourceForType(type: String?): Int {
    return when (type) {
      "text" -> DrawableRes2.ic_text
      "picture" -> DrawableRes2.ic_picture
      "video" -> DrawableRes2.ic_video
      "audio" -> DrawableRes2.ic_audio
      "booking" -> DrawableRes2.ic_booking
      "liveSession" -> DrawableRes2.ic_live_session
      else -> DrawableRes2.ic_content_default
    }
  }

  fun buildItems(description: PartnerContentDescription): List<UiModel> {
    val items = mutableListOf<UiModel>()

    items.add(
      ActionItem(
        description.program.imageUri,
        description.program.name,
        description.program.description,
        description.program.uri,
        description.program.sessionsCount
      )
    )

    if (description.sessions.items.isEmpty()) {
      // No sessions from this partner
      items.add(PlaceholderItem())
    } else {
      description.sessions.items.forEach {
        // Every session row gets null as its sixth argument.
        items.add(
          SessionItem(
            it.id, it.contentUri, it.imageUri, it.name, it.description, null, resourceForType(it.icon)
          )
        )
      }
    }

    return items
  }

}
