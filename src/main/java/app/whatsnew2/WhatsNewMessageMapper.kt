/*
 * Maps what's-new domain messages to UI models, picking a drawable from each key.
 */
package app.whatsnew2

import androidx.annotation.DrawableRes
import app.ids.DrawableRes2
import app.whatsnew.WhatsNewMessageModel as DomainMessage

object WhatsNewMessageMapper {
  fun toUiModel(domainModel: DomainMessage): WhatsNewMessageUiModel =
    WhatsNewMessageUiModel(
      domainModel.key,
      drawableForKey(domainModel.key),
      domainModel.title,
      domainModel.bodyText
    )

  /**
   * Exact, case-sensitive match on three keys; any other key yields a null drawable.
   */
  @DrawableRes
  private fun drawableForKey(key: String) =
    when (key) {
      "KEY_1" -> DrawableRes2.whatsNewImage1
      "KEY_2" -> DrawableRes2.whatsNewImage2
      "KEY_3" -> DrawableRes2.whatsNewImage3
      else -> null
    }
}
