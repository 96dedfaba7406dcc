// Stand-in for MPAndroidChart v3.1.0 (com.github.mikephil.charting; the library is JitPack-only, not served).
// Plain stand-in: holds the data, axes, legend, description and markers the app sets, with the members
// the app calls; charts draw nothing but the no-data text.
package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/** A view drawn at a highlighted value. */
public interface IMarker {
    MPPointF getOffset();

    MPPointF getOffsetForDrawingAtPoint(float posX, float posY);

    void refreshContent(Entry e, Highlight highlight);

    void draw(Canvas canvas, float posX, float posY);
}
