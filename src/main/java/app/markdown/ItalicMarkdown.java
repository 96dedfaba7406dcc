/*
 * Italicises single-marker spans in a TextView by passing the italic pattern, a marker-stripping
 * mapper and an italic StyleSpan factory to MarkdownRenderer.applyPattern.
 */
package app.markdown;

import android.graphics.Typeface;
import android.text.style.StyleSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.utils.OwnershipUtils;

import java.util.regex.Pattern;

public class ItalicMarkdown extends MarkdownMatch {

    /**
     * One "*" or "_" on each side with at least one character between, matched as short as
     * possible; "_a_" matches whole.
     */
    private static Pattern italicPattern = Pattern.compile("[\\*_]{1}(.+?)[\\*_]{1}");

    public static void applyItalic(@NonNull TextView textView) {

        MarkdownRenderer.applyPattern(textView, italicPattern, ItalicMarkdown::replaceItalicMarkers, new SpanFactory() {
            @Override
            StyleSpan createSpan() {
                return new StyleSpan(Typeface.ITALIC);
            }
        });
    }

    private static String replaceItalicMarkers(String text) throws Exception {
        return OwnershipUtils.stripWrapper(text, "*", "_");
    }
}
