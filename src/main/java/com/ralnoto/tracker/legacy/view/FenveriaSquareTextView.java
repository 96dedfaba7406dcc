package com.ralnoto.tracker.legacy.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A FenveriaTextView that can be drawn square: while square, it measures both sides to the
 * longer one (a round or square value badge). Written from its caller (ViewUtils' styled rows,
 * which set it from the style's isSquare).
 */
public class FenveriaSquareTextView extends FenveriaTextView {

    private boolean isSquare;

    public FenveriaSquareTextView(@NonNull Context context) {
        super(context);
    }

    public FenveriaSquareTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FenveriaSquareTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIsSquare(boolean isSquare) {
        if (this.isSquare != isSquare) {
            this.isSquare = isSquare;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (isSquare) {
            int size = Math.max(getMeasuredWidth(), getMeasuredHeight());
            setMeasuredDimension(size, size);
        }
    }
}
