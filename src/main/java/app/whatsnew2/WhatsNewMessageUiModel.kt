/*
 * UI form of a what's-new message; drawableId is null when no image matches.
 */
package app.whatsnew2

import androidx.annotation.DrawableRes

data class WhatsNewMessageUiModel(
  val key: String,
  @DrawableRes
  val drawableId: Int?,
  val title: String,
  val bodyText: String
)
