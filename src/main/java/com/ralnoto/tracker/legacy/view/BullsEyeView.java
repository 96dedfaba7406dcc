/*
 * Draws a square target with a filled disc, an inner disc, concentric rings, a crosshair, four
 * edge labels and one marker on each arm. Each marker's distance is a 0 to 100 value per side.
 * onSizeChanged derives all geometry from the view size and label widths: centre, radius, label
 * anchors and marker radius. onDraw then clamps each marker into the band between the inner disc
 * and the outer edge. Values become pixel offsets in recalculateOffsets, which runs again after
 * each size change and each value setter, so offsets always match the current radius.
 */
package com.ralnoto.tracker.legacy.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.ViewUtils;

import app.resources.DimenIds;
import app.resources.ResourceIds2;
import app.resources.StringIds;

import static android.graphics.Paint.ANTI_ALIAS_FLAG;
import static android.graphics.Paint.Align.LEFT;
import static android.graphics.Paint.Style.FILL;
import static android.graphics.Paint.Style.STROKE;
import static android.util.TypedValue.applyDimension;
import static java.lang.Math.abs;
import static java.lang.Math.max;
import static java.lang.Math.min;

public class BullsEyeView extends View {
    /**
     * With innerRadius being radius / 5, three rings place the outermost ring at four fifths of
     * the radius.
     */
    private int ringCount = 3;

    /**
     * Field initializers run after the View superclass constructor, so getContext() already
     * returns the constructor's context here.
     */
    private int centerColor =
            BrandingHelper.getColorForAttr(getContext(), ResourceIds2.bullsEyeCenterColor);
    private int ringColor = Color.WHITE;

    private int crosshairColor =
            BrandingHelper.getColorForAttr(getContext(), ResourceIds2.bullsEyeCrosshairColor);
    private int markerColor =
            BrandingHelper.getColorForAttr(getContext(), ResourceIds2.bullsEyeMarkerColor);
    /**
     * A value of 0 or less makes onDraw paint plain circles instead of a bitmap.
     */
    private int markerResId = BrandingHelper.getAttrResourceId(getContext(), ResourceIds2.bullsEyeMarkerDrawable);

    private int labelColor = Color.BLACK;
    private int textSize;
    private int labelMargin;
    /**
     * Added to every label y coordinate in onDraw.
     */
    private int baselineOffset;

    /**
     * Per-side marker values, read as percentages of the radius measured inward from the outer
     * edge.
     */
    private int valueRight;
    private int valueBottom;
    private int valueLeft;
    private int valueTop;

    /**
     * Pixel form of the values above, computed in recalculateOffsets.
     */
    private int offsetLeft;
    private int offsetTop;
    private int offsetRight;
    private int offsetBottom;

    private int labelLeftX;
    private int labelLeftY;
    private int labelTopX;
    private int labelTopY;
    private int labelRightX;
    private int labelRightY;
    private int labelBottomX;
    private int labelBottomY;

    private String labelLeft;
    private String labelTop;
    private String labelRight;
    private String labelBottom;

    private Paint centerPaint;
    private Paint ringPaint;
    private Paint innerPaint;
    private Paint crosshairPaint;
    private Paint markerPaint;
    private Paint labelPaint;

    private int centerX;
    private int centerY;

    private int radius;
    private int innerRadius;
    private int ringRadius;
    /**
     * Sum of half and one sixth of innerRadius. Both the marker circles and the bitmap size use
     * it.
     */
    private int markerRadius;

    private Bitmap markerBitmap;
    /**
     * True until a bitmap has been loaded at the current markerRadius. onDraw loads it lazily
     * while this flag is set.
     */
    private boolean bitmapPending = true;

