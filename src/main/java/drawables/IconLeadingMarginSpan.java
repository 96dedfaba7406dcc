/*
 * A clickable text span that reserves a leading margin for a TextIconDrawable and draws that icon
 * beside the spanned paragraph, stretched down to the span's last line. The icon's text bounds are
 * cached in iconBounds only when getLeadingMargin runs; before that the rect is empty.
 * chooseHeight uses that cache to add space above the span's first line and below its last, and
 * drawLeadingMargin uses its width. Clicks are forwarded to the DragCallback given through
 * setListener.
 */
package drawables;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.LeadingMarginSpan;
import android.text.style.LineHeightSpan;
import android.view.View;

import androidx.annotation.NonNull;

import app.listeners.DragCallback;
import app.markdown.BaseActionSpan;
import com.ralnoto.tracker.legacy.utils.ViewUtils;
import app.resources.DimenIds;

/**
 * Leading margin which supports images
 */
public class IconLeadingMarginSpan extends BaseActionSpan implements LeadingMarginSpan, LineHeightSpan {
    private final TextIconDrawable icon;
    private DragCallback clickListener;
    /**
     * These margins are static, so every instance shares them. They are loaded from resources when
     * the first span is built, with zero serving as the not-yet-loaded marker.
     */
    private static int leadingIconMargin;
    private static int verticalPadding;
    private int extraHeight;
    private Rect iconBounds = new Rect();

    public IconLeadingMarginSpan(@NonNull Context ctx) {
        icon = new TextIconDrawable(ctx, "\ue85f", false);
        if (leadingIconMargin == 0) {
            leadingIconMargin = ViewUtils.getDimensionOffset(ctx, DimenIds.leadingIconMargin);
            verticalPadding = ViewUtils.getDimensionOffset(ctx, DimenIds.leadingIconVerticalPadding);
        }
    }

    @Override
    public void chooseHeight(@NonNull CharSequence text, int start, int end, int spaceStart, int lineHeight, @NonNull Paint.FontMetricsInt fm) {
        Spanned spanned = (Spanned) text;
        int spanStart = spanned.getSpanStart(this);
        int spanEnd = spanned.getSpanEnd(this);
        // At which line this span starts
        if (start == spanStart) {
            // Estimates the span's line count by dividing its length by this line's length,
            // rounding up. For example, a 50-character span whose first line holds 20 characters
            // counts as 3 lines.
            int lines = (int) Math.ceil((float) (spanEnd - spanStart) / (end - start));
            int originHeight = (Math.abs(fm.ascent) + fm.descent) * lines;
            // Only the part of the icon height not already covered by those lines is used. It is
            // split, half above and half below, on top of the vertical padding.
            int offset = Math.max(0, iconBounds.height() - originHeight);
            extraHeight = verticalPadding + offset / 2;
        }
        if (start == spanStart) {
            fm.top = fm.top - extraHeight;
            fm.ascent = fm.ascent - extraHeight;
        }
        // This applies to the line that holds the span's end, so the extra space below lands after
        // the span's last line.
        if (spanEnd > start && spanEnd <= end) {
            fm.descent = fm.descent + extraHeight;
            fm.bottom = fm.bottom + extraHeight;
        }
    }

    @Override
    public void drawLeadingMargin(@NonNull Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom, @NonNull CharSequence text, int start, int end, boolean first, @NonNull Layout layout) {
        if (first) {
            Spanned spanned = (Spanned) text;
            int lastLine = layout.getLineForOffset(spanned.getSpanEnd(this));
            int lastLineBottom = layout.getLineBottom(lastLine);
            // dir is the paragraph direction, so for right-to-left text the far edge lies to the
            // left of x. The icon's height runs from this line's top to the bottom of the span's
            // last line.
            icon.setBounds(x, top, x + dir * iconBounds.width(), lastLineBottom);
            icon.draw(c);
        }
    }

    @Override
    public void setListener(DragCallback listener) {
        this.clickListener = listener;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint tp) {

    }

    @Override
    public int getLeadingMargin(boolean first) {
        this.iconBounds = icon.getTextBounds();
        return leadingIconMargin + iconBounds.width();
    }

    public void setText(String text) {
        icon.setText(text);
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (clickListener != null && getHost() != null) {
            clickListener.canDrag(widget, getHost());
        }
    }
}
