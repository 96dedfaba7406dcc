/*
 * A span that applies a given typeface, and optionally a text size, both when text is drawn and
 * when it is measured. Styles the paint already had but the new typeface lacks are faked with bold
 * rendering and skew.
 */
package com.ralnoto.tracker.legacy.common;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class TypefaceSpan extends MetricAffectingSpan {
    private final Typeface typeface;
    /**
     * 0 means the paint's current size is kept.
     */
    private float textSize = 0;

    public TypefaceSpan(Typeface typeface) {
        this.typeface = typeface;
    }

    public TypefaceSpan(Typeface typeface, float textSize) {
        this(typeface);
        this.textSize = textSize;
    }

    private void applyToPaint(Paint p) {
        Typeface old = p.getTypeface();
        // With an old bold-italic style (3) and a plain new typeface (0), fakeStyle is 3, so both
        // tricks apply; with a bold new typeface (1), fakeStyle is 2, so only the skew does.
        int oldStyle = old != null ? old.getStyle() : 0;
        // styles the new typeface lacks are emulated on the paint
        int fakeStyle = oldStyle & ~typeface.getStyle();
        if ((fakeStyle & Typeface.BOLD) != 0) {
            p.setFakeBoldText(true);
        }
        if ((fakeStyle & Typeface.ITALIC) != 0) {
            // A negative skew slants glyphs to the right, imitating italic.
            p.setTextSkewX(-0.25f);
        }
        p.setTypeface(typeface);
        if (textSize > 0) {
            p.setTextSize(textSize);
        }
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        applyToPaint(tp);
    }

    /**
     * Applying the same changes when measuring makes layout widths agree with the glyphs that are
     * drawn.
     */
    @Override
    public void updateMeasureState(TextPaint tp) {
        applyToPaint(tp);
    }
}
