/*
 * Turns message text containing [text](url) links into TextView content with clickable spans, and
 * sorts such links by MarkdownType. The setMarkdownText entry points clear the view, expand
 * escaped line breaks and call appendMarkdown. That method appends plain text and one span per
 * link, then recurses on the text after each link; bold and italic markdown are applied
 * afterwards. Each link URL is matched against MarkdownType values to build a MarkdownMessage,
 * which the span holds as its host and hands to a DragCallback on tap. Achievement links get an
 * icon that is filled in later from the coach repository, and resolveMarkdown picks one link per
 * message using levelTypes.
 */
package app.markdown;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.activities.SocialActivity;
import com.ralnoto.tracker.legacy.activities.coach.CoachChatActivity;
import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.model.beans.AchievementsList;
import com.ralnoto.tracker.legacy.model.beans.NotificationDatum;
import com.ralnoto.tracker.legacy.model.beans.NotificationsResult;
import com.ralnoto.tracker.legacy.model.beans.coach.Category;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.CollectionUtils;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.ViewUtils;

import app.resources.MainApplication;
import app.resources.ResourceIds2;
import app.challenge.CoachRepository;
import app.listeners.DragCallback;
import drawables.IconLeadingMarginSpan;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An instance pairs a link's MarkdownType with its URL and an optional tracking url; the static
 * methods do the parsing, classifying and rendering.
 */
public class MarkdownMessage {
    /**
     * Priority levels, each an ordered list of types: resolveMarkdown tries level 2, then 1, then
     * 0, and within a level the first listed type found wins. Only keys 0, 1 and 2 are filled.
     */
    public static Map<Integer, List<MarkdownType>> levelTypes = new HashMap<>();

    static {
        List<MarkdownType> level0MarkDownTypesPriority = new ArrayList<>();
        // Plural types come before their singular forms because matching uses contains: a users
        // URL also contains the user value, so checking RESOURCES_USER first would claim it.
        level0MarkDownTypesPriority.add(MarkdownType.RESOURCES_USERS);
        level0MarkDownTypesPriority.add(MarkdownType.RESOURCES_USER);
        level0MarkDownTypesPriority.add(MarkdownType.RESOURCES_PHONE);
        level0MarkDownTypesPriority.add(MarkdownType.RESOURCES_EMAIL);
        level0MarkDownTypesPriority.add(MarkdownType.ARTICLES);
        levelTypes.put(0, level0MarkDownTypesPriority);

        List<MarkdownType> level1MarkDownTypesPriority = new ArrayList<>();
        level1MarkDownTypesPriority.add(MarkdownType.RESOURCES_MOVES);
        level1MarkDownTypesPriority.add(MarkdownType.RESOURCES_MOVE);
        level1MarkDownTypesPriority.add(MarkdownType.RESOURCES_ACHIEVEMENTS);
        level1MarkDownTypesPriority.add(MarkdownType.RESOURCES_ACHIEVEMENT);
        level1MarkDownTypesPriority.add(MarkdownType.RESOURCES_CHALLENGES);
        level1MarkDownTypesPriority.add(MarkdownType.RESOURCES_CHALLENGE);
        // RESOURCES_PROGRAM precedes RESOURCES_PROGRAM_BY_KEY for the same reason: its value
        // contains the by-key value.
        level1MarkDownTypesPriority.add(MarkdownType.RESOURCES_PROGRAM);
        level1MarkDownTypesPriority.add(MarkdownType.RESOURCES_PROGRAM_BY_KEY);
        level1MarkDownTypesPriority.add(MarkdownType.RESOURCES_PROGRAM_SESSION);
        levelTypes.put(1, level1MarkDownTypesPriority);

        List<MarkdownType> level2MarkDownTypesPriority = new ArrayList<>();
        level2MarkDownTypesPriority.add(MarkdownType.RESOURCES_COMMENTS);
        level2MarkDownTypesPriority.add(MarkdownType.RESOURCES_COMMENT);
        level2MarkDownTypesPriority.add(MarkdownType.RESOURCES_TAG);
        level2MarkDownTypesPriority.add(MarkdownType.RESOURCES_MEDIA);
        levelTypes.put(2, level2MarkDownTypesPriority);
    }

