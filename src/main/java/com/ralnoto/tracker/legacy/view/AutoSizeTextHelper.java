package com.ralnoto.tracker.legacy.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.resources.MainApplication;

/**
 * Finds the largest whole-pixel text size between a 10 sp minimum and the view's original size at
 * which the text fits the view's content area. The result only reaches views that implement
 * AutoSizeCallback.
 */
public class AutoSizeTextHelper
{
    private final TextView textView;
    private int maxLines;
    private RectF textRect = new RectF();
    private float minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f,
            MainApplication.getInstance().getResources().getDisplayMetrics());
    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingExtra = 0.0f;
    private boolean cacheEnabled = true;
    private TextPaint textPaint;
    private float maxTextSize;
    private RectF availableRect;
    private int availableWidth;
    private SparseIntArray sizeCache;
    private String cacheSignature;
    private boolean ready;

    private AutoSizeTextHelper(TextView view)
    {
        textView = view;
        textPaint = new TextPaint(view.getPaint());
        maxTextSize = view.getTextSize();
        availableRect = new RectF();
        sizeCache = new SparseIntArray();

        maxLines = view.getMaxLines();
        // getMaxLines() gives 0 when no limit is set; -1 here means no line limit.
        if (maxLines == 0)
        {
            maxLines = -1;
        }

        ready = true;
    }

    /**
     * Binary search over [start, end); a result below 0 means the size fits. The value returned is
     * the largest size seen to fit, or start if none does.
     */
    private static int binarySearch(int start, int end, @NonNull SizeTester tester, RectF availableRect)
    {
        int lastBest = start;
        int lo = start;
        int hi = end - 1;

        while (lo <= hi)
        {
            int mid = (lo + hi) >>> 1;

            int midValCmp = tester.compareSize(mid, availableRect);
            if (midValCmp < 0)
            {
                lastBest = lo;
                lo = mid + 1;
            } else if (midValCmp > 0)
            {
                hi = mid - 1;
                lastBest = hi;
            } else
            {
                return mid;
            }
        }

        return lastBest;
    }

    private int findMaxSize(int minDim, int maxDim, @NonNull SizeTester sizeTester, RectF availableRect)
    {
        if (!cacheEnabled)
        {
            return binarySearch(minDim, maxDim, sizeTester, availableRect);
        }

        String text = textView.getText().toString();
        int textLength = text == null ? 0 : text.length();
        // The cache key is the text length; the cache is cleared whenever the text, bounds or line
        // settings differ from those it was filled for.
        String signature = text + '\u0000' + maxLines + ',' + availableRect.width() + ','
                + availableRect.height() + ',' + minDim + ',' + maxDim + ','
                + lineSpacingMultiplier + ',' + lineSpacingExtra;
        if (!signature.equals(cacheSignature))
        {
            sizeCache.clear();
            cacheSignature = signature;
        }
        int key = textLength;

        int size = sizeCache.get(key);

        // SparseIntArray returns 0 for a missing key, so a stored size of 0 is never treated as a
        // hit.
        if (size != 0)
        {
            return size;
        }

        size = binarySearch(minDim, maxDim, sizeTester, availableRect);

        sizeCache.put(key, size);

        return size;
    }

    public static AutoSizeTextHelper create(@NonNull TextView view)
    {
        return new AutoSizeTextHelper(view);
    }

    private void refresh()
    {
        autoSize();
    }

    void autoSize()
    {
        if (!ready)
        {
            return;
        }

        // The minimum is truncated to whole pixels, so a 10 sp minimum of 27.5 px searches from
        // 27.
        int minTextSize = (int) this.minTextSize;
        int textHeight = textView.getMeasuredHeight() - textView.getCompoundPaddingBottom() - textView.getCompoundPaddingTop();
        availableWidth = Math.max(textView.getMeasuredWidth() - textView.getCompoundPaddingLeft()
                - textView.getCompoundPaddingRight(), 0);
        availableRect.right = availableWidth;
        availableRect.bottom = textHeight;

        TextView tv = textView;

        if (tv instanceof AutoSizeCallback)
        {
            int autoSize = findMaxSize(minTextSize, (int) maxTextSize, sizeTester, availableRect);
            ((AutoSizeCallback) tv).applyTextSize(0, autoSize);
        }
    }

    void clearCache()
    {
        sizeCache.clear();
    }

    int getMaxLines()
    {
        return maxLines;
    }

    void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
    {
        if (width != oldWidth || height != oldHeight)
        {
            refresh();
        }
    }

    void setLineSpacing(float pixelSize, float multiplier)
    {
        lineSpacingMultiplier = multiplier;
        lineSpacingExtra = pixelSize;
    }

    void setMaxLines(int maxLines)
    {
        this.maxLines = maxLines;
        refresh();
    }

    void setMaxLinesCount(int maxLines)
    {
        this.maxLines = maxLines;
        refresh();
    }

    void setMinTextSize(float size)
    {
        minTextSize = size;
        refresh();
    }

    void setSingleLine(boolean singleLine)
    {
        if (singleLine)
        {
            maxLines = 1;
        } else
        {
            maxLines = -1;
        }
        refresh();
    }

    void setMaxTextSize(float size)
    {
        maxTextSize = size;
        // The cached sizes were bounded by the old maximum, so the cache is cleared before sizing
        // again.
        sizeCache.clear();
        autoSize();
    }

    void setTextSizeUnit(int unit, float size)
    {
        Context context = textView.getContext();
        Resources res = context == null ? Resources.getSystem() : context.getResources();
        maxTextSize = TypedValue.applyDimension(unit, size, res.getDisplayMetrics());
        sizeCache.clear();
        autoSize();
    }

    private final SizeTester sizeTester = new SizeTester()
    {
        @Override
        public int compareSize(int testSize, @NonNull RectF availableSpace)
        {
            textPaint.setTextSize(testSize);

            String text = textView.getText().toString();

            // A single line needs no wrapping: the height is one line of font spacing and the
            // width is the whole measured run.
            if (getMaxLines() == 1)
            {
                textRect.bottom = textPaint.getFontSpacing();
                textRect.right = textPaint.measureText(text);
            } else
            {
                StaticLayout layout = new StaticLayout(text, textPaint, availableWidth,
                        Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, true);

                // Too many wrapped lines at this size counts as too big, whatever the height.
                if (getMaxLines() != -1 && layout.getLineCount() > getMaxLines())
                {
                    return 1;
                }

                textRect.bottom = layout.getHeight();

                int maxWidth = -1;
                for (int i = 0; i < layout.getLineCount(); i++)
                {
                    if (maxWidth < layout.getLineWidth(i))
                    {
                        maxWidth = (int) layout.getLineWidth(i);
                    }
                }

                textRect.right = maxWidth;
            }

            // availableSpace starts at 0,0, so both rectangles must share an origin for contains()
            // to compare only their sizes.
            textRect.offsetTo(0, 0);

            if (availableSpace.contains(textRect))
            {
                return -1;
            } else
            {
                return 1;
            }
        }
    };

    private interface SizeTester
    {
        int compareSize(int textSize, RectF availableSpace);
    }

    interface AutoSizeCallback
    {
        void applyTextSize(int unit, float resultSize);
    }
}
