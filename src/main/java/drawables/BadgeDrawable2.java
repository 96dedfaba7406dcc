/*
 * Draws an icon, inset by a padding, with a count badge near its top-right corner that is sized to
 * the badge text. The constructor resolves the themed colors, the dp paddings and the text paint
 * once. draw then works from the canvas clip bounds, not the drawable's own bounds, so the badge
 * follows whatever area the caller has clipped to. Alpha goes to the icon and to both paints, and
 * tint goes to the wrapped icon.
 */
package drawables;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.utils.ViewUtils;
import app.resources.ResourceIds2;

public class BadgeDrawable2 extends Drawable {
    private final Drawable icon;

    private String text;
    @ColorInt
    private final int textColor;
    private final int backgroundColor;
    private Paint textPaint;

    private Paint backgroundPaint;
    private int padding;
    private int innerPadding;

    /**
     * The icon keeps the given bounds for its whole life, and draw only shifts the canvas around
     * it. A count of zero or less gives empty text, which draws neither a circle nor a pill.
     */
    public BadgeDrawable2(@NonNull Activity context, @NonNull Drawable icon, @NonNull Rect bounds, int count) {
        icon.setBounds(bounds);
        this.icon = icon;
        padding = ViewUtils.dpToPx(context, 8);
        this.backgroundColor = BrandingHelper.getColorForAttr(context, ResourceIds2.longMarkingBackgroundColor);

        innerPadding = ViewUtils.dpToPx(context, 4);

        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(backgroundColor);


        this.textColor = BrandingHelper.getColorForAttr(context, ResourceIds2.authorBackgroundColor);


        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(ViewUtils.getTitleTypeface(context));
        textPaint.setColor(textColor);
        textPaint.setTextSize(ViewUtils.dpToPx(context, 10));

        text = count > 0 ? String.valueOf(count) : "";
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect clip = canvas.getClipBounds();
        // The canvas is translated, the icon drawn, then translated back by the same amount, so
        // the badge coordinates below are again relative to the unshifted canvas.
        canvas.translate(clip.left + padding, clip.top + padding);
        icon.draw(canvas);
        canvas.translate(-clip.left - padding, -clip.top - padding);

        // Draw the text in the top right corner

        int w = clip.width();
        int h = clip.height();

        // The badge center sits three quarters across and one quarter down, pulled inward by half
        // the padding. For example, a 96 by 96 clip at the origin with 16 px padding gives a
        // center at (72 - 8, 24 + 8) = (64, 32).
        float circleCenteredX = w * 0.75f - padding / 2f + clip.left;
        float circleCenteredY = h * 0.25f + padding / 2f + clip.top;


        Rect textBounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        // The radius is half the measured glyph height plus the inner padding. It serves both as
        // the circle radius and as the corner radius of the pill.
        int radius = textBounds.height() / 2 + innerPadding;
        float textWidth = textPaint.measureText(text);

        // Two or more characters get a pill wide enough for the text width plus inner padding on
        // each side. One character gets a circle. Empty text gets no background.
        if (text.length() > 1) {
            // Rounded corners
            RectF roundedRect = new RectF();
            roundedRect.left = circleCenteredX - textWidth / 2f - innerPadding;
            roundedRect.right = circleCenteredX + textWidth / 2f + innerPadding;
            roundedRect.top = circleCenteredY - textBounds.height() / 2f - innerPadding;
            roundedRect.bottom = circleCenteredY + textBounds.height() / 2f + innerPadding;
            canvas.drawRoundRect(roundedRect, radius, radius, backgroundPaint);
        } else if (text.length() == 1) {
            canvas.drawCircle(circleCenteredX, circleCenteredY, radius, backgroundPaint);
        }

        // Text starts half its width left of the center, so it is centered horizontally. The
        // baseline is placed half the glyph height below the center.
        canvas.drawText(text, circleCenteredX - textWidth / 2f, circleCenteredY + textBounds.height() / 2.0f, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        icon.setAlpha(alpha);
        backgroundPaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public void setTintList(@Nullable ColorStateList tint) {
        super.setTintList(tint);
        icon.setTintList(tint);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