    /**
     * Set only in the constructor; getRawOrDefault falls back to its value when no URL is stored.
     */
    @NonNull
    private MarkdownType markDownType;
    /**
     * The link URL taken from the markdown; null or empty makes getRawOrDefault return the type's
     * value.
     */
    private String rawMarkDown;
    /**
     * Set only through setUrl; openMarkdownLink passes it to the repository as tracking content.
     */
    private String url;
    /**
     * A full link: lazy text in brackets, at most one whitespace character between ']' and '(',
     * then a non-empty URL up to the first ')'. "[Coach] (x)" matches with groups "Coach" and "x";
     * with two spaces it does not match.
     */
    private static final Pattern markdownLinkPattern = Pattern.compile("\\[(.*?)\\]\\s?\\((.+?)\\)");
    /**
     * Matches only the ']' '(' junction and allows any whitespace; extractLinkUrl uses its end as
     * the URL start.
     */
    private static final Pattern linkStartPattern = Pattern.compile("\\]\\s*\\(");

    public MarkdownMessage(@NonNull MarkdownType type) {
        markDownType = type;
    }

    private static boolean isSameAchievement(String trimmedRaw, AchievementsList.Datum input) {
        return input.getId().equals(trimmedRaw);
    }

    /**
     * Fallback for applyAchievementIcon: searches the cached list and sets the icon only when the
     * list has data and an achievement has the id.
     */
    private static void applyIconIfFound(String trimmedRaw, IconLeadingMarginSpan iconSpan, TextView text, AchievementsList list) throws Exception {
        if (!SafeValues.isCollectionEmpty(list.getData())) {
            final AchievementsList.Datum match = CollectionUtils.findMatch(list.getData(), input -> isSameAchievement(trimmedRaw, input));
            if (match != null) {
                applyIcon(iconSpan, match.getIcon(), new WeakReference<>(text));
            }
        }
    }

    /**
     * Looks for the id among the current achievements; if none matches, it subscribes to the
     * cached achievements and tries again, so the icon may arrive after two asynchronous steps or
     * not at all.
     */
    private static void applyAchievementIcon(String trimmedRaw, IconLeadingMarginSpan iconSpan, TextView text, AchievementsList achievements) throws Exception {
        final AchievementsList.Datum match = CollectionUtils.findMatch(achievements.getData(), input -> isSameAchievementId(trimmedRaw, input));
        if (match != null) {
            applyIcon(iconSpan, match.getIcon(), new WeakReference<>(text));
        } else {
            CoachRepository.getInstance().getCachedAchievements(Category.ALL_GOALS_CATEGORIES)
                    .subscribe(cacheAchievements -> applyIconIfFound(trimmedRaw, iconSpan, text, cacheAchievements),
                            AppLog::logException);
        }
    }

    /**
     * Default tap handler: resolves the stored URL, or the bare type value when none is stored,
     * through the application repository with url as tracking content, and always reports the tap
     * as handled.
     */
    private static boolean openMarkdownLink(View widget, MarkdownMessage markdown) {
        Context context = widget.getContext();
        String markdownLink = markdown.getRawOrDefault();
        String trackingContent = markdown.getUrl();
        MainApplication.getInstance().getRepository().resolve(context, markdownLink, trackingContent, false, false);
        return true;
    }

    /**
     * Returns the first notification's category, or null when the result, its list or that first
     * entry is null or the list is empty.
     */
    @Nullable
    public static String getNotificationCategory(NotificationsResult notificationsResult) {
        String category = null;
        if (notificationsResult != null) {
            final List<NotificationDatum> data = notificationsResult.getData();
            if (data != null && !data.isEmpty()) {
                final NotificationDatum datum = data.get(0);
                if (datum != null) {
                    category = datum.getCategory();
                }
            }
        }
        return category;
    }

    /**
     * Sets the icon value on the span. If the view is still reachable through the weak reference,
     * it sets the view's text to itself so the spans are laid out again, then posts an invalidate.
     * Errors, Throwable included, are only logged.
     */
    private static void applyIcon(IconLeadingMarginSpan iconSpan, String iconValue, WeakReference<TextView> result) {
        try {
            iconSpan.setText(iconValue);
            final TextView resultUi = result.get();
            if (resultUi != null) {

                resultUi.setText(resultUi.getText());
                resultUi.postInvalidate();
            }
        } catch (Throwable throwable) {
            AppLog.logException(throwable);
        }
    }

