/*
 * Draws one dashed line across the middle of the view, either horizontally or vertically. The
 * constructor reads the dash gap, dash length, thickness, colour and orientation from XML
 * attributes. Missing attributes fall back to 5, 5 and 3 pixels and black. The constructor builds
 * a single stroke Paint that every onDraw reuses, and setColor changes that Paint in place and
 * then redraws.
 */
package com.ralnoto.tracker.legacy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import app.resources.StyleableRes2;

public class DividerView extends View {

    /**
     * Horizontal orientation.
     */
    public static int HORIZONTAL = 0;


    private Paint paint;
    /**
     * Read once from the orientation attribute. HORIZONTAL draws across the view, and any other
     * value draws a vertical line.
     */
    private int orientation;

    public DividerView(@NonNull final Context context, final AttributeSet attrs) {
        super(context, attrs);

        int gap = 5;
        int dashWidth = 5;
        int stroke = 3;
        int color = Color.BLACK;

        // Attributes missing from the XML keep the defaults above. The finally block recycles the
        // TypedArray even if one of the reads throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                StyleableRes2.DividerView,
                0, 0);

        try {
            gap = a.getDimensionPixelSize(StyleableRes2.DividerView_dashGap, gap);
            dashWidth = a.getDimensionPixelSize(StyleableRes2.DividerView_dashLength, dashWidth);
            stroke = a.getDimensionPixelSize(StyleableRes2.DividerView_dashThickness, stroke);
            color = a.getColor(StyleableRes2.DividerView_color, color);
            orientation = a.getInt(StyleableRes2.DividerView_orientation, HORIZONTAL);
        } finally {
            a.recycle();
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        // The dash intervals alternate drawn and skipped lengths starting at phase 0, so the
        // defaults give 5 px of line, then a 5 px gap, and so on.
        paint.setPathEffect(new DashPathEffect(new float[]{dashWidth, gap}, 0));
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        // Half of each size puts the line at the centre, so a view 48 px tall draws its horizontal
        // line at y = 24.
        float thirdWidth = getWidth() * 0.5f;
        float thirdHeight = getHeight() * 0.5f;
        if (orientation == HORIZONTAL) {
            canvas.drawLine(0, thirdHeight, getWidth(), thirdHeight, paint);
        } else {
            canvas.drawLine(thirdWidth, 0, thirdWidth, getHeight(), paint);
        }
    }

    public void setColor(@ColorInt int color) {
        paint.setColor(color);
        invalidate();
    }
}
