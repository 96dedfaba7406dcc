/*
 * Holds display size and density read once from a Context, and offers static helpers for dp
 * conversion, locale-aware text joining, theme attribute lookup and writing formatted measurements
 * into TextViews. The set...IfChanged helpers touch the view only when the new value differs under
 * Double.compare, and the ...FromDefault variants compare against the shared static defaultValue.
 */
package com.ralnoto.tracker.legacy.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.AnyRes;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources.AppConfig;

import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.model.MeasureUnit;

import java.text.ParseException;

public class ScreenMetrics {

    private final int screenWidth;
    private final int screenHeight;

    private final float densityDpi;
    // Value compared against when no previous value is given
    public static double defaultValue;
    private Context context;

    public ScreenMetrics(Context context) {
        this.context = context;
        densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }


    public static long dpToPx(Context context, int dp) {
        Resources resources = context.getResources();
        if (resources != null && resources.getDisplayMetrics() != null) {
            // Uses the density scale factor and truncates toward zero: 3 dp at a density of 2.625
            // gives 7.875, returned as 7 px. Without display metrics the dp value comes back
            // unchanged.
            return (int) (dp * resources.getDisplayMetrics().density);
        } else {
            return dp;
        }
    }


    @Nullable
    public static String joinText(@Nullable String first, @Nullable String second) {
        if (TextUtils.isEmpty(first)) {
            return second;
        }
        if (TextUtils.isEmpty(second)) {
            return first;
        }
        // Japanese and Korean locales put the second part first; if either part is empty, the
        // other is returned as is.
        if (AppConfig.isJapaneseOrKoreanLocale()) {
            return second + ' ' + first;
        }
        return first + ' ' + second;
    }

    @AnyRes
    public static int getAttrResourceId(ContextWrapper contextWrapper, int themeResId, int attrId, int defaultResId) {
        TypedArray arr = contextWrapper.getTheme().obtainStyledAttributes(themeResId, new int[]{attrId});
        int resourceId = arr.getResourceId(0, defaultResId);
        // The TypedArray is recycled once the id has been read, so it must not be used after this
        // line.
        arr.recycle();
        return resourceId;
    }

    @AnyRes
    public static int resolveThemeResourceId(@NonNull Context context, @AttrRes int themeAttrId, @AttrRes int attrId, @AnyRes int defaultResId) {
        // Resolves themeAttrId to a theme style first, then reads attrId from that style.
        return getAttrResourceId(new ContextWrapper(context), BrandingHelper.getAttrResourceId(context, themeAttrId),
                attrId, defaultResId);
    }

    public static void setMeasureText(@NonNull TextView view, double value, @NonNull MeasureUnit type) {
        String text;
        switch(type) {
            case SPEED:
                text = MeasureFormat.formatSpeed(value);
                break;
            case DISTANCE:
                text = MeasureFormat.formatDistance(value);
                break;
            case ASCENT:
            case DESCENT:
            case ELEVATION:
                text = MeasureFormat.formatHeight(value, view.getContext().getResources());
                break;
            // Any other unit clears the view's text.
            default:
                text = "";
                break;
        }

        view.setText(text);
    }

    public static void setMeasureTextIfChanged(@NonNull TextView view, double newValue, double currentValue, @NonNull MeasureUnit type) {
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
        int result = Double.compare(newValue, currentValue);
        if(result != 0) {
            setMeasureText(view, newValue, type);
        }
    }

    /**
     * With defaultValue never assigned it is 0.0, so a value of 0.0 writes nothing and the view
     * keeps its previous text.
     */
    public static void setMeasureTextFromDefault(@NonNull TextView view, double value, @NonNull MeasureUnit type) {
        setMeasureTextIfChanged(view, value, defaultValue, type);
    }

    public static void setParsedTextFromDefault(@NonNull TextView view, double value) throws ParseException {
        setParsedTextIfChanged(view, value, defaultValue);

    }

    public static void setParsedTextIfChanged(@NonNull TextView view, double newValue, double currentValue) throws ParseException {
        int result = Double.compare(newValue, currentValue);
        if(result != 0) {
          // This path ignores any unit and formats the value as energy.
          String valueString = MeasureFormat.formatEnergy(newValue, view.getContext().getResources());
          view.setText(valueString);
        }
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int pxToDp(float input) {
        // densityDpi is a float, so the division is not truncated: at 480 dpi the scale is 3, and
        // 300 px becomes 100 dp, rounded to the nearest whole dp.
        return Math.round(input / (densityDpi / 160));
    }

    public float floatDpToPx(float input) {
        // Inverse of pxToDp without rounding: 10 dp at 480 dpi is 30 px.
        return (input * (densityDpi / 160));
    }


}
