/*
 * A link span that keeps its parent's underline when drawn and then paints the text in the toolbar
 * color, which is read once from the activity at construction.
 */
package app.markdown;

import android.app.Activity;
import android.text.TextPaint;

import androidx.annotation.ColorInt;

import com.ralnoto.tracker.legacy.common.BrandingHelper;

public class ColoredLinkSpan extends LinkSpan {

    @ColorInt
    private int color;


    public ColoredLinkSpan(Activity activity) {
        this.color = BrandingHelper.getToolbarColor(activity);
    }
    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(color);
    }
}
