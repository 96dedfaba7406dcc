/*
 * Copies non-null text to the system clipboard as an unlabeled plain-text clip, and logs instead
 * of throwing if the clipboard service is missing or refuses the write.
 */
package clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.utils.AppLog;

public final class ClipboardHelper {

    private static ClipboardManager getClipboardManager(@NonNull Context context) {
        return (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * Null text is ignored with no effect. A null service from getSystemService surfaces as the
     * NullPointerException caught below, so callers never see a clipboard failure.
     */
    public static void copyText(CharSequence text, @NonNull Context context) {
        if (text != null) {
            try {
                ClipboardManager cb = getClipboardManager(context);
                cb.setPrimaryClip(ClipData.newPlainText(null,
                        text));
            } catch (NullPointerException | IllegalStateException | SecurityException exc) // catch all clipboard bugs
            {
                AppLog.logExceptionWithMessage("Clipboard bug", exc);
            }
        }
    }
}
