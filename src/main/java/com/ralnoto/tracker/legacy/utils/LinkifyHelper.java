/*
 * Turns web addresses in a TextView's text into clickable spans that open through BrowserLauncher
 * and take the theme's link color. linkifyView hands the text to linkifySpannable, which strips
 * existing URL spans, gathers Patterns.WEB_URL matches not preceded by '@', normalizes each scheme
 * prefix, drops overlapping matches and then attaches spans. The view's movement method switches
 * to link handling only after at least one link was added. The spannable is changed in place, so
 * plain text is first copied and then set back on the view.
 */
package com.ralnoto.tracker.legacy.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.markdown.BaseActionSpan;
import app.markdown.MarkdownMessage;
import app.AttrIds;

import com.ralnoto.tracker.legacy.common.BrandingHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import browser.BrowserLauncher;

public class LinkifyHelper {

    private static final Linkify.MatchFilter webUrlFilter = new Linkify.MatchFilter() {
        @Override
        public boolean acceptMatch(CharSequence s, int start, int end) {
            return LinkifyHelper.acceptMatch(s, start, end);
        }
    };

    private static void enableLinkMovement(@NonNull TextView view) {
        MovementMethod movementMethod = view.getMovementMethod();
        // Spans only react to taps when the view uses LinkMovementMethod, and views whose links
        // are marked not clickable are left alone.
        if ((movementMethod == null || !(movementMethod instanceof LinkMovementMethod))
                && view.getLinksClickable()) {
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private static boolean linkifySpannable(@NonNull Spannable spannable, int linkMask,
            Context context) {
        // Only zero versus non-zero matters here; any other mask runs the same web URL pass.
        if (linkMask == 0) {
            return false;
        }

        // Existing URL spans are removed first so old links cannot sit under or overlap the spans
        // added below.
        URLSpan[] urlSpans = spannable.getSpans(0, spannable.length(), URLSpan.class);
        for (int i = urlSpans.length - 1 ; i >= 0 ; i--) {
            spannable.removeSpan(urlSpans[i]);
        }

        ArrayList<LinkSpec> links = new ArrayList<>();

        gatherLinks(links, spannable, Patterns.WEB_URL,
                new String[]{"http://", "https://", "rtsp://"}, webUrlFilter, null);

        // Pruning has to happen before spans are applied, since each overlapping range would
        // otherwise get its own span.
        removeOverlappingLinks(links);

        if (links.size() == 0) {
            return false;
        }

        for (LinkSpec link : links) {
            applyLinkSpan(link.url, link.start, link.end, spannable, context);
        }

        return true;
    }

    public static boolean linkifyView(@NonNull TextView view, int linkMask, Context context) {
        if (linkMask == 0) {
            return false;
        }

        CharSequence text = view.getText();

        if (text instanceof Spannable) {
            if (linkifySpannable((Spannable) text, linkMask, context)) {
                enableLinkMovement(view);
                return true;
            }
        } else {
            // The copy is set back on the view only when links were found; otherwise the view
            // keeps its original text.
            SpannableString spannableText = SpannableString.valueOf(text);
            if (linkifySpannable(spannableText, linkMask, context)) {
                enableLinkMovement(view);
                view.setText(spannableText);
                return true;
            }
        }

        return false;
    }

    private static void applyLinkSpan(String url, int start, int end, Spannable spannable,
            Context context) {
        UrlSpan span = new UrlSpan(url, BrandingHelper.getColorForAttr(context, AttrIds.linkColor));
        spannable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // When the span reports itself underlined, as the UrlSpan constructor requests, a second
        // span from MarkdownMessage is laid over the same range.
        if (span.isUnderlined()) {
            spannable.setSpan(MarkdownMessage.getSpannableStringForMarkDown(), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Range of one match, end exclusive as Matcher reports it, plus the URL after scheme
     * normalization.
     */
    private static class LinkSpec {
        String url;
        int start;
        int end;
    }

    private static void gatherLinks(ArrayList<LinkSpec> links, Spannable spannable, Pattern pattern,
            String[] schemes, Linkify.MatchFilter matchFilter, Linkify.TransformFilter transformFilter) {
        Matcher matcher = pattern.matcher(spannable);

        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();

            if (matchFilter != null && !matchFilter.acceptMatch(spannable, start, end)) {
                continue;
            }

            LinkSpec spec = new LinkSpec();
            String url = matcher.group(0);
            spec.url = applySchemePrefix(url, schemes, matcher, transformFilter);
            spec.start = start;
            spec.end = end;

            links.add(spec);
        }
    }

    private static String applySchemePrefix(@NonNull String url, @NonNull String[] schemes,
            Matcher matcher, @Nullable Linkify.TransformFilter transformFilter) {
        if (transformFilter != null) {
            url = transformFilter.transformUrl(matcher, url);
        }

        boolean hasPrefix = false;

        for (String scheme : schemes) {
            if (url.regionMatches(true, 0, scheme, 0, scheme.length())) {
                hasPrefix = true;

                if (!url.regionMatches(false, 0, scheme, 0, scheme.length())) {
                    url = scheme + url.substring(scheme.length());
                }

                break;
            }
        }

        if (!hasPrefix && schemes.length > 0) {
            url = schemes[0] + url;
        }

        return url;
    }

    /**
     * Orders by start ascending and, for equal starts, puts the longer link first: ranges 5-20 and
     * 5-12 sort as 5-20 then 5-12, so a containing link comes before the one it contains.
     */
    private static int compareLinkPositions(LinkSpec a, LinkSpec b) {
        if (a.start < b.start) {
            return -1;
        }

        if (a.start > b.start) {
            return 1;
        }

        if (a.end < b.end) {
            return 1;
        }

        if (a.end > b.end) {
            return -1;
        }

        return 0;
    }

    private static boolean acceptMatch(CharSequence sequence, int start, int end) {
        return start == 0 || sequence.charAt(start - 1) != '@';
    }

    /**
     * Walks adjacent pairs after sorting. A link that lies fully inside its predecessor is
     * dropped, and with a partial overlap the shorter of the two is dropped. After a removal the
     * index stays put so the new neighbor is checked, and a partial overlap of equal lengths
     * removes neither. For example, 0-10 and 8-30 overlap and the first is shorter, so 0-10 goes.
     */
    private static void removeOverlappingLinks(ArrayList<LinkSpec> links) {
        Collections.sort(links, (a, b) -> compareLinkPositions(a, b));

        int len = links.size();
        int i = 0;
        while (i < len - 1) {
            LinkSpec a = links.get(i);
            LinkSpec b = links.get(i + 1);
            int remove = -1;

            if ((a.start <= b.start) && (a.end > b.start)) {
                if (b.end <= a.end) {
                    remove = i + 1;
                } else if ((a.end - a.start) > (b.end - b.start)) {
                    remove = i + 1;
                } else if ((a.end - a.start) < (b.end - b.start)) {
                    remove = i;
                }

                if (remove != -1) {
                    links.remove(remove);
                    len--;
                    continue;
                }
            }

            i++;
        }
    }

    private static class UrlSpan extends BaseActionSpan {
        private final String url;
        private final int color;

        UrlSpan(String url, int color) {
            this.url = url;
            this.color = color;
            setUnderlined(true);
        }

        @Override
        public void onClick(View view) {
            // Launch failures are logged instead of thrown, so a URL that cannot be opened does
            // not break tap handling.
            try {
                BrowserLauncher.open(view.getContext(), url);
            } catch (Exception ex) {
                AppLog.logException(ex);
            }
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            textPaint.setColor(color);
        }
    }
}