    /**
     * Set markdown text using the default link handler and the default color span.
     */
    public static boolean setMarkdownTextDefault(@NonNull TextView textView, @NonNull String text) {
        return setMarkdownTextInternal(textView, text,
                MarkdownMessage.createDefaultLinkHandler(),
                createLinkSpan(textView));
    }

    /**
     * Set markdown text using the custom logic of {@link DragCallback}
     * and the default color span.
     */
    public static boolean setMarkdownTextWithHandler(@NonNull TextView textView, @NonNull String text,
                                                     @NonNull DragCallback linkHandler) {
        return setMarkdownTextInternal(textView, text, linkHandler, createLinkSpan(textView));
    }

    /**
     * Set markdown text using the given link handler and click span.
     */
    public static boolean setMarkdownTextInternal(@NonNull TextView textView, @NonNull String text,
                                                  @NonNull DragCallback dragCallback,
                                                  @NonNull BaseActionSpan defaultClickSpan) {
        // Cleared first because appendMarkdown only appends, so old text would otherwise stay in
        // front of the new content.
        textView.setText(null);
        try {
            boolean isLinkPresent;

            // Each literal backslash followed by n becomes the system line separator, so escaped
            // line breaks in message text show as real ones.
            String textWithReplacedLineBreaks = text.replace("\\n", System.getProperty("line.separator"));

            try {
                // innerCall false marks the top level: text with no full link appends nothing and
                // returns false.
                isLinkPresent = MarkdownMessage.appendMarkdown(textView, textWithReplacedLineBreaks, false, dragCallback, defaultClickSpan);

            } catch (Exception ex) {
                // A parse failure, such as the "Markdown is broken" case, leaves the view empty
                // and reports no links.
                AppLog.logException(ex);
                textView.setText("");
                return false;
            }

            // LinkMovementMethod routes taps to the clickable spans. Without links, appendMarkdown
            // appended nothing, so the plain text is set instead.
            if (isLinkPresent) {
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                textView.setText(textWithReplacedLineBreaks);
            }
            // Bold and then italic are applied to whatever the view now holds, linked or plain.
            BoldMarkdown.applyBold(textView);
            ItalicMarkdown.applyItalic(textView);
            return isLinkPresent;
        } catch (Exception ex) {
            // Any later failure, from the movement method or the bold and italic steps, also
            // clears the view and returns false.
            AppLog.logException(ex);
            textView.setText(null);
            return false;
        }
    }

    /**
     * Set markdown text using the default link handler and the given click span.
     */
    public static boolean setMarkdownTextWithClickSpan(@NonNull TextView textView, @NonNull String text,
                                                       @NonNull BaseActionSpan clickSpan) {
        return setMarkdownTextInternal(textView, text, MarkdownMessage.createDefaultLinkHandler(), clickSpan);
    }

