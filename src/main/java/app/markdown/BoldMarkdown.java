/*
 * Bolds double-marker spans in a TextView by passing the bold pattern, a marker-stripping mapper
 * and a bold StyleSpan factory to MarkdownRenderer.applyPattern.
 */
package app.markdown;

import android.graphics.Typeface;
import android.text.style.StyleSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.utils.OwnershipUtils;

import java.util.regex.Pattern;

public class BoldMarkdown extends MarkdownMatch {

    /**
     * Two of "*" or "_" on each side, mixed allowed, with the shortest non-empty content; in "a
     * **b** c" the match is "**b**".
     */
    private static Pattern boldPattern = Pattern.compile("[\\*_]{2}(.+?)[\\*_]{2}");

    public static void applyBold(@NonNull TextView textView) {

        MarkdownRenderer.applyPattern(textView, boldPattern, BoldMarkdown::replaceBoldMarkers, new SpanFactory() {
            @Override
            StyleSpan createSpan() {
                return new StyleSpan(Typeface.BOLD);
            }
        });
    }

    /**
     * Exceptions from stripWrapper go to applyPattern, which logs them.
     */
    private static String replaceBoldMarkers(String text) throws Exception {
        return OwnershipUtils.stripWrapper(text, "**", "__");
    }
}
