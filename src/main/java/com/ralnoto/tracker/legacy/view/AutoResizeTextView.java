/*
 * Adds automatic text sizing to a FenveriaTextView by forwarding layout-relevant setter calls to
 * an AutoSizeTextHelper. The helper reports the size it picks back through applyTextSize. Text
 * changes and size changes make the helper size again, and a size change also clears its cache
 * first.
 */
package com.ralnoto.tracker.legacy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

public class AutoResizeTextView extends FenveriaTextView implements AutoSizeTextHelper.AutoSizeCallback {
    /**
     * Null while the superclass constructor runs. The superclass constructor can call the
     * overridden setters below before initAutoResizer assigns this field, which is why every
     * override checks for null.
     */
    private AutoSizeTextHelper autoResizer;

    public AutoResizeTextView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);

        initAutoResizer();
    }

    private void initAutoResizer() {
        autoResizer = AutoSizeTextHelper.create(this);
    }

    /**
     * Callback from the helper. It calls super.setTextSize directly, because this class's own
     * setTextSize overrides only feed the helper.
     */
    @Override
    public void applyTextSize(int unit, float size) {
        super.setTextSize(unit, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (autoResizer != null) {
            // The cache is cleared before resizing so that sizes computed for the old dimensions
            // are not reused.
            autoResizer.clearCache();
            autoResizer.onSizeChanged(w, h, oldw, oldh);
        }
    }

    //region Plumbing

    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);

        if (autoResizer != null) {
            autoResizer.setLineSpacing(add, mult);
        }
    }

    @Override
    public void setLines(int lines) {
        // A fixed line count is passed to the helper as a maximum line count.
        super.setLines(lines);

        if (autoResizer != null) {
            autoResizer.setMaxLines(lines);
        }
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);

        if (autoResizer != null) {
            autoResizer.setMaxLinesCount(maxLines);
        }
    }

    public void setMinTextSize(float minSize) {
        if (autoResizer != null) {
            autoResizer.setMinTextSize(minSize);
        }
    }

    @Override
    public void setSingleLine() {
        super.setSingleLine();

        if (autoResizer != null) {
            autoResizer.setSingleLine(true);
        }
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);

        if (autoResizer != null) {
            autoResizer.autoSize();
        }
    }

    /**
     * Goes through super.setText, so the override's autoSize call does not run before the measure
     * below.
     */
    public void setTextAndMeasure(@StringRes int textRes) {
        super.setText(getResources().getString(textRes), TextView.BufferType.NORMAL);

        // A measure at the view's current size is forced so the helper has a layout for the new
        // text before it sizes it.
        measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));

        if (autoResizer != null) {
            autoResizer.autoSize();
        }
    }

    @Override
    public void setTextSize(float size) {
        if (autoResizer != null) {
            autoResizer.setMaxTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                    getResources().getDisplayMetrics()));
        }
    }

    @Override
    public void setTextSize(int unit, float size) {
        if (autoResizer != null) {
            autoResizer.setTextSizeUnit(unit, size);
        }
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        super.setSingleLine(singleLine);

        if (autoResizer != null) {
            autoResizer.setSingleLine(singleLine);
        }
    }
    //endregion
}
