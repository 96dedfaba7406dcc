package res

import androidx.annotation.AttrRes

/**
 * Screen states of the health-score sections, each given as the theme attribute of the background
 * colour the screen takes in it: IDLE while placeholders show, LOADED once content is there.
 */
object ViewState {
    @AttrRes
    val IDLE: Int = R.attr.viewStateIdleBackgroundColor

    @AttrRes
    val LOADED: Int = R.attr.viewStateLoadedBackgroundColor
}
