/*
 * A clickable span that, on tap, passes the widget and its host to the listener's canDrag when
 * both are set and logs any exception; drawing only adds an underline.
 */
package app.markdown;

import android.text.TextPaint;
import android.view.View;

import com.ralnoto.tracker.legacy.utils.AppLog;

public class LinkSpan extends BaseActionSpan {
    @Override
    public void onClick(View widget) {
        try {
            if (getListener() != null && getHost() != null) {
                getListener().canDrag(widget, getHost());
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(true);
    }
}
