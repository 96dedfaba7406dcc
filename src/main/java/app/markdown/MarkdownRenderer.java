/*
 * Turns markdown into styled text and views. applyPattern rewrites a TextView's current text,
 * swapping each match from findMatches for mapped text carrying a fresh span. renderInto clears a
 * container and lets ImageMarkdownParser fill it with text and image views when images are
 * present, otherwise showing the whole message in one TextView, then makes web links clickable.
 * renderIntoSafely and setMarkdownText wrap these with logging and fall back to empty views.
 */
package app.markdown;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.common.SpannableTextBuilder;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.LinkifyHelper;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.functions.Function;

public final class MarkdownRenderer {

    public static void applyPattern(@NonNull TextView textView, @NonNull Pattern pattern, @NonNull Function<String, String> stringMapper, @NonNull MarkdownMatch.SpanFactory spanFactory) {

        final CharSequence textViewText = textView.getText();

        if (TextUtils.isEmpty(textViewText)) {
            return;
        }

        // Matcher.find returns matches in text order without overlap; the loop relies on this to
        // cut the text into consecutive pieces.
        final List<MarkdownMatch> matches = findMatches(textViewText.toString(), pattern);

        if (SafeValues.isCollectionEmpty(matches)) {
            return;
        }

        SpannableTextBuilder spannableTextBuilder = new SpannableTextBuilder();
        int currentStartSpan = 0;
        for (MarkdownMatch currentTag : matches) {

            // Add unformatted text.
            spannableTextBuilder.append(textViewText.subSequence(currentStartSpan, currentTag.getStart()));

            // The whole match, markers included, goes to the mapper; for "a **b** c" with the bold
            // pattern this is offsets 2 to 7, after "a " was appended plain.
            String currentContent = textViewText.subSequence(currentTag.getStart(), currentTag.getEnd()).toString();

            String formattedText = null;
            // A mapper exception is only logged, leaving formattedText null for this match.
            try {
                formattedText = stringMapper.apply(currentContent);
            } catch (Exception e) {
                AppLog.logException(e);
            }

            // A new span per match, since one span object set twice on the same text covers only
            // one range.
            spannableTextBuilder.append(formattedText, spanFactory.createSpan());

            currentStartSpan = currentTag.getEnd();
        }

        // Add  plain text in the end of the string.
        if (currentStartSpan != textViewText.length()) {
            // Copies what follows the last match unstyled, e.g. " c" above; skipped when the last
            // match reaches the end.
            spannableTextBuilder.append(textViewText.subSequence(currentStartSpan, textViewText.length()));
        }

        textView.setText(spannableTextBuilder.build());
    }

    @NonNull
    public static String buildMarkdownLink(String text, MarkdownType type, String url) {
        // Text "Help", a type whose value is "V" and url "faq" give "[Help](V/faq)"; nothing is
        // escaped.
        return "[" + text + "](" + type.getValue() + "/" + url + ")";
    }

    @NonNull
    public static List<MarkdownMatch> findMatches(@Nullable String text, @NonNull Pattern pattern) {
        // The empty result is immutable, so callers must not add to it.
        if (TextUtils.isEmpty(text)) {
            return Collections.emptyList();
        }

        List<MarkdownMatch> tags = new ArrayList<>();

        final Matcher matcher = pattern.matcher(text);

        while (matcher.find()) {
            MarkdownMatch markdownTag = new MarkdownMatch();
            markdownTag.setStart(matcher.start());
            markdownTag.setEnd(matcher.end());

            tags.add(markdownTag);
        }

        return tags;
    }

    /**
     * Renders the message text into the provided views container.
     *
     * @param parentView the parent view group that holds both images and simple text.
     * @param messageTextView the text view showing the message when it has no images.
     * @param formattedMarkdown the markdown text holding the content sections and images.
     * @throws ParseException if the rendering fails.
     */
    public static void renderInto(@Nullable LinearLayout parentView,
                                  @NonNull TextView messageTextView,
                                  @NonNull String formattedMarkdown,
                                  @Nullable Map<String, String> imagesMap,
                                  int width,
                                  @LayoutRes int textRes,
                                  @LayoutRes int imageRes) throws ParseException {
        // With no container nothing is rendered and messageTextView is left untouched.
        if (parentView == null) {
            return;
        }

        try {
            parentView.removeAllViews();

            // Returns false and adds no views when there is no image markup; otherwise adds text
            // and image views in document order.
            boolean isMessageWithImages = ImageMarkdownParser.renderInto(parentView,
                formattedMarkdown,
                imagesMap,
                width,
                textRes,
                imageRes);

            // Image-free messages use the single message view; with images it is hidden and
            // content lives only in the container.
            if (!isMessageWithImages) {
                messageTextView.setVisibility(VISIBLE);
                MarkdownMessage.setMarkdownTextDefault(messageTextView, formattedMarkdown);
            } else {
                messageTextView.setVisibility(GONE);
            }

            for (int idx = 0; idx < parentView.getChildCount(); idx++) {
                View view = parentView.getChildAt(idx);
                if (view instanceof TextView) {
                    LinkifyHelper.linkifyView((TextView) view, Linkify.WEB_URLS, messageTextView.getContext());
                }
            }

            // The message view is linkified on both paths, even when just hidden.
            LinkifyHelper.linkifyView(messageTextView, Linkify.WEB_URLS, messageTextView.getContext());

        } catch (Exception e) {
            AppLog.logException(e);
            // Any failure, linkifying included, is logged and rethrown as a ParseException with
            // offset -1.
            throw new ParseException(e.getMessage(), -1);
        }
    }

    public static void setMarkdownText(@NonNull TextView textView, @Nullable String text) {
        try {
            final String formattedMarkdown = ImageMarkdownParser.parseMarkdown(text).getText();
            // Cleared before the empty check so null, empty or image-only input leaves the view
            // blank instead of showing stale text.
            textView.setText(null);

            if (TextUtils.isEmpty(formattedMarkdown)) {
                return;
            }

            MarkdownMessage.setMarkdownTextDefault(textView, formattedMarkdown.trim());
        } catch (Exception e) {
            AppLog.logException(e);
            textView.setText(null);
        }
    }

    public static void renderIntoSafely(@Nullable LinearLayout parentView,
                                        @NonNull TextView messageTextView,
                                        @NonNull String formattedMarkdown,
                                        @Nullable Map<String, String> links,
                                        int width,
                                        @LayoutRes int textRes,
                                        @LayoutRes int imageRes) {
        if (parentView == null) {
            return;
        }

        try {
            // Shown before rendering; on failure it is emptied and hidden again and the message
            // text cleared.
            parentView.setVisibility(VISIBLE);
            renderInto(parentView,
                messageTextView,
                formattedMarkdown,
                links,
                width,
                textRes,
                imageRes);
        } catch (ParseException e) {
            parentView.removeAllViews();
            parentView.setVisibility(GONE);
            messageTextView.setText("");
        }
    }
}
