/*
 * Sets a TextView's text color from the app's themed surface styles. Each method resolves a
 * branded theme attribute with BrandingHelper and uses it as the style to read through the view
 * context's theme. It reads one color entry, falls back to default_text when that entry is
 * missing, and recycles the TypedArray before applying the color. The methods differ only in the
 * style and the entry they read, and they form pairs that share one style.
 */
package app.chart3;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.ralnoto.tracker.legacy.common.BrandingHelper;

import app.resources.ColorIds;
import app.resources.ResourceIds2;
import app.resources.StyleableRes2;

public class TextColorStyler
{

    /**
     * Reads the Preference style's secondary-surface font color.
     */
    public static void setPrimaryTextColor(@NonNull TextView textView)
    {
        final Context context = textView.getContext();

        final Resources.Theme theme = new ContextWrapper(context).getTheme();

        @AttrRes int attrId = BrandingHelper.getAttrResourceId(context, ResourceIds2.theme_colorSurfaceSecondary);
        TypedArray typedArray = theme.obtainStyledAttributes(attrId, StyleableRes2.Preference);

        int textColor = ContextCompat.getColor(context, typedArray.getResourceId(StyleableRes2.Preference_SecondarySurfaceFontColor, ColorIds.default_text));
        // Recycled only after getResourceId, since a recycled TypedArray must not be read again.
        typedArray.recycle();

        textView.setTextColor(textColor);
    }

    /**
     * Same Preference style as setPrimaryTextColor, but reads its TertiarySurfaceFontColor entry.
     */
    public static void setSecondaryTextColor(@NonNull TextView textView)
    {
        final Context context = textView.getContext();

        final Resources.Theme theme = new ContextWrapper(context).getTheme();

        @AttrRes int attrId = BrandingHelper.getAttrResourceId(context, ResourceIds2.theme_colorSurfaceSecondary);
        TypedArray typedArray = theme.obtainStyledAttributes(attrId, StyleableRes2.Preference);

        int textColor = ContextCompat.getColor(context, typedArray.getResourceId(StyleableRes2.Preference_TertiarySurfaceFontColor, ColorIds.default_text));
        typedArray.recycle();

        textView.setTextColor(textColor);
    }

    /**
     * Reads the quaternary surface style's primary font color.
     */
    public static void setAccentTextColor(@NonNull TextView textView)
    {
        final Context context = textView.getContext();

        final Resources.Theme theme = new ContextWrapper(context).getTheme();

        @AttrRes int attrId = BrandingHelper.getAttrResourceId(context, ResourceIds2.theme_colorSurfaceQuaternary);
        TypedArray typedArray = theme.obtainStyledAttributes(attrId, StyleableRes2.SurfaceQuaternary);

        int textColor = ContextCompat.getColor(context, typedArray.getResourceId(StyleableRes2.SurfaceQuaternary_OnSurfaceQuaternaryPrimaryFontColor, ColorIds.default_text));
        typedArray.recycle();

        textView.setTextColor(textColor);
    }

    /**
     * Same quaternary style as setAccentTextColor, but reads its tertiary font color entry.
     */
    public static void setSubtitleTextColor(@NonNull TextView textView)
    {
        final Context context = textView.getContext();

        final Resources.Theme theme = new ContextWrapper(context).getTheme();

        @AttrRes int attrId = BrandingHelper.getAttrResourceId(context, ResourceIds2.theme_colorSurfaceQuaternary);
        TypedArray typedArray = theme.obtainStyledAttributes(attrId, StyleableRes2.SurfaceQuaternary);

        int textColor = ContextCompat.getColor(context, typedArray.getResourceId(StyleableRes2.SurfaceQuaternary_OnSurfaceQuaternaryTertiaryFontColor, ColorIds.default_text));
        typedArray.recycle();

        textView.setTextColor(textColor);
    }

    /**
     * Reads the parent secondary surface style's primary font color.
     */
    public static void setTitleTextColor(@NonNull TextView textView)
    {
        final Context context = textView.getContext();

        final Resources.Theme theme = new ContextWrapper(context).getTheme();

        @AttrRes int attrId = BrandingHelper.getAttrResourceId(context, ResourceIds2.theme_parentSurfaceSecondary);
        TypedArray typedArray = theme.obtainStyledAttributes(attrId, StyleableRes2.ParentSurface);

        int textColor = ContextCompat.getColor(context, typedArray.getResourceId(StyleableRes2.ParentSurface_ParentOnSurfaceSecondaryPrimaryFontColor, ColorIds.default_text));
        typedArray.recycle();

        textView.setTextColor(textColor);
    }

    /**
     * Same parent style as setTitleTextColor, but reads its tertiary font color entry.
     */
    public static void setCaptionTextColor(@NonNull TextView textView)
    {
        final Context context = textView.getContext();

        final Resources.Theme theme = new ContextWrapper(context).getTheme();

        @AttrRes int attrId = BrandingHelper.getAttrResourceId(context, ResourceIds2.theme_parentSurfaceSecondary);
        TypedArray typedArray = theme.obtainStyledAttributes(attrId, StyleableRes2.ParentSurface);

        int textColor = ContextCompat.getColor(context, typedArray.getResourceId(StyleableRes2.ParentSurface_ParentOnSurfaceSecondaryTertiaryFontColor, ColorIds.default_text));
        typedArray.recycle();

        textView.setTextColor(textColor);
    }
}
