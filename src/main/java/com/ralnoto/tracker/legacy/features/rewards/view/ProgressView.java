/*
 * Draws a square circular progress indicator made of a filled disc, an optional full-circle track,
 * a progress arc sized from progress/maxProgress, and a centred, tinted bitmap on top. Attributes
 * and setters convert dp to px and set needsRebuild, and onDraw then rescales the bitmap through
 * loadImage only while that flag is set. onMeasure forces a square of the smaller spec size. Saved
 * state stores the px values and the already offset start angle, and restore writes them back
 * directly.
 */
package com.ralnoto.tracker.legacy.features.rewards.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.utils.ViewUtils;

import resources.StyleableIds;

public class ProgressView extends View {

    @DrawableRes
    private int drawableRes;
    private int imageWidth;
    private int imageHeight;
    /**
     * Set by every change to the image source, size, padding or stroke width; loadImage clears it,
     * so the bitmap is rescaled at most once per change.
     */
    private boolean needsRebuild;
    /**
     * True only when the arcs attribute is 1, its default; otherwise onDraw skips both track and
     * progress arc and draws just the fill and image.
     */
    private boolean drawArcs;
    private ColorStateList progressColor;
    private ColorStateList trackColor;
    private ColorStateList fillColor;
    private ColorStateList imageTint;

    private int strokeWidth;
    private int maxProgress;
    /**
     * Held already offset by +110 degrees from the value given to setStartAngle.
     */
    private int startAngle;
    private int progress;
    private final RectF trackRect = new RectF();
    private final RectF progressRect = new RectF();
    private final Paint progressPaint = new Paint();
    private final Paint trackPaint = new Paint();
    private final Paint fillPaint = new Paint();

    private final Paint imagePaint = new Paint();
    /**
     * Start, top, end, bottom in px. Start and top push the image right and down, while end and
     * bottom push it back.
     */
    private final int[] imagePadding = new int[4];
    /**
     * Built lazily by loadImage during the first draw, so it is null before then.
     */
    private Bitmap scaledBitmap;

