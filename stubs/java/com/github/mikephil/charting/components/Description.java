// Stand-in for MPAndroidChart v3.1.0 (com.github.mikephil.charting; the library is JitPack-only, not served).
// Plain stand-in: holds the data, axes, legend, description and markers the app sets, with the members
// the app calls; charts draw nothing but the no-data text.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.MPPointF;

public class Description extends ComponentBase {
    private String text = "Description Label";
    private MPPointF mPosition;

    public Description() {
        super();
        mTextSize = 8f;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setPosition(float x, float y) {
        if (mPosition == null) {
            mPosition = MPPointF.getInstance(x, y);
        } else {
            mPosition.x = x;
            mPosition.y = y;
        }
    }

    public MPPointF getPosition() {
        return mPosition;
    }
}
