/*
 * Holds the app's branding state and helpers. It maps server theme keys to theme styles, and reads
 * colours, drawables and resource ids from theme attributes. It also tints the system bars and the
 * task entry, and decides which dashboard logos are shown. init must run first, because it sets
 * the lateinit preferences store and theme map that the saved-key, URL, footer and theme methods
 * read. applyBrandingConfig or clearBranding write a theme key, three logo URLs and a footer flag
 * to that store; applyTheme later turns the key into a style, while applyBrandingLogos and the
 * preload methods turn the URLs into images.
 */
package com.ralnoto.tracker.legacy.common

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.view.View
import android.view.WindowManager
import android.widget.ImageView

import androidx.annotation.AnyRes
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.MainThread
import androidx.annotation.StyleRes
import androidx.annotation.WorkerThread
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils

import app.resources.AppConfig
import app.resources.ArrayIds
import app.resources.ColorIds
import app.R
import app.resources.ResourceIds
import app.resources.StringIds
import branding.BrandingConfig
import com.ralnoto.tracker.legacy.model.beans.Format
import com.ralnoto.tracker.legacy.model.beans.Medium
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.legacy.utils.Preferences
import com.ralnoto.tracker.legacy.utils.ImageUtils
import com.ralnoto.tracker.legacy.utils.ViewUtils

import com.squareup.picasso.Callback
import com.squareup.picasso.Target
import com.squareup.picasso.Picasso.LoadedFrom
import io.reactivex.functions.Action

object BrandingHelper {
    /**
     * resolveAttrResId returns this colour resource when an attribute is not set in the theme, and
     * getToolbarColorRes uses it as the last fallback of its chain.
     */
    @ColorRes
    private val fallbackResId = ColorIds.default_color
    /**
     * Picasso keeps only weak references to a Target, so the preload methods store each target
     * here to keep it reachable while its load runs.
     */
    private lateinit var primaryUrlTarget: Target
    private lateinit var secondaryUrlTarget: Target
    private lateinit var tertiaryUrlTarget: Target
    /**
     * Set by init; every getter and setter for the saved theme key, the logo URLs and the footer
     * flag throws UninitializedPropertyAccessException until init has run.
     */
    private lateinit var sharedPreferencesManager: Preferences
    /**
     * Maps a server theme key to a style resource id; it is empty when branding is disabled or the
     * arrays are empty.
     */
    private lateinit var themes: Map<String, Int>

    fun init(context: Context, sharedPreferencesManager: Preferences) {
        this.sharedPreferencesManager = sharedPreferencesManager
        // With branding off the arrays are never read, so getThemeResId returns null for every key
        // and applyTheme never changes the theme.
        if (!AppConfig.isBrandingEnabled()) {
            // Feature is disabled - use empty map
            themes = emptyMap()
            return
        }
        // The two arrays run in parallel: entry i of the server codes names the style at index i
        // of the resource array.
        val themeKeys = context.resources.getStringArray(ArrayIds.supported_themes_server_codes)
        val themesArray: TypedArray = context.resources.obtainTypedArray(ArrayIds.supported_themes_res_codes)
        // The TypedArray is recycled before the throw so it is not leaked, and themes stays unset,
        // so later reads of it throw as well.
        if (themeKeys.size != themesArray.length()) {
            themesArray.recycle()
            throw IllegalArgumentException("Server codes and themes res ids should match exactly")
        }
        if (themeKeys.isEmpty()) {
            themesArray.recycle()
            themes = emptyMap()
            return
        }
        // Example: codes ["blue", "green"] with styles [Theme.Blue, Theme.Green] give
        // {blue→Theme.Blue, green→Theme.Green}. An entry that is not a resource reference is
        // stored as -1, and a duplicate code keeps the later index.
        themes = HashMap<String, Int>(themeKeys.size)

        themeKeys.forEachIndexed { i, key ->
            (themes as HashMap<String, Int>)[key] = themesArray.getResourceId(i, -1)
        }
        themesArray.recycle()
    }

    @JvmStatic
    fun getInstance(context: Context): BrandingHelper {
        // Returns the object itself; the context is never read.
        return this
    }

