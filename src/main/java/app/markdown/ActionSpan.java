/*
 * Span with no link styling of its own; when clicked with both a listener and a host set, it calls
 * the listener's canDrag with the clicked view and host.
 */
package app.markdown;

import android.text.TextPaint;
import android.view.View;

public class ActionSpan extends BaseActionSpan {

    public ActionSpan() {
        setUnderlined(true);
    }


    @Override
    public void onClick(View widget) {
        if (getListener() != null && getHost() != null) {
            getListener().canDrag(widget, getHost());
        }
    }


    @Override
    public void updateDrawState(TextPaint ds) {
        // No link styling.
    }
}
