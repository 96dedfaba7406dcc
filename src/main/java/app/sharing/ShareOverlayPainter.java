/*
 * Renders share images: it center-crops a photo to 1.91:1, darkens its lower part with a gradient,
 * and draws a logo on the left and the workout's distance, duration and speed right-aligned over
 * the gradient. The constructor formats the three stats once and rasterises a theme-tinted logo.
 * createOverlay then draws onto a new bitmap through one shared Canvas, so a single instance must
 * not build two overlays at the same time.
 */
package app.sharing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.model.beans.UserMove;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.MeasureFormat;
import com.ralnoto.tracker.legacy.utils.UnitConverter;
import com.ralnoto.tracker.legacy.utils.ViewUtils;

import tracker.AttrIds;
import app.resources.DrawableIds;
import app.resources.MainApplication;
import app.resources.StringIds;
import app.resources.ThemeIds;

public class ShareOverlayPainter {
    /**
     * Reused for every overlay; createOverlay points it at a new result bitmap on each call.
     */
    private Canvas canvas = new Canvas();
    /**
     * White antialiased paint used for all stat texts; drawTexts changes its text size.
     */
    private Paint cropAndScale;
    private Paint gradientPaint;
    @Nullable
    private Bitmap logo;
    /**
     * Each stat stays null when the move lacks that value, and is then neither measured nor drawn.
     */
    private String distanceText;
    private String durationText;
    private String speedText;

    public ShareOverlayPainter(UserMove move) {
        cropAndScale = new Paint(Paint.ANTI_ALIAS_FLAG);
        cropAndScale.setColor(Color.WHITE);

        gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gradientPaint.setDither(true);

        if (move.getDistance() != null) {
            distanceText = MeasureFormat.formatDistance(move.getDistance());
        }
        if (move.getDuration() != null) {
            durationText = DateUtils2.formatHoursMinutes(move.getDuration().intValue(), MainApplication.getInstance().getString(StringIds.durationFormat));
        }
        if (move.getSpeed() != null) {
            // Speed is converted with UnitConverter.toKilometersPerHour before formatting.
            speedText = MeasureFormat.formatSpeed(UnitConverter.toKilometersPerHour(move.getSpeed()));
        }

        Drawable drawable = BrandingHelper.getStyledDrawableOrDefault(MainApplication.getInstance(), ThemeIds.appTheme,
                AttrIds.shareLogo, DrawableIds.shareLogoFallback);
        if (drawable != null) {
            // Rasterises the themed logo drawable at its intrinsic size so drawLogo can scale it
            // later.
            logo = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(logo);
            drawable.setBounds(0, 0, c.getWidth(), c.getHeight());
            drawable.draw(c);

            int colorId = BrandingHelper.getStyledAttrResourceId(MainApplication.getInstance(),
                    ThemeIds.appTheme, AttrIds.shareLogoTint);
            // -1 means the theme sets no tint, so the logo keeps its own colors.
            if (colorId != -1) {
                logo = ViewUtils.tintBitmap(logo, ContextCompat.getColor(MainApplication.getInstance(), colorId));
            }
        }
    }

    /**
     * Fills the area from yOffset to the bottom with a vertical gradient that runs from fully
     * transparent at yOffset to the darker color at the bottom edge.
     */
    private void drawGradient(Rect area, int yOffset) {
        Rect gradientArea = new Rect(0, yOffset, area.width(), area.height());
        // from transparent to semi-transparent black
        int[] colors = {0x000000, 0x00000000 | 0x78000000};
        Shader shader = new LinearGradient(0, yOffset, 0, area.height(), colors[0], colors[1], Shader.TileMode.REPEAT);
        gradientPaint.setShader(shader);
        canvas.drawRect(gradientArea, gradientPaint);
    }