    @JvmStatic
    @ColorInt
    fun getColorForAttr(context: Context, @AttrRes attr: Int): Int {
        // The attribute resolves to a colour resource, or to the default colour when unset, and
        // that resource is loaded. If loading throws, for example because the attribute points at
        // something that is not a colour, the exception is logged and the toolbar colour is used.
        return try {
            ContextCompat.getColor(context, resolveAttrResId(context, attr))
        } catch (e: Exception) {
            AppLog.logException(e)
            ContextCompat.getColor(context, getToolbarColorRes(context))
        }
    }

    @JvmStatic
    fun getBooleanAttr(context: Context, @AttrRes attributeId: Int, defaultValue: Boolean): Boolean {
        // The value is read from the context's current theme, and defaultValue comes back when the
        // theme does not define the attribute.
        val ta = context.obtainStyledAttributes(intArrayOf(attributeId))
        val value = ta.getBoolean(0, defaultValue)
        ta.recycle()
        return value
    }
    @JvmStatic
    private fun setFooterEnabled(value: Boolean) {
        // updateLogoVisibility uses this flag both to pick its branch and to decide what its error
        // fallback shows.
        sharedPreferencesManager.isBrandingShowPowerBy = value
    }

    private fun isFooterEnabled(): Boolean {
        return sharedPreferencesManager.isBrandingShowPowerBy
    }

    @JvmStatic
    private fun setPrimaryUrl(value: String?) {
        sharedPreferencesManager.primaryLogoUrl = value
    }

    private fun getPrimaryUrl(): String? {
        return sharedPreferencesManager.primaryLogoUrl
    }

    @JvmStatic
    private fun setSecondaryUrl(value: String?) {
        sharedPreferencesManager.secondaryLogoUrl = value
    }

    private fun getSecondaryUrl(): String? {
        return sharedPreferencesManager.secondaryLogoUrl
    }

    @JvmStatic
    private fun setTertiaryUrl(value: String?) {
        sharedPreferencesManager.tertiaryLogoUrl = value
    }

    private fun getTertiaryUrl(): String? {
        return sharedPreferencesManager.tertiaryLogoUrl
    }

    @JvmStatic
    fun setSavedThemeKey(value: String?) {
        // This value is the theme key that getThemeResId and applyTheme look up in the themes
        // table.
        sharedPreferencesManager.currentThemeKey = value
    }

    @JvmStatic
    private fun getSavedThemeKey(): String? {
        return sharedPreferencesManager.currentThemeKey
    }

    @JvmStatic
    fun getThemeResId(): Int? {
        // Null when no key is saved, when the key is not in the table, or when branding is
        // disabled and the table is empty.
        val themeKey = getSavedThemeKey()
        return themes[themeKey]
    }

    @JvmStatic
    @ColorRes
    fun getStyledColorRes(context: Context, @StyleRes style: Int, @AttrRes attrId: Int): Int {
        // Uses the toolbar colour resource as the fallback; that fallback is resolved first, even
        // when the style does have the attribute.
        return resolveStyledColorRes(context, style, attrId, getToolbarColorRes(context))
    }

    @JvmStatic
    @ColorRes
    fun resolveStyledColorRes(context: Context, @StyleRes style: Int, @AttrRes attributeId: Int, @ColorRes fallback: Int): Int {
        // Reads the attribute from the given style instead of the context theme, and returns
        // fallback when the style lacks it or when reading throws.
        return try {
            val ta = context.obtainStyledAttributes(style, intArrayOf(attributeId))
            val resId = ta.getResourceId(0, fallback)
            ta.recycle()
            resId
        } catch (ex: Exception) {
            AppLog.logException(ex)
            fallback
        }
    }

    @JvmStatic
    @SuppressLint("Recycle")
    @AnyRes
    fun getStyledAttrResourceId(context: Context?, @StyleRes style: Int, @AttrRes attributeId: Int): Int {
        // -1 is the shared "not found" value, and applyThemeBarColors and applyActivityTheme both
        // test for it.
        if (context == null) {
            return -1
        }
        // A style of -1 means the attribute is read from the context's own theme; any other value
        // reads that style resource.
        val ta =
            if (style != -1) {
                context.obtainStyledAttributes(style, intArrayOf(attributeId))
            } else {
                context.obtainStyledAttributes(intArrayOf(attributeId))
            }
        val attrResourceId = ta.getResourceId(0, -1)
        ta.recycle()
        return attrResourceId
    }

    @JvmStatic
    @AnyRes
    fun getAttrResourceId(context: Context?, @AttrRes attrId: Int): Int {
        return getStyledAttrResourceId(context, -1, attrId)
    }

