/*
 * The constructor styles the text and hides the underline layer. onFocusChanged then sets that
 * layer's alpha on every focus change, so the layer is opaque only while the field is focused.
 */
package com.ralnoto.tracker.legacy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.ViewUtils;

import tracker.StyleableIds;
import app.resources.ViewIds;

/**
 * Edit text with the same font rules as FenveriaButton, whose underline layer is shown only while
 * it has focus.
 */
public class FenveriaEditText extends AppCompatEditText {
    public FenveriaEditText(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public FenveriaEditText(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In the layout editor neither the font nor the underline hiding is applied.
        if (isInEditMode()) {
            return;
        }
        applyStyle(context, attrs);
    }

    /**
     * Acts only when the background is a LayerDrawable with a layer of id W5; any other background
     * leaves the view unchanged. Alpha 255 is fully opaque and 0 is fully transparent.
     */
    private void setUnderlineVisible(boolean visible) {
        try {
            Drawable background = getBackground();
            if(background instanceof LayerDrawable) {
                LayerDrawable layers = (LayerDrawable) background;
                Drawable decor = layers.findDrawableByLayerId(ViewIds.W5);
                if (decor != null) {
                    decor.setAlpha(visible ? 255 : 0);
                }
            }
        } catch (Throwable t) {
            // Throwable is caught so a drawable failure is logged instead of breaking focus
            // handling.
            AppLog.logException(t);
        }
    }

    private void applyStyle(@NonNull Context context, @Nullable AttributeSet attrs) {
        // A null attribute set returns before the underline is hidden, so the underline keeps its
        // drawable's own alpha until the first focus change.
        if(attrs == null) {
            ViewUtils.setTypefaceByStyle(this, Typeface.NORMAL);
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.m0);
        if (typedArray != null) {
            String fontName = typedArray.getString(StyleableIds.n0);
            int typefaceStyle = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textStyle", Typeface.NORMAL);
            if (fontName != null) {
                ViewUtils.setTypefaceFromAsset(this, fontName);
            } else {
                ViewUtils.setTypefaceByStyle(this, typefaceStyle);
            }
            typedArray.recycle();
        } else {
            ViewUtils.setTypefaceByStyle(this, Typeface.NORMAL);
        }

        setUnderlineVisible(false);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        setUnderlineVisible(focused);
    }
}
