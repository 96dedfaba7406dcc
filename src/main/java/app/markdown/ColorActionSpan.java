/*
 * Clickable span that paints its text in a fixed color and, when clicked with both a listener and
 * a host set, calls the listener's canDrag with them.
 */
package app.markdown;

import android.text.TextPaint;
import android.view.View;

import androidx.annotation.ColorInt;

public class ColorActionSpan extends BaseActionSpan {

    private final int color;


    public ColorActionSpan(@ColorInt int color) {
        this.color = color;

        setUnderlined(true);
    }

    @Override
    public void onClick(View widget) {
        if (getListener() != null && getHost() != null) {
            getListener().canDrag(widget, getHost());
        }
    }


    /**
     * Overriding without calling super means ClickableSpan's default link color and underline are
     * not applied; only this color is set.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(this.color);
    }
}
