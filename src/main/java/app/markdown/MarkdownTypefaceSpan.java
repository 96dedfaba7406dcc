/*
 * Span that draws and measures its text with the app's title typeface.
 */
package app.markdown;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import androidx.annotation.NonNull;

import app.resources.MainApplication;

import com.ralnoto.tracker.legacy.utils.ViewUtils;

public class MarkdownTypefaceSpan extends MetricAffectingSpan {
    @Override
    public void updateDrawState(@NonNull TextPaint paint) {
        paint.setTypeface(ViewUtils.getTitleTypeface(MainApplication.getInstance()));
    }

    /**
     * Setting the typeface here as well keeps measured widths consistent with what is drawn.
     */
    @Override
    public void updateMeasureState(@NonNull TextPaint paint) {
        paint.setTypeface(ViewUtils.getTitleTypeface(MainApplication.getInstance()));
    }
}
