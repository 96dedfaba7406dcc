/*
 * Holds banner text and a tap action run against a Context.
 */
package challenge

import android.content.Context
import ui.row.UiModel

class BannerUiModel(
        val bodyText: String, 
        private val link: String,
        val navigationAction: Context.() -> Unit
): UiModel