    @JvmStatic
    @ColorRes
    fun resolveAttrResId(context: Context, @AttrRes attributeId: Int): Int {
        // Unlike getStyledAttrResourceId, a missing attribute gives fallbackResId rather than -1,
        // so color callers pass the result straight to ContextCompat.getColor.
        val ta = context.obtainStyledAttributes(intArrayOf(attributeId))
        val resId = ta.getResourceId(0, fallbackResId)
        ta.recycle()
        return resId
    }

    @JvmStatic
    @ColorInt
    fun getToolbarColor(context: Context): Int {
        return  try {
            ContextCompat.getColor(context, resolveAttrResId(context, R.attr.toolbarTheme))
        } catch (e: Exception) {
            AppLog.logException(e)
            ContextCompat.getColor(context, getToolbarColorRes(context))
        }
    }

    @JvmStatic
    @ColorRes
    fun getToolbarColorRes(context: Context): Int {
        // This is the end of the toolbar fallback chain: if reading toolbarTheme throws, the plain
        // default colour resource is returned.
        return try {
            resolveAttrResId(context, R.attr.toolbarTheme)
        } catch (e: Exception) {
            AppLog.logException(e)
            fallbackResId
        }
    }

    @JvmStatic
    @ColorRes
    fun getToolbarDarkColorRes(context: Context): Int {
        return try {
            // The dark variant falls back to the normal toolbar colour, not straight to the
            // default colour.
            resolveAttrResId(context, R.attr.toolbarThemeDark)
        } catch (e: Exception) {
            AppLog.logException(e)
            getToolbarColorRes(context)
        }
    }

    @JvmStatic
    @ColorInt
    fun getFooterColor(context: Context): Int {
        return  try {
            // When footerThemeColor is unset, resolveAttrResId already supplies the default
            // colour, so the toolbar fallback applies only when loading throws.
            ContextCompat.getColor(context, resolveAttrResId(context, R.attr.footerThemeColor))
        } catch (e: Exception) {
            AppLog.logException(e)
            ContextCompat.getColor(context, getToolbarColorRes(context))
        }
    }

    @JvmStatic
    @ColorRes
    fun getFooterColorRes(context: Context): Int {
        return try {
            resolveAttrResId(context, R.attr.footerThemeColor)
        } catch (e: Exception) {
            AppLog.logException(e)
            getToolbarColorRes(context)
        }
    }

    @JvmStatic
    @ColorInt
    fun getDimmedColor(context: Context): Int {
        // Keeps the toolbar colour's RGB and replaces its alpha with 77 out of 255, so 0xFF2196F3
        // becomes 0x4D2196F3.
        return ColorUtils.setAlphaComponent(getToolbarColor(context), 77)
    }

    @JvmStatic
    fun setLayoutNoLimits(activity: Activity) {
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen edges, behind the system
        // bars.
        val flagLayoutNoLimits = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        activity.window.setFlags(
                flagLayoutNoLimits,
                flagLayoutNoLimits
        )
    }

    @JvmStatic
    fun applyThemeBarColors(activity: Activity, @AttrRes attrId: Int) {
        // Both bars get the same colour; if the theme does not set the attribute to a resource,
        // nothing changes.
        val attrResId = getAttrResourceId(activity, attrId)
        if (attrResId != -1) {
            setNavigationBarColor(activity, ContextCompat.getColor(activity, attrResId))
            setStatusBarColor(activity, ContextCompat.getColor(activity, attrResId))
        }
    }

    @JvmStatic
    fun applySystemBarColors(activity: Activity) {
        // The status bar takes statusBarColor and the navigation bar takes the primary colour,
        // both through the two setters' default arguments.
        setNavigationBarColor(activity)
        setStatusBarColor(activity)
    }

    @JvmStatic
    fun setStatusBarColor(activity: Activity, @ColorInt color: Int = getColorForAttr(activity, R.attr.statusBarColor)) {
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be on for the window to paint statusBarColor.
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity.window.statusBarColor = color
    }

