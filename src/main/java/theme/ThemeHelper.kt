/*
 * Applies a brand's theme, colors and logos to activities from brand values stored in Preferences.
 * Brand server codes are paired with theme style ids once, at construction. applyBrandTheme looks
 * up the stored theme key in that map, sets the matching style, then colors the task entry and the
 * system bars from the resulting theme. Color lookups resolve theme attributes to color resources
 * and fall back to a default, and the logo loaders either download stored URLs or return bundled
 * or transparent drawables.
 */
package theme

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.TypedValue
import android.view.WindowManager
import androidx.annotation.AnyRes
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import app.ids.AnalyticsActions
import app.ids.ColorIds
import app.ids.DrawableRes2
import app.ids.ImageIds
import app.ids.ResourceArrayIds
import app.ids.StringIds
import app.ids.WidgetIds
import app.resources.AppConfig
import com.google.android.material.navigation.NavigationBarView
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.legacy.utils.Preferences
import com.ralnoto.tracker.legacy.utils.OptionalValue
import io.reactivex.Single
import photo.ImageDownloadService

class ThemeHelper(
    private val sharedPreferencesManager: Preferences,
    appContext: Context
) {

    /**
     * After this runs, applyBrandTheme finds no brand to apply and loadBrandLogo yields an empty
     * OptionalValue. With branding on, loadBrandDrawable yields the bundled logo or a transparent
     * drawable.
     */
    fun clearBrandPreferences() {
        sharedPreferencesManager.currentThemeKey = null
        sharedPreferencesManager.primaryLogoUrl = null
        sharedPreferencesManager.secondaryLogoUrl = null
        sharedPreferencesManager.tertiaryLogoUrl = null
        sharedPreferencesManager.isBrandingShowPowerBy = false
    }

    // Brand server code to theme style resource id
    private val brandStyleMap: Map<String, Int> =
        if (!AppConfig.isBrandingEnabled) {
            emptyMap()
        } else {
            // Names and style ids are paired by index, and an entry that holds no resource id maps
            // to -1.
            val brandNames = appContext.resources.getStringArray(ResourceArrayIds.brand_server_codes)
            val brandStyles = appContext.resources.obtainTypedArray(ResourceArrayIds.brand_style_res_ids)
            // The typed array is recycled on both branches.
            if (brandNames.isEmpty()) {
                brandStyles.recycle()
                emptyMap()
            } else {
                val map = HashMap<String, Int>(brandNames.size)
                for (i in brandNames.indices) {
                    // A repeated server code keeps the style from its last index.
                    map[brandNames[i]] = brandStyles.getResourceId(i, -1)
                }
                brandStyles.recycle()
                map
            }
        }

    companion object {
        @ColorRes
        private val defaultColorResId = ColorIds.primaryColor
    }

    private fun getBrandPrimaryLogoUrl(): String? {
        return sharedPreferencesManager.primaryLogoUrl
    }

    private fun getBrandSecondaryLogoUrl(): String? {
        return sharedPreferencesManager.secondaryLogoUrl
    }

    private fun getBrandName(): String? {
        return sharedPreferencesManager.currentThemeKey
    }

    private fun getFallbackDrawable(context: Context): Drawable? {
        return ContextCompat.getDrawable(context, DrawableRes2.defaultBrandLogo)
    }

    @ColorInt
    fun getThemeColor(context: Context, @AttrRes attributeId: Int): Int {
        return ContextCompat.getColor(context, getThemeColorResId(context, attributeId))
    }

    @ColorRes
    fun getThemeColorResId(context: Context, @AttrRes attributeId: Int): Int {
        return try {
            // An attribute with no resource reference in the context's theme yields
            // defaultColorResId.
            val typedArray = context.obtainStyledAttributes(intArrayOf(attributeId))
            val attributeValue = typedArray.getResourceId(0, defaultColorResId)
            typedArray.recycle()
            attributeValue
        } catch (e: Exception) {
            AppLog.logException(e)
            getDefaultColorResId(context)
        }
    }

    @ColorInt
    fun getDefaultColor(context: Context): Int {
        return ContextCompat.getColor(context, getDefaultColorResId(context))
    }

    @ColorRes
    fun getDefaultColorResId(context: Context): Int {
        return try {
            getThemeColorResId(context, AnalyticsActions.colorPrimary)
        } catch (e: Exception) {
            AppLog.logException(e)
            defaultColorResId
        }
    }

    @AnyRes
    fun getThemeResourceId(context: Context?, @AttrRes attributeId: Int): Int {
        return resolveAttributeResourceId(context, style = -1, attributeId = attributeId)
    }

    @AnyRes
    fun resolveAttributeResourceId(
        context: Context?,
        @StyleRes style: Int,
        @AttrRes attributeId: Int
    ): Int {
        // -1 is returned both for a missing context and for an unresolved attribute, so callers
        // cannot tell the two apart.
        if (context == null) return -1

        // -1 also marks "no style". Any other value reads the attribute from that style resource
        // instead of the context's theme.
        val attrs = if (style != -1) {
            context.obtainStyledAttributes(style, intArrayOf(attributeId))
        } else {
            context.obtainStyledAttributes(intArrayOf(attributeId))
        }

        val value = attrs.getResourceId(0, -1)
        attrs.recycle()
        return value
    }

    fun loadBrandLogo(context: Context, imageDownloadService: ImageDownloadService): Single<OptionalValue<Drawable>> {
        // The stored primary URL is read again for each step. An empty or missing URL skips
        // imageDownloadService and yields an empty OptionalValue.
        return if (!getBrandPrimaryLogoUrl().isNullOrEmpty()) {
            imageDownloadService.evictImage(Uri.parse(getBrandPrimaryLogoUrl()))
            // Only the first drawable that loadImage emits is kept, and a stream that ends without
            // one makes the Single fail.
            imageDownloadService.loadImage(context, Uri.parse(getBrandPrimaryLogoUrl()))
                .firstOrError()
                .flatMap { Single.just(OptionalValue(it)) }
        } else {
            Single.just(OptionalValue())
        }
    }

    fun loadBrandDrawable(context: Context, imageDownloadService: ImageDownloadService): Single<Drawable> {
        // The checks run in order and the first match wins: useDefaultBrandLogo, then branding
        // with no secondary URL, then branding with one. With branding off, the result is a
        // transparent drawable.
        if (AppConfig.useDefaultBrandLogo) {
            // The fallback is a transparent color drawable.
            getFallbackDrawable(context)?.let { drawable ->
                return Single.just(drawable)
            } ?: return Single.just(ColorDrawable(Color.TRANSPARENT))
        }

        // Branding without a secondary logo falls back to the bundled drawable
        if (AppConfig.isBrandingEnabled && getBrandSecondaryLogoUrl().isNullOrEmpty()) {
            // The bundled drawable is used, and a transparent one is used only when
            // getFallbackDrawable returns null.
            return getFallbackDrawable(context)?.let { bitmap ->
                Single.just(bitmap)
            } ?: Single.just(ColorDrawable(Color.TRANSPARENT))
        }

        if (AppConfig.isBrandingEnabled && !getBrandSecondaryLogoUrl().isNullOrEmpty()) {
            return imageDownloadService.loadImage(context, Uri.parse(getBrandSecondaryLogoUrl()))
                .firstOrError()
        }

        return Single.just(ColorDrawable(Color.TRANSPARENT))
    }

    fun applyNavigationBarTint(activity: Activity) {
        // The nullable lookup lets this do nothing on an activity without the navigation bar view.
        activity.findViewById<NavigationBarView?>(WidgetIds.navigationBar)
            ?.let {
                val iconColor = ColorIds.navigationItemTint
                it.itemIconTintList = activity.getColorStateList(iconColor)
                it.itemTextColor = activity.getColorStateList(iconColor)
            }
    }

    /**
     * When the color is omitted, it is resolved from AnalyticsActions.colorSurface in the
     * activity's current theme at each call, so a call after setTheme picks up the brand's value.
     */
    fun applyNavigationBarColor(
        activity: Activity,
        @ColorInt color: Int = getThemeColor(activity, AnalyticsActions.colorSurface)
    ) {
        with(activity.window) {
            // The window draws system bar backgrounds only with this flag, so navigationBarColor
            // would otherwise have no visible effect.
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            navigationBarColor = color
        }
    }

    fun applyStatusBarColor(
        activity: Activity,
        @ColorInt color: Int = getThemeColor(activity, AnalyticsActions.colorSurface)
    ) {
        with(activity.window) {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = color
        }
    }

    fun applyBrandTheme(activity: Activity) {
        val brandStyle = brandStyleMap[getBrandName()]

        if (AppConfig.isBrandingEnabled && !getBrandName().isNullOrEmpty() && brandStyle != null) {
            // setTheme affects only attributes read afterwards, so the colors resolved below come
            // from the brand style, while views already inflated keep their earlier look.
            activity.setTheme(brandStyle)
            applyNavigationBarTint(activity)
        }

        val typedValue = TypedValue()
        val theme = activity.theme
        // When no brand is set, the activity's existing theme supplies colorPrimary. Passing true
        // follows references, so data holds the final color value.
        theme.resolveAttribute(AnalyticsActions.colorPrimary, typedValue, true)
        @ColorInt val color = typedValue.data
        activity.setTaskDescription(ActivityManager.TaskDescription(activity.getString(StringIds.taskDescriptionLabel), BitmapFactory.decodeResource(activity.resources, ImageIds.taskIcon), color))
        applyNavigationBarColor(activity)
        applyStatusBarColor(activity)

    }
}
