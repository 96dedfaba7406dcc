/*
 * Button that takes its typeface from a custom font attribute or the standard textStyle and sets
 * compound drawables from custom attributes. Styling runs once in the constructor and is skipped
 * in the layout editor.
 */
package com.ralnoto.tracker.legacy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.ralnoto.tracker.legacy.utils.ViewUtils;

import tracker.StyleableIds;

public class FenveriaButton extends AppCompatButton {
    public FenveriaButton(@NonNull Context context, AttributeSet attrs) {
        // Uses the framework button style as the default, so the usual button look still applies.
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public FenveriaButton(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (isInEditMode()) {
            return;
        }
        applyStyle(context, attrs);
    }

    private void applyStyle(@NonNull Context context, @Nullable AttributeSet attrs) {
        if(attrs == null) {
            ViewUtils.setTypefaceByStyle(this, Typeface.NORMAL);
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.o1);
        if (typedArray != null) {
            String fontName = typedArray.getString(StyleableIds.t1);
            // A named asset font wins over textStyle. Without one, the android textStyle value,
            // NORMAL by default, picks the style.
            int typefaceStyle = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textStyle", Typeface.NORMAL);
            if (fontName != null) {
                ViewUtils.setTypefaceFromAsset(this, fontName);
            } else {
                ViewUtils.setTypefaceByStyle(this, typefaceStyle);
            }
            // The drawables are read before recycle, since the TypedArray cannot be used after it
            // is recycled.
            setupCompoundDrawables(typedArray);
            typedArray.recycle();
        } else {
            ViewUtils.setTypefaceByStyle(this, Typeface.NORMAL);
        }
    }

    private void setupCompoundDrawables(TypedArray typedArray) {
        Drawable start = typedArray.getDrawable(StyleableIds.q1);
        Drawable top = typedArray.getDrawable(StyleableIds.r1);
        Drawable end = typedArray.getDrawable(StyleableIds.s1);
        Drawable bottom = typedArray.getDrawable(StyleableIds.p1);
        // Uses the left/top/right/bottom setter, so the start and end drawables sit on the left
        // and right regardless of layout direction.
        setCompoundDrawablesWithIntrinsicBounds(start, top, end, bottom);
    }
}
