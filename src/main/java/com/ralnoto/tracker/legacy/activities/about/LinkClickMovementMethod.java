/*
 * Routes link taps in a TextView to a listener instead of the default link handling. On touch-down
 * it maps the touch point to a character offset and hands the first URLSpan at that offset to the
 * listener. If the text has no spans at all, the whole text is passed as the link. Other actions,
 * and down touches that match neither case, return false.
 */
package com.ralnoto.tracker.legacy.activities.about;

import android.net.Uri;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.utils.AppLog;

public class LinkClickMovementMethod extends LinkMovementMethod {

    private LinkClickListener listener;

    public LinkClickMovementMethod(LinkClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {

        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            try {
                // Converts the touch point to layout coordinates by removing padding and adding
                // scroll. For example, a touch at x=50 with left padding 16 and scrollX 10 lands
                // at x=44.
                int x = (int) event.getX();
                int y = (int) event.getY();
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();
                x += widget.getScrollX();
                y += widget.getScrollY();
                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                URLSpan[] links = buffer.getSpans(off, off, URLSpan.class);

                if (links.length != 0) {
                    String url = links[0].getURL();
                    // A null listener gives false; otherwise the listener's answer decides whether
                    // the touch is consumed.
                    return (listener != null) && listener.onLinkClicked(url);
                } else if (buffer.getSpans(0, buffer.length(), URLSpan.class).length == 0) {
                    // The text has no link spans at all: treat the whole text as the link
                    Uri uri = Uri.parse(buffer.toString());
                    // Empty text parses to an empty string, so nothing is reported and the method
                    // falls through to false.
                    if(uri != null && !uri.toString().isEmpty()) {
                        return (listener != null) && listener.onLinkClicked(uri.toString());
                    }
                }

            } catch (Exception ex) {
                AppLog.logException(ex);
                // Only after an exception does the touch fall back to LinkMovementMethod's own
                // handling.
                return super.onTouchEvent(widget, buffer, event);
            }
        }

        return false;
    }

    public interface LinkClickListener {
        boolean onLinkClicked(@Nullable String link);
    }
}