    public ProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes must be read first, because initPaints copies the stroke width and resolved
        // colours into the paints.
        readAttributes(context, attrs);
        initPaints();
    }

    private void loadImage(@DrawableRes final int drawableRes) {
        Bitmap bitmap = ViewUtils.getDrawableBitmap(getContext(), drawableRes);

        int size;
        // If either explicit size is set, the smaller of the positive ones is used.
        if (imageWidth > 0 || imageHeight > 0) {
            size = imageWidth;
            // For example, width 0 and height 48 give 48, width 60 and height 48 give 48, and
            // width 40 and height 0 give 40.
            if (size <= 0 || (imageHeight > 0 && size > imageHeight)) {
                size = imageHeight;
            }
        } else {
            // With no explicit size, the image fills the square inscribed in the circle inside the
            // stroke, whose side is r times the square root of 2, rounded down to an even number.
            // For example, width 200 and stroke 8 give r = 92, a side of about 130.1, halved to 65
            // and doubled to 130. This needs the laid-out width.
            int radius = (getWidth() - (getStrokeWidth() * 2)) / 2;
            double innerRadius = Math.sqrt(Math.pow(radius, 2.0) * 2.0);
            size = (int) (innerRadius / 2) * 2;
        }

        // Bitmap.createScaledBitmap rejects a size of zero or less, so the computed size must be
        // positive when this runs.
        scaledBitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
        needsRebuild = false;
    }

    /**
     * Colours are resolved against the drawable state only when initPaints runs, so later state
     * changes do not recolour the paints.
     */
    private int resolveColor(@Nullable final ColorStateList stateList, final int defaultColor) {
        return stateList != null ? stateList.getColorForState(getDrawableState(), defaultColor) : defaultColor;
    }

    private void readAttributes(final Context context, final AttributeSet attrs) {
        final int[] resId = StyleableIds.ProgressView;
        final TypedArray a = context.obtainStyledAttributes(attrs, resId);

        if (null == a) {
            return;
        }

        // Sizes are read as plain integers in dp and converted to px by their setters. The stroke
        // defaults to 8 dp.
        setStrokeWidth(a.getInt(StyleableIds.ProgressView_strokeWidth, 8));
        // Must be set before setProgress below, which wraps values with a modulo by maxProgress; a
        // zero there would throw for any positive progress.
        maxProgress = 100;
        setImageWidth(a.getInt(StyleableIds.ProgressView_imageWidth, 0));
        setImageHeight(a.getInt(StyleableIds.ProgressView_imageHeight, 0));
        // Padding attributes are already in px, so they are stored without the setter's dp conversion.
        imagePadding[0] = a.getDimensionPixelSize(StyleableIds.ProgressView_imagePaddingStart, 0);
        imagePadding[1] = a.getDimensionPixelSize(StyleableIds.ProgressView_imagePaddingTop, 0);
        imagePadding[2] = a.getDimensionPixelSize(StyleableIds.ProgressView_imagePaddingEnd, 0);
        imagePadding[3] = a.getDimensionPixelSize(StyleableIds.ProgressView_imagePaddingBottom, 0);
        needsRebuild = true;
        setDrawableRes(a.getResourceId(StyleableIds.ProgressView_imageSrc, 0));
        setProgress(a.getInt(StyleableIds.ProgressView_progress, 0));
        setStartAngle(a.getInt(StyleableIds.ProgressView_startAngle, 0));
        imageTint = a.getColorStateList(StyleableIds.ProgressView_imageTint);
        fillColor = a.getColorStateList(StyleableIds.ProgressView_fill);
        progressColor = a.getColorStateList(StyleableIds.ProgressView_progressColor);
        trackColor = a.getColorStateList(StyleableIds.ProgressView_trackColor);
        int anglesCount = a.getInt(StyleableIds.ProgressView_arcs, 1);
        // Any arcs value other than 1 hides both rings.
        drawArcs = anglesCount == 1;

        a.recycle();
    }

    protected void initPaints() {
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(resolveColor(fillColor, Color.WHITE));

        progressPaint.setColor(resolveColor(progressColor, Color.BLACK));
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        trackPaint.setAntiAlias(true);
        trackPaint.setColor(resolveColor(trackColor, Color.GRAY));
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);

        imagePaint.setAntiAlias(true);
        // SRC_ATOP recolours only the bitmap's non-transparent pixels with the tint, gray when the
        // attribute is absent.
        imagePaint.setColorFilter(new PorterDuffColorFilter(resolveColor(imageTint, Color.GRAY), PorterDuff.Mode.SRC_ATOP));
    }

    /**
     * Takes dp and stores px, unlike the attribute path, which reads px directly.
     */
    public void setImagePadding(final int paddingStart, final int paddingTop,
                                final int paddingEnd, final int paddingBottom) {
        imagePadding[0] = ViewUtils.dpToPx(getContext(), paddingStart);
        imagePadding[1] = ViewUtils.dpToPx(getContext(), paddingTop);
        imagePadding[2] = ViewUtils.dpToPx(getContext(), paddingEnd);
        imagePadding[3] = ViewUtils.dpToPx(getContext(), paddingBottom);
        needsRebuild = true;
        invalidate();
    }

    public int getDrawResId() {
        return drawableRes;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    /**
     * Returns the internal array itself, so writes to it change where the image is drawn.
     */
    @NonNull
    public int[] getImagePadding() {
        return imagePadding;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    /**
     * Progress as a fraction of maxProgress in degrees; for example, 25 of 100 gives 90.
     */
    public float getMeasuredAngle() {
        return ((float) getProgress() / maxProgress) * 360;
    }

    public int getProgress() {
        return progress;
    }

    public int getStartAngle() {
        return startAngle;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // draw filled circle
        canvas.drawCircle(getWidth() / 2f,
                getHeight() / 2f,
                (getWidth() - strokeWidth) / 2f,
                fillPaint);

        // draw track
        trackRect.set(strokeWidth, strokeWidth, getWidth() - strokeWidth, getHeight() - strokeWidth);
        // The arc rectangle is inset by a full stroke and strokes are centred on it, so the ring
        // spans half a stroke to one and a half strokes in from the edge. The fill circle's
        // radius, (width - stroke)/2, reaches the ring's outer edge. For example, width 200 and
        // stroke 8 give a fill radius of 96 and a ring from 4 to 12 px in.
        if (drawArcs) {
            canvas.drawArc(trackRect, 0f, 360f, false, trackPaint);
        }

        // draw progress
        progressRect.set(strokeWidth, strokeWidth, getWidth() - strokeWidth, getHeight() - strokeWidth);
        final float startAngle = getStartAngle();
        // Truncated to whole degrees; for example, progress 1 of 100 gives 3.6, drawn as 3. Below
        // 1 degree the arc starts at 0 instead of the start angle.
        final int sweepAngle = (int) getMeasuredAngle();
        final float offset = sweepAngle < 1 ? 0f : startAngle;
        if (drawArcs) {
            canvas.drawArc(progressRect, offset, sweepAngle, false, progressPaint);
        }

        // draw bitmap
        if (needsRebuild) {
            // The bitmap is built here rather than in the setters because the automatic size
            // depends on the laid-out width. It must exist before drawBitmap below.
            loadImage(drawableRes);
        }

        final int[] padding = getImagePadding();
        // The image is centred, then shifted by start minus end padding and top minus bottom
        // padding. For example, a 200 px view, a 130 px bitmap, start 10 and end 0 give x = 35 +
        // 10 = 45.
        final int startX = (getWidth() - scaledBitmap.getWidth()) / 2 + padding[0] - padding[2];
        final int startY = (getHeight() - scaledBitmap.getHeight()) / 2 + padding[1] - padding[3];
        canvas.drawBitmap(scaledBitmap, startX, startY, imagePaint);
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Spec modes are ignored. The smaller of the two sizes becomes both dimensions, so 300 by
        // 200 measures as 200 by 200.
        final int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

        final int measuredSize;
        if (measuredWidth > measuredHeight) {
            measuredSize = measuredHeight;
        } else {
            measuredSize = measuredWidth;
        }

        setMeasuredDimension(measuredSize, measuredSize);
    }

    @Override
    protected void onRestoreInstanceState(final Parcelable state) {
        if (state instanceof Bundle) {
            final Bundle bundle = (Bundle) state;
            final Parcelable superState = bundle.getParcelable("saved_instance");

            super.onRestoreInstanceState(superState);

            // The bundle holds values already converted to px and the already offset start
            // angle, so they are assigned directly rather than through the converting setters.
            startAngle = bundle.getInt("start_angle");
            strokeWidth = bundle.getInt("stroke_width");
            progressPaint.setStrokeWidth(strokeWidth);
            trackPaint.setStrokeWidth(strokeWidth);
            // setProgress wraps the stored value against maxProgress again.
            setProgress(bundle.getInt("progress"));
            imageWidth = bundle.getInt("image_width");
            imageHeight = bundle.getInt("image_height");
            // setDrawableRes raises needsRebuild, so the next draw rescales the image with the
            // restored sizes.
            setDrawableRes(bundle.getInt("image_res_id"));

            final int[] padding = bundle.getIntArray("image_padding");
            // A bundle without the padding array resets padding to zero, and an array of any other
            // length than 4 leaves the current padding unchanged.
            if (null == padding) {
                setImagePadding(0, 0, 0, 0);
            } else if (padding.length == 4) {
                imagePadding[0] = padding[0];
                imagePadding[1] = padding[1];
                imagePadding[2] = padding[2];
                imagePadding[3] = padding[3];
            }
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Bundle bundle = new Bundle();
        final Parcelable superState = super.onSaveInstanceState();

        // The superclass state is nested under saved_instance so onRestoreInstanceState can unwrap
        // it before reading the other keys.
        bundle.putParcelable("saved_instance", superState);
        bundle.putInt("start_angle", getStartAngle());
        bundle.putInt("stroke_width", getStrokeWidth());
        bundle.putInt("progress", getProgress());
        bundle.putInt("image_width", getImageWidth());
        bundle.putInt("image_height", getImageHeight());
        bundle.putInt("image_res_id", getDrawResId());
        bundle.putIntArray("image_padding", getImagePadding());

        return bundle;
    }

    public void setDrawableRes(@DrawableRes int drawResId) {
        drawableRes = drawResId;
        needsRebuild = true;
        invalidate();
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = ViewUtils.dpToPx(getContext(), imageHeight);
        needsRebuild = true;
        invalidate();
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = ViewUtils.dpToPx(getContext(), imageWidth);
        needsRebuild = true;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // Values above maxProgress wrap: 130 becomes 30 and 200 becomes 0, while exactly 100 stays
        // 100 (a full circle). Negative values are kept as given.
        if (progress > maxProgress) {
            this.progress = progress % maxProgress;
        }
        invalidate();
    }

    public void setStartAngle(int startAngle) {
        // Stores the given angle plus 110 degrees (-90 + 200). drawArc measures clockwise from the
        // 3 o'clock position, so a given 0 starts the arc at 110 degrees.
        this.startAngle = startAngle - 90 + 200;
        invalidate();
    }

    public void setStrokeWidth(int strokeWidth) {
        // The stroke paints take strokeWidth in initPaints and on restore, and needsRebuild makes
        // the next draw rescale the image for the new inner size.
        this.strokeWidth = ViewUtils.dpToPx(getContext(), strokeWidth);
        needsRebuild = true;
        invalidate();
    }
}
