/*
 * Draws one glyph from an icon font or text font, centred in the view and scaled to its smaller
 * side. The glyph, colour and circle flag come from XML attributes at construction or from setters
 * later. The setIconCode variants turn a code into the text to draw and choose the typeface to
 * match. onDraw reads the current state on every pass, so state set by the setters shows at the
 * next redraw. The setIconCode methods request that redraw; the plain setters do not.
 */
package com.ralnoto.tracker.legacy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import iconfont.IconFontRegistry;

import com.ralnoto.tracker.legacy.utils.IconCodeParser;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import java.text.ParseException;

import app.resources.MainApplication;
import app.resources.StringIds;
import app.resources.StyleableRes2;

public class ActivityTypeIconView extends View {

    @ColorInt
    private int iconColor = Color.WHITE;

    /**
     * When true, onDraw sizes the glyph to fit a circle of the view's diameter and ignores
     * sizeMultiplier.
     */
    private boolean embedInCircle = false;
    /**
     * Fraction of the view's smaller side used as text size. The default of 1 makes the glyph as
     * tall as that side.
     */
    private float sizeMultiplier = 1f;

    @NonNull
    private String iconText = "";

    /**
     * Null in the layout editor, because the constructor returns before assigning it.
     */
    private Typeface typeface;

    private final Paint paint = new Paint();

    /**
     * Reused on every draw so that no Rect is allocated per frame. It holds the clip bounds first,
     * then the text bounds.
     */
    private final Rect textBounds = new Rect();

    public ActivityTypeIconView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * In the layout editor the constructor stops early, so the application typeface and the XML
     * attributes are not read there.
     */
    public ActivityTypeIconView(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (isInEditMode()) {
            return;
        }

        typeface = getDefaultTypeface();

        readAttributes(context, attrs);
    }

    /**
     * Centres the glyph's actual ink bounds, not its advance width, inside the canvas clip.
     * Example: clip 100x100 and text bounds left 2, width 40, height 50, bottom 0 give x = 50 - 20
     * - 2 = 28 and y = 50 + 25 - 0 = 75.
     */
    private void drawCenteredText(@NonNull Canvas canvas, @NonNull Paint paint, @NonNull String text) {
        canvas.getClipBounds(textBounds);

        int cHeight = textBounds.height();
        int cWidth = textBounds.width();

        // LEFT alignment makes drawText's x the left edge of the text. The centring arithmetic
        // below depends on that.
        paint.setTextAlign(Align.LEFT);

        // This overwrites textBounds, so the clip width and height must be copied out beforehand.
        paint.getTextBounds(text, 0, text.length(), textBounds);

        float x = cWidth / 2f - textBounds.width() / 2f - textBounds.left;
        float y = cHeight / 2f + textBounds.height() / 2f - textBounds.bottom;

        canvas.drawText(text, x, y, paint);
    }

    private Typeface getDefaultTypeface() {
        return MainApplication.getInstance().getRegularTypeface();
    }

