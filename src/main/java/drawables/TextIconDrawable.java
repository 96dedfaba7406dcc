/*
 * Draws a themed background icon with a short text or font-icon glyph centered over it, used as a
 * list marker. The constructor reads the icon, colors and text size from a theme style. It falls
 * back to a default drawable and white text, then tints the icon. setText turns a supplied value
 * into display text by trying, in order, a registered font icon, an icon code, and an icon name
 * with any leading slash removed; otherwise it uses a default label. Every text change recomputes
 * the text bounds. These bounds also size the icon and are read by IconLeadingMarginSpan for its
 * margin.
 */
package drawables;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.IconCodeParser;

import java.text.ParseException;

import iconfont.IconFontRegistry;
import app.resources.DrawableIds;
import app.resources.MainApplication;
import app.resources.ResourceIds2;
import app.resources.StringIds;
import app.resources.StyleableRes2;
import app.resources.ThemeIds;

/**
 * Icon+text box used in list markers
 */
public class TextIconDrawable extends Drawable {
    private Drawable icon;

    private final Paint textPaint;
    private boolean textEnabled;
    private Rect textBounds = new Rect();
    private Rect iconBounds = new Rect();
    private String text;
    private String defaultText;

    TextIconDrawable(@NonNull Context context, @NonNull String text, boolean textEnabled) {
        TypedArray a = context.obtainStyledAttributes(ThemeIds.TextIconStyle, StyleableRes2.TextIcon);

        icon = a.getDrawable(StyleableRes2.TextIcon_icon);

        if (icon == null) {
            icon = ContextCompat.getDrawable(context, DrawableIds.defaultTextIcon);
        }

        int textColor = a.getColor(StyleableRes2.TextIcon_textColor, Color.WHITE);
        float textSizeW = a.getDimension(StyleableRes2.TextIcon_textWidth, 100);
        float textSizeH = a.getDimension(StyleableRes2.TextIcon_textHeight, 100);
        // The text size is the smaller of the width and height dimensions, each defaulting to 100
        // when the style omits it.
        float textSize = Math.min(textSizeW, textSizeH);
        int iconColor = a.getColor(StyleableRes2.TextIcon_iconColor, BrandingHelper.getColorForAttr(context, ResourceIds2.textSelectionHandleColor));
        // The array is recycled only after the last attribute is read, because it cannot be used
        // afterwards.
        a.recycle();

        icon.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
        this.text = text;
        this.textEnabled = textEnabled;

        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(MainApplication.getInstance().getRegularTypeface());

        defaultText = MainApplication.getInstance().getString(StringIds.defaultIconText);

        updateBounds();
    }

    /**
     * The text bounds start at the origin, with the measured text width and the font's full
     * ascent-plus-descent height. The icon gets the same size, so it exactly backs the text.
     */
    private void updateBounds() {
        int textWidth = (int) textPaint.measureText(text);
        this.textBounds.set(0, 0, (int) textWidth, (int) (Math.abs(textPaint.ascent()) + textPaint.descent()));
        this.iconBounds.set(
                textBounds.left,
                0,
                textBounds.right,
                textBounds.height()
        );
    }

    @NonNull
    Rect getTextBounds() {
        return this.textBounds;
    }

    /**
     * Changes leading text to specified one. Handles font icons
     */
    void setText(@Nullable String text) {
        // Starting from the default label and the regular typeface means that empty input, or
        // input matching no rule, resets any earlier icon-font choice.
        String resultText = defaultText;
        textPaint.setTypeface(MainApplication.getInstance().getRegularTypeface());
        if (!SafeValues.isTextEmpty(text)) {
            try {
                if (IconFontRegistry.getInstance().hasIcon(text)) {
                    // Only registered font icons switch to the optional typeface; every other
                    // outcome uses the regular one.
                    textPaint.setTypeface(MainApplication.getInstance().getOptionalTypeface());
                    resultText = IconFontRegistry.getInstance().getIconText(text);
                } else if (IconCodeParser.isValidIconCode(text)) {
                    textPaint.setTypeface(MainApplication.getInstance().getRegularTypeface());
                    resultText = IconCodeParser.toIconText(text);
                } else {
                    if (text.startsWith("/")) {
                        text = text.substring(1);
                    }
                    if (IconCodeParser.hasIconName(text)) {
                        textPaint.setTypeface(MainApplication.getInstance().getRegularTypeface());
                        // Even after hasIconName passes, getIconText still receives the default
                        // label as its fallback.
                        resultText = IconCodeParser.getIconText(text, defaultText);
                    }
                }
            } catch (ParseException ex) {
                // A parse failure keeps the default label and the regular typeface.
                textPaint.setTypeface(MainApplication.getInstance().getRegularTypeface());
                AppLog.logException(ex);
            }
        }
        this.text = resultText;
        // Any call, even one that ends with the default label, turns text drawing on, and nothing
        // turns it off again.
        textEnabled = true;

        updateBounds();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();

        // The baseline is the middle of the bounds plus half of (ascent magnitude minus descent).
        // For example, ascent -30 and descent 8, with bounds top 0 and height 100, give 50 + (30 -
        // 8) / 2 = 61.
        float textHeight = (Math.abs(textPaint.ascent()) - textPaint.descent());
        float baseline = bounds.top + bounds.height() / 2 + textHeight / 2;

        // The icon keeps its text-sized dimensions and moves so that its left edge meets the
        // bounds' left edge and its top sits one ascent above the baseline.
        iconBounds.offsetTo(bounds.left, (int) (baseline - Math.abs(textPaint.ascent())));

        icon.setBounds(iconBounds);
        icon.draw(canvas);

        if (textEnabled) {
            // The paint is center-aligned, so the bounds' center X is the middle of the text, not
            // its start.
            canvas.drawText(
                    text,
                    bounds.centerX(),
                    baseline,
                    textPaint
            );
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and the color filter reach only the text paint; the icon keeps the tint set in the
        // constructor.
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        textPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
