/*
 * Banner settings for a goal. Colors are theme attributes, the icon is a drawable, and all fields
 * are optional.
 */
package app.goals.model2

import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes

data class BannerUiModel(
    val bannerText: String? = null,
    @AttrRes val bannerBackgroundColor: Int? = null,
    @AttrRes val bannerTextColor: Int? = null,
    @DrawableRes val bannerIcon: Int? = null,
    val isBannerVisible: Boolean = false,
    val isActionButtonHidden: Boolean = false,
)