    private void readAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
        if (attrs != null) {
            // Only the colour, circle flag and icon text are read here. The size multiplier and
            // typeface are set only by their setters.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes2.ActivityTypeIconView);

            if (typedArray != null) {
                iconColor = typedArray.getColor(StyleableRes2.ActivityTypeIconView_iconColor, Color.WHITE);
                embedInCircle = typedArray.getBoolean(StyleableRes2.ActivityTypeIconView_embedInCircle, false);

                String iconString = typedArray.getString(StyleableRes2.ActivityTypeIconView_icon);

                // An empty or missing icon attribute keeps the current text, which starts as ""
                // and draws nothing.
                if (!SafeValues.isTextEmpty(iconString)) {
                    iconText = iconString;
                }

                // The TypedArray is recycled once all values have been copied into fields.
                typedArray.recycle();
            }
        }
    }

    private int getViewSize() {
        // Uses the laid-out size, so WRAP_CONTENT or MATCH_PARENT resolve to actual pixels.
        return Math.min(getHeight(), getWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(iconColor);
        paint.setTypeface(typeface);

        // Example: a 120x80 view gives maxSize 80. With the default multiplier the text size is
        // 80. With embedInCircle it is about 56.6.
        float maxSize = getViewSize();
        float multiplier = sizeMultiplier;

        if (embedInCircle) {
            // While the circle flag is set, this replaces any custom multiplier for this draw.
            // sqrt(0.5) is about 0.707, the side of a square that fits inside a circle of the
            // view's diameter.
            multiplier = (float) Math.sqrt(0.5);
        }

        float textSize = maxSize * multiplier;

        paint.setTextSize(textSize);

        drawCenteredText(canvas, paint, iconText);
    }

    /**
     * Only stores the text. A redraw must be triggered separately.
     */
    public void setFontIcon(@NonNull String iconText) {
        this.iconText = iconText;
    }

    public void setFontIcon(@StringRes int iconTextResId) {
        this.iconText = getResources().getString(iconTextResId);
    }

    public void setFontIconColor(@ColorInt int color) {
        iconColor = color;
    }

    public void setFontIconEmbedInCircle(boolean embedInCircle) {
        this.embedInCircle = embedInCircle;
    }

    public void setFontSizeMultiplier(float sizeMultiplier) {
        this.sizeMultiplier = sizeMultiplier;
    }

    /**
     * Sets the icon code to display. The code is looked up in the icon font registry, parsed as a
     * character code, or resolved as a string resource named "icon_" followed by the code (a
     * leading "/" is removed first). Falls back to the default character if nothing matches.
     *
     * @param iconCode the icon code to be displayed as font icon by this view.
     */
    public void setIconCode(@Nullable String iconCode) {
        // Branches are tried in order: registry icon, parseable character code, known icon name,
        // then string resource lookup. The first match wins.
        String defaultCharacter = getContext().getString(StringIds.icon_default);

        if (SafeValues.isTextEmpty(iconCode)) {
            iconText = defaultCharacter;

            invalidate();
        } else if (IconFontRegistry.getInstance().hasIcon(iconCode)) {
            if (!isInEditMode()) {
                typeface = MainApplication.getInstance().getOptionalTypeface();
            }

            iconText = IconFontRegistry.getInstance().getIconChar(iconCode);

            invalidate();
        } else if (IconCodeParser.isValidIconCode(iconCode)) {
            if (!isInEditMode()) {
                typeface = MainApplication.getInstance().getRegularTypeface();
            }

            try {
                iconText = IconCodeParser.toIconText(iconCode);

                invalidate();
            } catch (ParseException e) {
                iconText = defaultCharacter;

                invalidate();
            }
        } else {
            // Example: "/run" and "run" both become "run" before the name and resource lookups.
            String code = iconCode.startsWith("/") ? iconCode.substring(1) : iconCode;

            if (IconCodeParser.hasIconName(code)) {
                if (!isInEditMode()) {
                    typeface = MainApplication.getInstance().getRegularTypeface();
                }

                try {
                    iconText = IconCodeParser.getIconText(code, defaultCharacter);

                    invalidate();
                } catch (ParseException e) {
                    iconText = defaultCharacter;

                    invalidate();
                }
            } else {
                if (!isInEditMode()) {
                    typeface = MainApplication.getInstance().getBoldTypeface();
                }

                // Example: code "run" looks for a string resource named icon_run in the
                // application's package.
                String constantName = "icon_" + code;

                Context context = MainApplication.getInstance();

                int constantId = context.getResources().getIdentifier(constantName, "string",
                        context.getPackageName());

                // getIdentifier returns 0 when no resource has that name. In that case the default
                // character is drawn with the regular typeface instead of the bold one.
                if (constantId == 0) {
                    typeface = MainApplication.getInstance().getRegularTypeface();

                    iconText = defaultCharacter;
                } else {
                    iconText = context.getString(constantId);
                }

                invalidate();
            }
        }
    }

    /**
     * An unknown code is drawn literally as text in the default typeface.
     */
    public void setIconCodeWithDefaultTypefaceFallback(@NonNull String iconCode) {
        if (IconFontRegistry.getInstance().hasIcon(iconCode)) {
            if (!isInEditMode()) {
                typeface = MainApplication.getInstance().getOptionalTypeface();
            }

            iconText = IconFontRegistry.getInstance().getIconChar(iconCode);
        } else {
            if (!isInEditMode()) {
                typeface = getDefaultTypeface();
            }

            iconText = iconCode;
        }

        invalidate();
    }

    /**
     * An unknown code is drawn literally, keeping whatever typeface was set before.
     */
    public void setIconCodeWithUiIconsTypefaceFallback(String iconCode) {
        if (IconFontRegistry.getInstance().hasIcon(iconCode)) {
            if (!isInEditMode()) {
                typeface = MainApplication.getInstance().getOptionalTypeface();
            }

            iconText = IconFontRegistry.getInstance().getIconChar(iconCode);

            invalidate();
        } else {
            // do not change typeface

            iconText = iconCode;
        }

        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

}
