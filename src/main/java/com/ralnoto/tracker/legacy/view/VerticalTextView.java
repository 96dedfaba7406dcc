/*
 * Text view that lays out and draws its text turned a quarter turn. Measurement swaps the width
 * and height specs. Drawing rotates the canvas clockwise when the gravity was bottom and
 * counter-clockwise otherwise.
 */
package com.ralnoto.tracker.legacy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.NonNull;

public class VerticalTextView extends FenveriaTextView
{
    /**
     * Kept because the constructor replaces a bottom gravity with top, so getGravity no longer
     * shows it.
     */
    final boolean wasBottomGravity;

    public VerticalTextView(@NonNull Context context, AttributeSet attrs)
    {
        super(context, attrs);

        final int gravity = getGravity();
        if (Gravity.isVertical(gravity) && (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM)
        {
            setGravity((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.TOP);
            wasBottomGravity = true;
        } else
        {
            wasBottomGravity = false;
        }
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas)
    {
        // super.onDraw is not called, so the paint colour and drawable state it would set are
        // applied here.
        final TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();

        canvas.save();

        if (wasBottomGravity)
        {
            // Clockwise turn, so the text reads top to bottom; the other branch reads bottom to
            // top.
            canvas.translate(getWidth(), 0);
            canvas.rotate(90);
        } else
        {
            canvas.translate(0, getHeight());
            canvas.rotate(-90);
        }

        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());

        getLayout().draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The specs are swapped so the text is laid out along the height, then the result is
        // swapped back. Text measuring 200 by 40 gives a view 40 wide and 200 tall.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }
}