    /**
     * For achievement links the icon span replaces the click span over the whole link text. The
     * text is shown through ViewUtils.applySpannable, then the part of the URL after its last '/'
     * is used as the id when fetching current achievements, and the icon is set once they arrive.
     */
    private static void applyAchievementSpan(MarkdownMessage markdown, DragCallback linkHandler, Spannable linkToSpan, TextView textView) {
        IconLeadingMarginSpan iconSpan = new IconLeadingMarginSpan(textView.getContext());
        iconSpan.setHost(markdown);
        iconSpan.setListener(linkHandler);
        linkToSpan.setSpan(iconSpan, 0, linkToSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ViewUtils.applySpannable(textView, linkToSpan);

        String achievementId = getLastPathSegment(markdown);
        CoachRepository.getInstance().getCurrentAchievements(Category.ALL_GOALS_CATEGORIES).subscribe(
                achievements -> applyAchievementIcon(achievementId, iconSpan, textView, achievements),
                AppLog::logException);
    }

    /**
     * Appends markdown to the {@link TextView}, replacing each link with a copy
     * of the given {@link BaseActionSpan}.
     *
     * Returns false if the text contains no markdown link, true otherwise.
     */
    public static boolean appendMarkdown(@NonNull TextView textView, @NonNull String text, boolean innerCall,
                                         @NonNull DragCallback dragCallback,
                                         @NonNull BaseActionSpan sourceClickSpan) throws CloneNotSupportedException {
        // Top-level calls return false at once when there is no full link. Recursive calls with no
        // full link left append the rest as plain text and return true, since a link was already
        // found further up.
        if (innerCall || containsMarkdown(text)) {
            if (innerCall && !containsMarkdown(text)) {
                textView.append(text);
                return true;
            }
        } else {
            return false;
        }

        int firstOpeningBracket = findMarkdownStart(text);
        textView.append(text.substring(0, firstOpeningBracket));

        // Link text runs to the first ']' after that '[', giving "Coach" in that example.
        String linkText = text.substring(firstOpeningBracket + 1, text.indexOf("]", firstOpeningBracket));

        Spannable linkToSpan = new SpannableString(linkText);


        // Parses only the first link in the text. A null result, meaning no known type matched,
        // leaves the link text as plain text.
        MarkdownMessage markdown = fromMarkdown(text);

        // Each link gets its own clone, so the host, listener and tag set below are not shared
        // between links.
        BaseActionSpan linkSpan = sourceClickSpan.clone();

        if (markdown != null) {
            appendSpannableLink(markdown, linkSpan, dragCallback, linkToSpan, textView);
        } else {
            textView.append(linkText);
        }

        // First ')' after the '['; in the "Hi [Coach]" example it is at 38, so afterText is "
        // now".
        int lastClosingBracket = text.indexOf(")", firstOpeningBracket);

        if (text.indexOf("]", firstOpeningBracket) > lastClosingBracket) {
            // A ')' comes before the ']' of the link text: look for the one after "]("
            String substring = text.substring(firstOpeningBracket + 1, text.length());
            // For "[a) b](url)" the first ')' is at 2 but ']' is at 5. The substring is "a)
            // b](url)", its "](" is at 4 and the next ')' is at 9, so 1 + 9 gives 10, the real
            // closing paren.
            int closingIndex = substring.indexOf(")", substring.indexOf("](") + 1);

            if (closingIndex != -1) {
                lastClosingBracket = text.indexOf(substring) + closingIndex;
            }

        } else {
            if (lastClosingBracket < firstOpeningBracket) {
                lastClosingBracket = text.indexOf(")", text.indexOf(text.substring(firstOpeningBracket + 1)));
            }

            // This exception reaches setMarkdownTextInternal, which logs it and empties the view.
            if (lastClosingBracket == -1) {
                throw new IllegalArgumentException("Markdown is broken");
            }
        }

        String afterText = text.substring(lastClosingBracket + 1);
        // Any '[' in the rest starts a recursive call, even one that does not open a full link;
        // that call then appends the rest as plain text.
        int next = afterText.indexOf("[");

        if (markdown != null) {
            // The URL is recorded on the message and as the span's tag; the span keeps this same
            // message object as its host.
            String markdownLink = extractLinkUrl(text);
            markdown.setRawMarkDown(markdownLink);
            linkSpan.setTag(markdownLink);
        }

        if (next == -1) {
            textView.append(afterText);
            return true;
        } else {
            // Text between this link and the next '[' is appended plainly, then recursion
            // continues on the remainder starting at that '['.
            textView.append(afterText.substring(0, next));
            return appendMarkdown(textView, afterText.substring(next), true, dragCallback, sourceClickSpan);
        }
    }

    /**
     * Achievement-list links get the icon span instead. Other links attach host and listener to
     * the span over the whole link text, add MarkdownTypefaceSpan when the span reports
     * underlining, and append the result.
     */
    private static void appendSpannableLink(MarkdownMessage markdown, BaseActionSpan linkSpan, DragCallback linkHandler,
                                            Spannable linkToSpan, TextView textView) {
        if (markdown.getMarkDownType().equals(MarkdownType.RESOURCES_ACHIEVEMENTS)) {
            applyAchievementSpan(markdown, linkHandler, linkToSpan, textView);

        } else {
            linkSpan.setHost(markdown);
            linkSpan.setListener(linkHandler);

            linkToSpan.setSpan(linkSpan, 0, linkToSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (linkSpan.isUnderlined()) {
                linkToSpan.setSpan(getSpannableStringForMarkDown(), 0, linkToSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.append(linkToSpan);
        }
    }

    /**
     * Handles all links by passing them to the application's link handler.
     */
    public static DragCallback createDefaultLinkHandler() {
        // The returned callback runs openMarkdownLink with the tapped view and the link's message.
        return MarkdownMessage::openMarkdownLink;
    }

    /**
     * Creates the extra span applied to underlined links.
     */
    @NonNull
    public static MarkdownTypefaceSpan getSpannableStringForMarkDown() {
        return new MarkdownTypefaceSpan();
    }

    @NonNull
    private static BaseActionSpan createLinkSpan(@NonNull TextView textView) {
        // Links are colored with the theme's colorPrimary, resolved from the view's context.
        return new ColorActionSpan(BrandingHelper.getColorForAttr(textView.getContext(), ResourceIds2.colorPrimary));
    }

    /**
     * Factory method to create new markdown from link.
     */
    @Nullable
    public static MarkdownMessage fromMarkdown(@NonNull String markDown) {
        String extractedUrl = extractLinkUrl(markDown);
        if (TextUtils.isEmpty(extractedUrl)) return null;

        for (MarkdownType type : MarkdownType.values()) {
            if (extractedUrl.contains(type.getValue())) {
                MarkdownMessage markdown = new MarkdownMessage(type);
                markdown.setRawMarkDown(extractedUrl);
                return markdown;
            }
        }
        return null;
    }

    @Nullable
    private static String extractLinkUrl(@NonNull String markDown) {
        // Returns null when there is no full link or no ']' '(' junction, or when an error is
        // logged.
        if (containsMarkdown(markDown)) {
            try {
                Matcher m = linkStartPattern.matcher(markDown);

                if (m.find()) {
                    int start = m.end();
                    int end = markDown.indexOf(")");

                    // The URL starts after '('. If the first ')' in the whole string comes
                    // earlier, as in "[a) b](url)", the tail "url)" is searched instead: it starts
                    // at 7 and its ')' is 3 further on, giving end 10 and URL "url".
                    if (end < start) {
                        String strUrl = markDown.substring(start, markDown.length());

                        end = markDown.indexOf(strUrl) + strUrl.indexOf(")");
                    }

                    return markDown.substring(start, end);
                }
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }
        return null;
    }

    @Nullable
    public static String getLastPathSegment(@NonNull MarkdownMessage markdown) {

        String defaultType = markdown.getMarkDownType().getValue();
        String rawText = markdown.getRawOrDefault();
        if (defaultType.equals(rawText)) return null;

        try {
            int lastDashIndex = rawText.lastIndexOf("/");
            if (lastDashIndex == -1) return null;

            return rawText.substring(lastDashIndex + 1, rawText.length());
        } catch (Exception e) {
            AppLog.logException(e);
            return null;
        }

    }

    /**
     * Goal categories open the coach chat, SOCIAL opens the social screen, and any other category
     * gets the application's launch intent.
     */
    public static Intent createCategoryIntent(@NonNull Category category) {
        if (Category.getAllGoalsCategoriesList().contains(category)) {
            return new Intent(MainApplication.getInstance(), CoachChatActivity.class);
        } else if (category == Category.SOCIAL) {
            return new Intent(MainApplication.getInstance(), SocialActivity.class);
        }
        return createDefaultIntent();
    }

    /**
     * Position of the '[' that opens the first full link, or -1 if there is none; a lone '['
     * without a complete link after it is passed over.
     */
    public static int findMarkdownStart(@NonNull String text) {
        Matcher m = markdownLinkPattern.matcher(text);
        try {
            if (m.find()) {
                return m.start();
            }
        } catch (IllegalStateException e) {
            AppLog.logException(e);
        }
        return -1;
    }

    @NonNull
    private static Intent createDefaultIntent() {
        return MainApplication.getInstance().getLaunchIntent();
    }

    /**
     * Extracts every link URL once, then walks the level's types in order. The first type whose
     * value occurs both in the whole text and in some link returns a message for the first such
     * link; if none match, the result is null.
     */
    public static MarkdownMessage findMarkdownByPriority(int markDownPriority, @NonNull String rawText) {
        List<String> links = extractAllLinks(rawText);
        for (MarkdownType markdownType : levelTypes.get(markDownPriority)) {
            if (SafeValues.isNotEmpty(links) && rawText.contains(markdownType.getValue())) {
                for (String link : links) {
                    if (link.contains(markdownType.getValue())) {
                        MarkdownMessage markdownMessage = new MarkdownMessage(markdownType);
                        markdownMessage.setRawMarkDown(link);
                        return markdownMessage;
                    }
                }
            }
        }
        return null;
    }

    @Nullable
    public static MarkdownMessage resolveMarkdown(String messageText) {
        // Null or link-free text gives null. If levels 2, 1 and 0 all fail, fromMarkdown
        // classifies the first link, and the type it finds is logged as missing from the priority
        // lists.
        if ((messageText == null ? 0 : countMarkdownLinks(messageText)) > 0) {
            MarkdownMessage markdown = findMarkdownByPriority(2, messageText);

            if (markdown == null) {
                markdown = findMarkdownByPriority(1, messageText);
            }
            if (markdown == null) {
                markdown = findMarkdownByPriority(0, messageText);
            }
            if (markdown == null) {
                markdown = fromMarkdown(messageText);

                if(markdown != null) {
                    AppLog.logInfo("Markdown " + markdown.markDownType.name() + " must be added to markdown priority list");
                }
            }

            return markdown;
        }
        return null;
    }

    /**
     * Consumes the text link by link. For "[a](x) and [b](y)" the first URL "x" ends at 5 and the
     * text becomes ") and [b](y)". There the first ')' lies before URL start 10, so the tail "y)"
     * gives end 11 and URL "y". The leftover ")" holds no link, and the result is [x, y].
     */
    public static List<String> extractAllLinks(@NonNull String rawText) {
        List<String> links = new ArrayList<>();

        String linkFromMarkdown;
        while (containsMarkdown(rawText)) {

            Matcher linkMatcher = markdownLinkPattern.matcher(rawText);
            int start = linkMatcher.find() ? linkMatcher.start(2) : rawText.indexOf("](") + 2;
            int end = rawText.indexOf(")");
            if (end < start) {
                String substring = rawText.substring(start, rawText.length());
                end = rawText.indexOf(substring) + substring.indexOf(")");
            }
            linkFromMarkdown = rawText.substring(start, end);

            links.add(linkFromMarkdown);

            rawText = rawText.substring(end, rawText.length());
        }

        return links;
    }

    /**
     * Counts non-overlapping full links; resolveMarkdown only checks whether the count is above
     * zero.
     */
    public static int countMarkdownLinks(@NonNull String text) {
        Matcher m = markdownLinkPattern.matcher(text);
        int count = 0;
        while (m.find()) {
            count++;
        }
        return count;
    }

    public static boolean containsMarkdown(@NonNull String html) {
        return markdownLinkPattern.matcher(html).find();
    }

    private static boolean isSameAchievementId(String messageText, AchievementsList.Datum achievementDatum) {
        return achievementDatum.getId().equals(messageText);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setRawMarkDown(@Nullable String rawMarkDown) {
        this.rawMarkDown = rawMarkDown;
    }

    public String getUrl() {
        return url;
    }

    @NonNull
    public MarkdownType getMarkDownType() {
        return markDownType;
    }

    @Override
    public String toString() {
        return "MessageMarkDown{" +
                "mMarkDownType='" + markDownType + '\'' +
                ", rawMarkDown='" + rawMarkDown + '\'' +
                "} " + super.toString();
    }

    /**
     * A null or empty URL falls back to the type's own value, so every message yields a link
     * string to resolve.
     */
    public String getRawOrDefault() {
        if (TextUtils.isEmpty(rawMarkDown)) {
            return markDownType.getValue();
        } else {
            return rawMarkDown;
        }
    }
}