    /**
     * Starts at half the band height and shrinks the text size one pixel at a time until the three
     * texts plus two gaps fit the width left after the logo and margins. It then draws speed,
     * duration and distance from the right margin leftwards, each centered vertically in the band.
     * Example: width 1000, offset 50 and logo 200 leave (1000-100-200)-50 = 650 px. With no stats
     * all bounds stay empty and the loop ends after one pass.
     */
    private void drawTexts(Rect area, int offset, int logoWidth, int y, int h) {
        int textHeight = h / 2 + 1;
        int textAvailableWidth = (area.width() - 2 * offset - logoWidth) - offset;

        Rect distanceBounds = new Rect();
        Rect durationBounds = new Rect();
        Rect speedBounds = new Rect();

        // shrink the text until all values fit into the free width
        do {
            textHeight--;
            cropAndScale.setTextSize(textHeight);

            if (distanceText != null) {
                cropAndScale.getTextBounds(distanceText, 0, distanceText.length(), distanceBounds);
            }
            if (durationText != null) {
                cropAndScale.getTextBounds(durationText, 0, durationText.length(), durationBounds);
            }
            if (speedText != null) {
                cropAndScale.getTextBounds(speedText, 0, speedText.length(), speedBounds);
            }
        } while ((distanceBounds.width() + offset + durationBounds.width() + offset + speedBounds.width()) > textAvailableWidth);

        int right = area.width() - offset;
        if (speedText != null) {
            canvas.drawText(speedText, right - speedBounds.width(), (h + speedBounds.height()) / 2 + y, cropAndScale);
            right = right - speedBounds.width() - offset;
        }
        if (durationText != null) {
            canvas.drawText(durationText, right - durationBounds.width(), (h + durationBounds.height()) / 2 + y, cropAndScale);
            right = right - durationBounds.width() - offset;
        }
        if (distanceText != null) {
            canvas.drawText(distanceText, right - distanceBounds.width(), (h + distanceBounds.height()) / 2 + y, cropAndScale);
        }
    }

    /**
     * Scales the logo to w by h and draws it at x = offset, centered vertically in the band of
     * height totalH that starts at y.
     */
    private void drawLogo(int offset, int w, int h, int y, int totalH) {
        int top = y + (totalH - h) / 2;
        Bitmap scaledBmp = Bitmap.createScaledBitmap(logo, w, h, true);
        canvas.drawBitmap(scaledBmp, offset, top, null);
    }

    /**
     * The stats band is the bottom 35% of the image with a 5% side margin, and the logo takes 70%
     * of the band height with its width scaled to keep its aspect ratio. Example: 600x315 gives
     * startY 204, band 111, offset 30 and logo height 77; a 200x100 logo becomes 154 wide.
     */
    public Bitmap createOverlay(@NonNull Bitmap origin, boolean cropApplied) {
        Bitmap sourceToUse = cropToAspect(origin, cropApplied);
        Bitmap result = Bitmap.createBitmap(sourceToUse.getWidth(), sourceToUse.getHeight(), Bitmap.Config.ARGB_8888);

        canvas.setBitmap(result);

        final Rect area = new Rect(0, 0, sourceToUse.getWidth(), sourceToUse.getHeight());
        final int offsetX = (int) (area.width() * 0.05);
        final int startY = (int) (area.height() * 0.65f);
        final int height = area.height() - startY;

        canvas.drawBitmap(sourceToUse, 0, 0, null);
        drawGradient(area, startY);

        if (logo == null) {
            drawTexts(area, offsetX, 0, startY, height);
            AppLog.logError("ShareOverlayPainter", "logo is null and cannot be drawn");
        } else {
            int logoHeight = (int) (height * 0.7);
            int logoWidth = (int) (logo.getWidth() / ((double) logo.getHeight() / logoHeight));
            drawLogo(offsetX, logoWidth, logoHeight, startY, height);
            drawTexts(area, offsetX, logoWidth, startY, height);
        }

        return result;
    }

    /**
     * Narrower images lose rows at the top and bottom, and wider ones lose columns at the sides.
     * Example: 1000x1000 gives height (int)(1000/1.91) = 523 and offsetY 238, keeping 1000x523.
     * Any result under 600 px wide is then stretched to 600x315, about 1.9:1, even when the crop
     * was skipped.
     */
    public Bitmap cropToAspect(Bitmap origin, boolean cropApplied) {
        // center-crop to a 1.91:1 ratio unless the image was already cropped
        if (!cropApplied) {
            double originAr = (double) origin.getWidth() / origin.getHeight();
            final double fbTargetRatio = 1.91;
            if (originAr < fbTargetRatio) {
                int resultHeight = (int) (origin.getWidth() / fbTargetRatio);
                int offsetY = (origin.getHeight() - resultHeight) / 2;
                origin = Bitmap.createBitmap(origin, 0, offsetY, origin.getWidth(), resultHeight);
            } else {
                int resultWidth = (int) (origin.getHeight() * fbTargetRatio);
                int offsetX = (origin.getWidth() - resultWidth) / 2;
                origin = Bitmap.createBitmap(origin, offsetX, 0, resultWidth, origin.getHeight());
            }
        }

        if (origin.getWidth() < 600) {
            origin = Bitmap.createScaledBitmap(origin, 600, 315, true);
        }

        return origin;
    }
}