    public BullsEyeView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    /**
     * On failure the exception is logged and bitmapPending stays true, so the load is tried again
     * on the next draw. One way to fail is markerRadius being 0, because a bitmap cannot be scaled
     * to zero width.
     */
    private void loadMarkerBitmap(@DrawableRes int resId) {
        try {
            Bitmap original = ViewUtils.getDrawableBitmap(getContext(), resId);

            markerBitmap = Bitmap.createScaledBitmap(original, markerRadius * 2, markerRadius * 2, true);

            bitmapPending = false;
        } catch (Exception e) {
            AppLog.logExceptionWithMessage("BullsEyeView", e);
        }
    }

    private void init(@NonNull Context context) {
        labelMargin = (int) applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());

        baselineOffset = (int) applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());

        textSize = getResources().getDimensionPixelSize(DimenIds.bulls_eye_text_size);

        centerPaint = new Paint(ANTI_ALIAS_FLAG);
        centerPaint.setColor(centerColor);
        centerPaint.setStyle(FILL);

        ringPaint = new Paint(ANTI_ALIAS_FLAG);
        ringPaint.setColor(ringColor);
        ringPaint.setStrokeWidth(3);
        ringPaint.setStyle(STROKE);

        innerPaint = new Paint(ANTI_ALIAS_FLAG);
        innerPaint.setColor(ringColor);
        innerPaint.setStyle(FILL);

        crosshairPaint = new Paint(ANTI_ALIAS_FLAG);
        crosshairPaint.setColor(crosshairColor);
        crosshairPaint.setStrokeWidth(context.getResources()
                .getDimensionPixelSize(DimenIds.bulls_eye_crosshair_width));
        crosshairPaint.setStyle(STROKE);

        markerPaint = new Paint(ANTI_ALIAS_FLAG);
        markerPaint.setColor(markerColor);

        labelPaint = new Paint(ANTI_ALIAS_FLAG);
        labelPaint.setTypeface(ViewUtils.getBodyTypeface(context));
        labelPaint.setColor(labelColor);
        labelPaint.setTextAlign(LEFT);
        labelPaint.setTextSize(textSize);

        labelLeft =
                context.getString(StringIds.bulls_eye_label_left);
        labelTop =
                context.getString(StringIds.bulls_eye_label_top);
        labelRight =
                context.getString(StringIds.bulls_eye_label_right);
        labelBottom =
                context.getString(StringIds.bulls_eye_label_bottom);

        // The radius is still 0 here, so every offset is 0 until onSizeChanged sets the real
        // radius.
        recalculateOffsets();
    }

    /**
     * Integer arithmetic truncates the result. Example: radius 249 and value 33 give 8217 / 100 =
     * 82.
     */
    private void recalculateOffsets() {
        // Values act as percentages of the radius. Example: radius 250 and value 40 give
        // 250 * 40 / 100 = 100.
        offsetLeft = radius * valueLeft / 100;
        offsetTop = radius * valueTop / 100;
        offsetRight = radius * valueRight / 100;
        offsetBottom = radius * valueBottom / 100;
    }

    public String getLabelBottom() {
        return labelBottom;
    }

    public String getLabelLeft() {
        return labelLeft;
    }

    public String getLabelRight() {
        return labelRight;
    }

    public String getLabelTop() {
        return labelTop;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getValueBottom() {
        return valueBottom;
    }

    public int getValueLeft() {
        return valueLeft;
    }

    public int getValueRight() {
        return valueRight;
    }

    public int getValueTop() {
        return valueTop;
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);

        // center circle
        canvas.drawCircle(centerX, centerY, radius, centerPaint);

        // inner center circle
        canvas.drawCircle(centerX, centerY, innerRadius, innerPaint);

        // beam circles
        for (int ring = 0; ring < ringCount; ring++) {
            // Ring n has radius innerRadius * (n + 2). Example: innerRadius 50 gives rings at 100,
            // 150 and 200.
            ringRadius = innerRadius + innerRadius * (ring + 1);
            canvas.drawCircle(centerX, centerY, ringRadius, ringPaint);
        }

        // crosshair
        canvas.drawLine(centerX - radius, centerY, centerX + radius, centerY,
                crosshairPaint);
        canvas.drawLine(centerX, centerY - radius, centerX, centerY + radius,
                crosshairPaint);

        // labels
        canvas.drawText(labelLeft, labelLeftX, labelLeftY + baselineOffset,
                labelPaint);
        canvas.drawText(labelTop, labelTopX, labelTopY + baselineOffset,
                labelPaint);
        canvas.drawText(labelRight, labelRightX, labelRightY + baselineOffset,
                labelPaint);
        canvas.drawText(labelBottom, labelBottomX, labelBottomY + baselineOffset,
                labelPaint);

        // markers
        int markerLeftX = centerX - radius + offsetLeft;
        int markerRightX = centerX + radius - offsetRight;
        int markerTopY = centerY - radius + offsetTop;
        int markerBottomY = centerY + radius - offsetBottom;

        // Keeps the marker inside the outer edge, or else outside the inner disc. Example: radius
        // 250, innerRadius 50, markerRadius 33 and value 90 give offset 225 and x = centerX - 25.
        // That overlaps the inner disc, so x becomes centerX - 83.
        if (markerLeftX - markerRadius < centerX - radius) {
            markerLeftX = centerX - radius + markerRadius;
        } else if (markerLeftX + markerRadius > centerX - innerRadius) {
            markerLeftX = centerX - innerRadius - markerRadius;
        }

        if (markerRightX + markerRadius > centerX + radius) {
            markerRightX = centerX + radius - markerRadius;
        } else if (markerRightX - markerRadius < centerX + innerRadius) {
            markerRightX = centerX + innerRadius + markerRadius;
        }

        if (markerTopY - markerRadius < centerY - radius) {
            markerTopY = centerY - radius + markerRadius;
        } else if (markerTopY + markerRadius > centerY - innerRadius) {
            markerTopY = centerY - innerRadius - markerRadius;
        }

        // Unlike the other three sides, the inner-disc bound is checked first here. The result
        // differs only when the band is narrower than the marker.
        if (markerBottomY - markerRadius < centerY + innerRadius) {
            markerBottomY = centerY + innerRadius + markerRadius;
        } else if (markerBottomY + markerRadius > centerY + radius) {
            markerBottomY = centerY + radius - markerRadius;
        }

        if (markerResId > 0) {
            if (bitmapPending) {
                loadMarkerBitmap(markerResId);
            }

            if (markerBitmap != null) {
                // drawBitmap takes the top-left corner, so markerRadius is subtracted to centre
                // the bitmap on each marker point.
                canvas.drawBitmap(markerBitmap, markerLeftX - markerRadius, centerY - markerRadius, markerPaint);
                canvas.drawBitmap(markerBitmap, centerX - markerRadius, markerTopY - markerRadius, markerPaint);
                canvas.drawBitmap(markerBitmap, markerRightX - markerRadius, centerY - markerRadius, markerPaint);
                canvas.drawBitmap(markerBitmap, centerX - markerRadius, markerBottomY - markerRadius, markerPaint);
            }
        } else {
            canvas.drawCircle(markerLeftX, centerY, markerRadius, markerPaint);
            canvas.drawCircle(centerX, markerTopY, markerRadius, markerPaint);
            canvas.drawCircle(markerRightX, centerY, markerRadius, markerPaint);
            canvas.drawCircle(centerX, markerBottomY, markerRadius, markerPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();

        // Forces a square by using the smaller measured side for both dimensions.
        setMeasuredDimension(Math.min(measuredWidth, measuredHeight),
                Math.min(measuredWidth, measuredHeight));
    }

    /**
     * Runs before the first draw, so all geometry used by onDraw comes from here. Label text set
     * later does not move the label anchors until the next size change.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        Rect labelLeftWidthRect = new Rect();
        labelPaint.getTextBounds(labelLeft, 0, labelLeft.length(),
                labelLeftWidthRect);

        int labelLeftWidth = labelLeftWidthRect.width();

        Rect labelTopWidthRect = new Rect();
        labelPaint.getTextBounds(labelTop, 0, labelTop.length(),
                labelTopWidthRect);

        int labelTopWidth = labelTopWidthRect.width();

        Rect labelRightWidthRect = new Rect();
        labelPaint.getTextBounds(labelRight, 0, labelRight.length(),
                labelRightWidthRect);

        int labelRightWidth = labelRightWidthRect.width();

        Rect labelBottomWidthRect = new Rect();
        labelPaint.getTextBounds(labelBottom, 0, labelBottom.length(),
                labelBottomWidthRect);

        int labelBottomWidth = labelBottomWidthRect.width();

        float paddingWidth = getPaddingLeft() + getPaddingRight();
        float paddingHeight = getPaddingTop() + getPaddingBottom();

        // Room is reserved for the wider of the left and right labels on both sides, and for one
        // text line above and below.
        float widthWithoutLabels =
                w - paddingWidth - 2 * max(labelLeftWidth, labelRightWidth) - 2 * labelMargin;
        float heightWithoutLabels =
                h - paddingHeight - 2 * labelPaint.getTextSize() - 2 * labelMargin;

        centerX = w / 2;
        centerY = h / 2;

        // Example: a 600x600 view with no padding, side labels 60px wide, margin 8 and text size
        // 30 gives width 464 and height 524. The radius is then 232 and innerRadius is 46.
        radius = (int) min(widthWithoutLabels / 2, heightWithoutLabels / 2);
        innerRadius = radius / 5;

        Paint.FontMetrics metrics = labelPaint.getFontMetrics();
        // The gap between the font's top and its ascent is used to shift the side labels down so
        // they sit level with the centre line.
        int leftRightOffset = Math.round(abs(metrics.top) - abs(metrics.ascent));

        labelLeftX = centerX - radius - labelLeftWidth - labelMargin;
        labelLeftY = centerY + leftRightOffset;

        labelTopX = centerX - labelTopWidth / 2;
        // The top label's baseline sits above the outer edge by the margin plus the descent.
        labelTopY = (int) (centerY - radius - labelMargin - abs(labelPaint.descent()));

        labelRightX = centerX + radius + labelMargin;
        labelRightY = centerY + leftRightOffset;

        labelBottomX = centerX - labelBottomWidth / 2;
        labelBottomY = (int) (centerY + radius + labelMargin + abs(labelPaint.ascent()));

        // Example: innerRadius 50 gives 25 + 8 = 33.
        int outerMarkerRadius = innerRadius / 2;
        int innerMarkerRadius = innerRadius / 6;
        markerRadius = outerMarkerRadius + innerMarkerRadius;
        // The marker bitmap is scaled to markerRadius, so it is reloaded at the new size.
        bitmapPending = true;

        recalculateOffsets();
    }

    /**
     * Label setters only store the text. Positions are recomputed at the next size change, and a
     * redraw must be requested separately.
     */
    public void setLabelBottom(String labelBottom) {
        this.labelBottom = labelBottom;
    }

    public void setLabelLeft(String labelLeft) {
        this.labelLeft = labelLeft;
    }

    public void setLabelRight(String labelRight) {
        this.labelRight = labelRight;
    }

    public void setLabelTop(String labelTop) {
        this.labelTop = labelTop;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * Value setters update the pixel offsets at once but do not request a redraw.
     */
    public void setValueBottom(int valueBottom) {
        this.valueBottom = valueBottom;
        recalculateOffsets();
    }

    public void setValueLeft(int valueLeft) {
        this.valueLeft = valueLeft;
        recalculateOffsets();
    }

    public void setValueRight(int valueRight) {
        this.valueRight = valueRight;
        recalculateOffsets();
    }

    public void setValueTop(int valueTop) {
        this.valueTop = valueTop;
        recalculateOffsets();
    }
}
