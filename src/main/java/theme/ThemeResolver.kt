/*
 * Static wrappers over BrandingHelper. resolveResourceId passes -1 as the style argument, and
 * createAttributeResolver wraps the color found for the attribute,
 * AnalyticsActions.colorPrimaryVariant by default, in a ColorActionSpan.
 */
package theme

import android.content.Context
import androidx.annotation.AnyRes
import androidx.annotation.AttrRes
import app.ids.AnalyticsActions
import app.markdown.ColorActionSpan
import com.ralnoto.tracker.legacy.common.BrandingHelper

class ThemeResolver {

    companion object {
        @AnyRes
        fun resolveResourceId(context: Context?, @AttrRes attributeId: Int): Int =
            BrandingHelper.getStyledAttrResourceId(context, -1, attributeId)

        fun createAttributeResolver(
            context: Context,
            @AttrRes attributeId: Int = AnalyticsActions.colorPrimaryVariant
        ): ColorActionSpan =
            ColorActionSpan(BrandingHelper.getColorForAttr(context, attributeId))
    }
}