    @JvmStatic
    fun setNavigationBarColor(activity: Activity, @ColorInt color: Int = getPrimaryColor(activity)) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity.window.navigationBarColor = color
    }

    @JvmStatic
    @ColorInt
    fun getStyledColorOrResFallback(context: Context, @StyleRes style: Int, @AttrRes attributeId: Int, @ColorRes fallbackResId: Int = getToolbarColorRes(context)): Int {
        // getColor reads the value straight from the style, so the attribute may hold either a
        // literal colour or a resource. fallbackResId is loaded before the read, and loaded again
        // if the read throws.
        return try {
            val a = context.obtainStyledAttributes(style, intArrayOf(attributeId))
            val color = a.getColor(0, ContextCompat.getColor(context, fallbackResId))
            a.recycle()
            color
        } catch (e: Exception) {
            AppLog.logException(e)
            ContextCompat.getColor(context, fallbackResId)
        }
    }

    @JvmStatic
    @ColorInt
    fun getStyledColorOrFallback(context: Context, @StyleRes style: Int, @AttrRes attrId: Int): Int {
        // The default parameter supplies the toolbar colour resource as the fallback.
        return getStyledColorOrResFallback(context, style, attrId)
    }

    @JvmStatic
    @ColorInt
    fun getPrimaryColor(context: Context): Int {
        // An unset colorPrimary gives the default colour, but a colorPrimary that resolves to a
        // non-colour resource throws straight to the caller.
        return ContextCompat.getColor(context, resolveAttrResId(context, R.attr.colorPrimary))
    }

    @JvmStatic
    @ColorRes
    fun getPrimaryColorResId(context: Context): Int {
        return resolveAttrResId(context, R.attr.colorPrimary)
    }

    /** The darker companion of the primary colour (the status bar's in the crop screen). */
    @JvmStatic
    @ColorRes
    fun getSecondaryColorResId(context: Context): Int {
        return resolveAttrResId(context, R.attr.colorPrimaryDark)
    }

    @JvmStatic
    @ColorInt
    fun getAccentColor(context: Context): Int {
        // Accent and background colours go through getColorForAttr, so a value that cannot be
        // loaded falls back to the toolbar colour.
        return getColorForAttr(context, R.attr.accentColor)
    }

    @JvmStatic
    @ColorInt
    fun getBackgroundColor(context: Context): Int {
        return getColorForAttr(context, R.attr.backgroundColor)
    }

    /** The colour the layered brand icon is tinted with: the primary colour. */
    @JvmStatic
    @ColorInt
    fun getTintColor(context: Context): Int {
        return getPrimaryColor(context)
    }

    @JvmStatic
    @DrawableRes
    fun getLogoDrawableRes(context: Context): Int {
        // Returns -1 when the theme has no logoDrawable, and applyBrandingLogos passes the result
        // straight to getDrawable.
        return getAttrResourceId(context, R.attr.logoDrawable)
    }

    @JvmStatic
    fun getAttrDrawable(context: Context, @AttrRes attributeId: Int): Drawable? {
        // Returns the drawable from the context's current theme, or null when the attribute is
        // unset.
        val ta = context.obtainStyledAttributes(intArrayOf(attributeId))
        val drawable = ta.getDrawable(0)
        ta.recycle()
        return drawable
    }

    @JvmStatic
    fun getStyledResId(context: Context, @StyleRes style: Int, @AttrRes attributeId: Int): Int {
        return try {
            val a = context.obtainStyledAttributes(style, intArrayOf(attributeId))
            // Returns -1 when the style lacks the attribute or reading throws;
            // getStyledResIdOrDefault replaces that -1 with its fallback.
            val resId = a.getResourceId(0, -1)
            a.recycle()
            resId
        } catch (e: Exception) {
            AppLog.logException(e)
            -1
        }
    }

    @JvmStatic
    fun getStyledResIdOrDefault(context: Context, @StyleRes style: Int, @AttrRes attrId: Int, @DrawableRes fallback: Int): Int {
        val resId = BrandingHelper.getStyledResId(context, style, attrId)
        return if (resId != -1) resId else fallback
    }

    @JvmStatic
    fun getStyledDrawable(context: Context, @StyleRes style: Int, @AttrRes attributeId: Int): Drawable? {
        return try {
            val a = context.obtainStyledAttributes(style, intArrayOf(attributeId))
            val drawable = a.getDrawable(0)
            a.recycle()
            drawable
        } catch (e: Exception) {
            AppLog.logException(e)
            null
        }
    }

    @JvmStatic
    fun getStyledDrawableOrDefault(context: Context, @StyleRes style: Int, @AttrRes attrId: Int, @DrawableRes fallback: Int): Drawable? {
        val candidate = getStyledDrawable(context, style, attrId)
        // The fallback uses the theme-less Resources.getDrawable, so theme attribute references
        // inside that drawable are not resolved.
        return candidate ?: context.resources.getDrawable(fallback)
    }

    @JvmStatic
    fun applyTheme(activity: Activity) {
        // The style is set only when branding is enabled, a non-empty key is saved and that key is
        // in the table, while the bars are coloured in every case. setTheme affects only views
        // inflated after it, so this must be called before the activity inflates its layout.
        val themeRes = themes[BrandingHelper.getSavedThemeKey()]
        if (AppConfig.isBrandingEnabled()) {
            if (!BrandingHelper.getSavedThemeKey().isNullOrEmpty() && themeRes != null) {
                activity.setTheme(themeRes)
                // The task colour is read after setTheme, so it is the new theme's toolbar colour.
                setTaskDescriptionColor(activity)
            }
        }
        setStatusBarColor(activity)
        setNavigationBarColor(activity)
    }

    @JvmStatic
    fun applyActivityTheme(activity: Activity) {
        // activityTheme is looked up in the current theme, and nothing changes when it is not set;
        // the task colour is then read from the newly set theme.
        val attrResId = getAttrResourceId(activity, R.attr.activityTheme)
        if (attrResId != -1) {
            activity.setTheme(attrResId)
            activity.setTaskDescription(
                ActivityManager.TaskDescription(
                    activity.getString(StringIds.task_label),
                    BitmapFactory.decodeResource(activity.resources, ResourceIds.RESOURCE_ID),
                    getToolbarColor(activity)
                )
            )
        }
    }

    @JvmStatic
    fun setTaskDescriptionColor(activity: Activity, @ColorInt color: Int = getToolbarColor(activity)) {
        // The icon bitmap is decoded from resources again on each call.
        activity.setTaskDescription(
            ActivityManager.TaskDescription(
                activity.getString(StringIds.task_label),
                BitmapFactory.decodeResource(activity.resources, ResourceIds.RESOURCE_ID),
                color
            )
        )
    }

    @JvmStatic
    fun applyStatusBarTheme(activity: Activity) {
        setStatusBarColor(activity)
        setNavigationBarColor(activity)
    }

    @JvmStatic
    fun applyBrandingConfig(config: BrandingConfig?) {
        // Each value is written straight to the preferences store and nothing is reapplied here,
        // so applyTheme and applyBrandingLogos pick up the new values on their next call.
        if (config == null) clearBranding()
        else {
            setSavedThemeKey(config.baseUrl())
            setPrimaryUrl(config.primaryUrl())
            setSecondaryUrl(config.secondaryUrl())
            setTertiaryUrl(config.tertiaryUrl())
            setFooterEnabled(config.footerEnabled())
        }
    }

    @JvmStatic
    fun clearBranding() {
        setSavedThemeKey(null)
        setPrimaryUrl(null)
        setSecondaryUrl(null)
        setTertiaryUrl(null)
        // With the footer off and no URLs, updateLogoVisibility takes its platform-logo-only path.
        setFooterEnabled(false)
    }

    // region dashboard logo
    @JvmStatic
    fun applyBrandingLogos(
            primaryLogo: ImageView,
            secondaryLogo: ImageView,
            footerView: View,
            tertiaryLogo: ImageView,
        footerLabelView: View
        ) {
        // Both tinted defaults are built before any view changes. The accent-tinted logo serves
        // the primary and tertiary views and the topBarTitleText-tinted one serves the secondary
        // view; if a tint attribute is unset, that logo stays untinted.
        val context = primaryLogo.context
        val defaultLogo = context.resources.getDrawable(getLogoDrawableRes(context))
        val defaultLogoTintResId = getAttrResourceId(context, R.attr.colorAccent)
        val defaultLogoWithTint = when {
            defaultLogoTintResId == -1 || defaultLogo == null -> defaultLogo
            else -> ViewUtils.applyTint(defaultLogo, ContextCompat.getColor(context, defaultLogoTintResId))
        }
        val secondaryDrawable = context.resources.getDrawable(getLogoDrawableRes(context))
        val secondaryLogoTintResId = getAttrResourceId(context, R.attr.topBarTitleText)
        val secondaryLogoWithTint = when {
            secondaryLogoTintResId == -1 || secondaryDrawable == null -> secondaryDrawable
            else -> ViewUtils.applyTint(secondaryDrawable, ContextCompat.getColor(context, secondaryLogoTintResId))
        }
        // With branding on, every view starts hidden and updateLogoVisibility decides what
        // appears. Its parameters map primary to sub-branding, secondary to platform and tertiary
        // to broker logo; footerLabelView is not touched here.
        if (AppConfig.isBrandingEnabled()) {
            // set default on both secondary and tertiary, set primary with url override
            primaryLogo.visibility = View.GONE
            primaryLogo.setImageDrawable(null)
            secondaryLogo.visibility = View.GONE
            secondaryLogo.setImageDrawable(secondaryLogoWithTint)
            tertiaryLogo.visibility = View.GONE
            tertiaryLogo.setImageDrawable(defaultLogoWithTint)
            footerView.visibility = View.GONE
            updateLogoVisibility(primaryLogo, secondaryLogo, footerView, tertiaryLogo, footerLabelView)
        } else {
            primaryLogo.visibility = View.VISIBLE
            primaryLogo.setImageDrawable(defaultLogoWithTint)
            secondaryLogo.visibility = View.GONE
            tertiaryLogo.visibility = View.GONE
            footerView.visibility = View.GONE
        }
    }

    private fun updateLogoVisibility(
            subBrandingLogo: ImageView,
            platformLogo: ImageView,
            footerView: View,
            brokerLogo: ImageView,
            footerLabelView: View
    ) {
        // falls back to the platform logo; the footer follows the saved footer flag
        val onError = Action {
            // Every load below reuses this action, including the tertiary load that follows a
            // primary success, so a failed broker logo also hides a sub-branding logo that had
            // already loaded.
            subBrandingLogo.visibility = View.GONE
            platformLogo.visibility = View.VISIBLE

            brokerLogo.visibility = if (isFooterEnabled()) View.VISIBLE else View.GONE
            footerView.visibility = if (isFooterEnabled()) View.VISIBLE else View.GONE
            footerLabelView.visibility = if (isFooterEnabled()) View.VISIBLE else View.GONE
        }
        when {
            // With the footer off and a primary URL, only the sub-branding logo is loaded and it
            // replaces the platform logo; any tertiary URL is ignored.
            !isFooterEnabled() && !getPrimaryUrl().isNullOrEmpty() -> {
                loadLogoImage(getPrimaryUrl(), subBrandingLogo, Action {
                    subBrandingLogo.visibility = View.VISIBLE
                    platformLogo.visibility = View.GONE
                    footerView.visibility = View.GONE
                }, onError)
            }
         else -> {
             // Reached when the footer is on or the primary URL is empty. Example: primary and
             // tertiary both empty give the platform logo only, with no footer; an empty primary
             // with a tertiary set loads the broker logo and shows the footer whatever the footer
             // flag says.
             if (getPrimaryUrl().isNullOrEmpty()) if (getTertiaryUrl().isNullOrEmpty()) {
                 subBrandingLogo.visibility = View.GONE
                 platformLogo.visibility = View.VISIBLE
                 footerView.visibility = View.GONE
            } else {
                 subBrandingLogo.visibility = View.GONE
                 platformLogo.visibility = View.VISIBLE
                 loadLogoImage(getTertiaryUrl(), brokerLogo, Action {
                     brokerLogo.visibility = View.VISIBLE
                     footerLabelView.visibility = View.VISIBLE
                     footerView.visibility = View.VISIBLE
                 }, onError)
             }
             else {
                 // Here the primary is set and the footer is on. Without a tertiary URL, the
                 // broker view shows the default tinted logo set in applyBrandingLogos.
                 if (getTertiaryUrl().isNullOrEmpty()) {
                     loadLogoImage(getPrimaryUrl(), subBrandingLogo, Action {
                         subBrandingLogo.visibility = View.VISIBLE
                         platformLogo.visibility = View.GONE
                         footerLabelView.visibility = View.VISIBLE
                         brokerLogo.visibility = View.VISIBLE
                         footerView.visibility = View.VISIBLE
                     }, onError)
                 } else {
                     // With both URLs, the broker load starts only after the primary succeeds, and
                     // all views are shown at once without waiting for that second load.
                     loadLogoImage(getPrimaryUrl(), subBrandingLogo, Action {
                         loadLogoImage(getTertiaryUrl(), brokerLogo, null, onError)
                         subBrandingLogo.visibility = View.VISIBLE
                         platformLogo.visibility = View.GONE
                         footerLabelView.visibility = View.VISIBLE
                         brokerLogo.visibility = View.VISIBLE
                         footerView.visibility = View.VISIBLE
                     }, onError)
                 }
             }
         }
        }
    }

    private fun loadLogoImage(url: String?, view: ImageView, onSuccess: Action? = null, onFailure: Action? = null) {
        // A null or empty URL returns without running either callback, so the views keep whatever
        // visibility they had before.
        if (url.isNullOrEmpty()) return
        ImageUtils.loadImageFromCache(url, view, object : Callback {
            override fun onSuccess() {
                logDebug("Successfully displayed image from $url")
                onSuccess?.run()
            }

            override fun onError(e: Exception) {
                logWarning("Error displaying image from $url")
                // onFailure runs before the exception is logged.
                onFailure?.run()
                AppLog.logException(e)
            }
        })
    }

    @JvmStatic
    fun getLogoUrl(mediums: List<Medium>?): String? {
        // The key and format type passed to findFormatHref pick which medium entry supplies the
        // URL; mediums is forwarded as is, including null.
        return ImageUtils.findFormatHref(mediums, "logo", Format.Type.IMAGE)
    }

    @JvmStatic
    fun getLogoThumbnailUrl(mediums: List<Medium>?): String? {
        return ImageUtils.findFormatHref(mediums, "logo", Format.Type.THUMBNAIL)
    }

    @JvmStatic
    fun getBrokerLogoUrl(mediums: List<Medium>?): String? {
        return ImageUtils.findFormatHref(mediums, "brokerLogo", Format.Type.IMAGE)
    }

    @JvmStatic
    @WorkerThread
    fun hasPrimaryUrl(): Boolean {
        // Answers with the image cache's state for the stored URL, not whether a URL is saved, and
        // the annotation marks it for background threads.
        return ImageUtils.isCached(getPrimaryUrl())
    }

    @JvmStatic
    @WorkerThread
    fun hasSecondaryUrl(): Boolean {
        return ImageUtils.isCached(getSecondaryUrl())
    }

    @JvmStatic
    @WorkerThread
    fun hasTertiaryUrl(): Boolean {
        return ImageUtils.isCached(getTertiaryUrl())
    }

    /**
     * The target only logs, and the bitmap it receives is not kept here.
     */
    private fun createUrlTarget(url: String): Target {
        return object : Target {
            override fun onBitmapLoaded(bitmap: Bitmap, from: LoadedFrom) {
                logDebug("Loaded image to cache from $from url $url")
            }

            override fun onBitmapFailed(e: Exception, errorDrawable: Drawable?) {
                logWarning("Cannot load image to cache")
                AppLog.logException(e)
            }

            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
            }
        }
    }

    @JvmStatic
    @MainThread
    fun preloadPrimaryLogo() {
        val url = getPrimaryUrl()
        if (!url.isNullOrEmpty()) {
            // Each call replaces the previously held target, and nothing happens when no URL is
            // stored.
            primaryUrlTarget = createUrlTarget(url)
            ImageUtils.preloadImage(url, primaryUrlTarget)
        }
    }

    @JvmStatic
    @MainThread
    fun preloadSecondaryLogo() {
        val url = getSecondaryUrl()
        if (!url.isNullOrEmpty()) {
            secondaryUrlTarget = createUrlTarget(url)
            ImageUtils.preloadImage(url, secondaryUrlTarget)
        }
    }

    @JvmStatic
    @MainThread
    fun preloadTertiaryLogo() {
        val url = getTertiaryUrl()
        if (!url.isNullOrEmpty()) {
            tertiaryUrlTarget = createUrlTarget(url)
            ImageUtils.preloadImage(url, tertiaryUrlTarget)
        }
    }
    // endregion

    @JvmStatic
    fun logDebug(message: String) {
        // Both log helpers are silent unless AppConfig.isDebug is set, and warnings are sent to
        // AppLog.logInfo.
        if (AppConfig.isDebug) AppLog.logDebug(message)
    }

    @JvmStatic
    fun logWarning(message: String) {
        if (AppConfig.isDebug) AppLog.logInfo(message)
    }
}
